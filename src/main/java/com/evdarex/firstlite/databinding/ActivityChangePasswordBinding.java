/*
 * Gives typed access to the change-password screen's views: a close control, title and highlight
 * image, phone, verification-code and two password inputs, a get-code text and a timer text, a
 * second-password row, a reset row, an error hint and a submit text. The constructor maps them
 * once from a fourteen-slot array and marks the binding dirty with value 2. setModel and
 * setVariable(4) only store a TitleBarViewModel reference; executeBindings reads no field, so its
 * one job is to zero mDirtyFlags under the lock, which is what hasPendingBindings reports on.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;

public class ActivityChangePasswordBinding extends ViewDataBinding {

    /**
     * No included layouts, so mapBindings works from the id table alone.
     */
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    @NonNull
    public final ImageView activityLeftHighlight;
    @NonNull
    public final TextView changePwdBtn;
    @NonNull
    public final TextView changePwdErrorHitTxt;
    @NonNull
    public final TextView changePwdGetCode;
    @NonNull
    public final CustomEditText changePwdPasswordFirst;
    @NonNull
    public final CustomEditText changePwdPasswordTwo;
    @NonNull
    public final LinearLayout changePwdPasswordTwoLine;
    @NonNull
    public final CustomEditText changePwdPhoneNumber;
    @NonNull
    public final TextView changePwdTime;
    @NonNull
    public final CustomEditText changePwdVerifyCode;
    @NonNull
    public final TextView loginTxtTitle;
    @Nullable
    private TitleBarViewModel model;
    /**
     * Every bit set until the constructor's invalidateAll stores 2; bit 1 is added by
     * onChangeModel.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout resetLine;
    @NonNull
    public final LinearLayout resetPasswordClose;

    static {
        // Slots 1 to 13 hold the id'DataBindingComponent views and slot 0 holds the root, which matches the bindings
        // count of 14.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.resetpassword_close, 1);
        viewsWithIds.put(R.id.login_txt_title, 2);
        viewsWithIds.put(R.id.activity_left_highlight, 3);
        viewsWithIds.put(R.id.change_pwd_phone_number, 4);
        viewsWithIds.put(R.id.change_pwd_get_code, 5);
        viewsWithIds.put(R.id.change_pwd_time, 6);
        viewsWithIds.put(R.id.change_pwd_verify_code, 7);
        viewsWithIds.put(R.id.change_pwd_password_first, 8);
        viewsWithIds.put(R.id.change_pwd_password_two_line, 9);
        viewsWithIds.put(R.id.change_pwd_password_two, 10);
        viewsWithIds.put(R.id.reset_line, 11);
        viewsWithIds.put(R.id.change_pwd_error_hit_txt, 12);
        viewsWithIds.put(R.id.change_pwd_btn, 13);
    }

    public ActivityChangePasswordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed slot, local id 0, handled in onFieldChange.
        super(bindingComponent, root, 1);
        // The count must exceed every index in viewsWithIds; adding a view at index 14 would need
        // 15 here.
        Object[] bindings = mapBindings(bindingComponent, root, 14, includes, viewsWithIds);
        this.activityLeftHighlight = (ImageView) bindings[3];
        this.changePwdBtn = (TextView) bindings[13];
        this.changePwdErrorHitTxt = (TextView) bindings[12];
        this.changePwdGetCode = (TextView) bindings[5];
        this.changePwdPasswordFirst = (CustomEditText) bindings[8];
        this.changePwdPasswordTwo = (CustomEditText) bindings[10];
        this.changePwdPasswordTwoLine = (LinearLayout) bindings[9];
        this.changePwdPhoneNumber = (CustomEditText) bindings[4];
        this.changePwdTime = (TextView) bindings[6];
        this.changePwdVerifyCode = (CustomEditText) bindings[7];
        this.loginTxtTitle = (TextView) bindings[2];
        this.rootView = (LinearLayout) bindings[0];
        // Removes the layout tag string now that mapping has read it; setRootTag then attaches
        // this binding to the root.
        this.rootView.setTag(null);
        this.resetLine = (LinearLayout) bindings[11];
        this.resetPasswordClose = (LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites rather than ORs, so a pending bit 1 is folded into the full invalidation.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setModel(@Nullable TitleBarViewModel model) {
        // Only stores the reference; no dirty bit is set and no rebind is requested.
        this.model = model;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Any slot other than 0 returns false, meaning no rebind is needed.
        if (localFieldId != 0) {
            return false;
        }
        return onChangeModel((TitleBarViewModel) object, fieldId);
    }

    private boolean onChangeModel(TitleBarViewModel TitleBarViewModel, int fieldId) {
        // Only fieldId 0 sets bit 1; other ids return false.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 4 is the only variable this binding takes; every other id returns false so the caller
        // knows it was not used.
        if (4 == variableId) {
            setModel((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityChangePasswordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A view with any other tag, or none, makes bind throw with the tag in the message.
        if ("layout/activity_change_password_0".equals(view.getTag())) {
            return new ActivityChangePasswordBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
