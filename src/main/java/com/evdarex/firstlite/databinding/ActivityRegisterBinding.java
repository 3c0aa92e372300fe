/*
 * Binds the registration screen's views to typed fields and holds one TitleBarViewModel variable
 * named item. The constructor maps a 15-slot array and casts slots into fields. setVariable routes
 * variable id 4 to setItem, and onFieldChange routes changes from observable slot 0 to
 * onChangeItem, which raises bit 1L. invalidateAll sets bit 2L, and executeBindings reads and
 * clears all bits without binding any expression.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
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

public class ActivityRegisterBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Slot numbers 1 to 14 must match the indexes the constructor casts; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.register_close, 1);
        sViewsWithIds.put(R.id.login_txt_title, 2);
        sViewsWithIds.put(R.id.activity_left_highlight, 3);
        sViewsWithIds.put(R.id.register_layout_wrap, 4);
        sViewsWithIds.put(R.id.register_phone_number, 5);
        sViewsWithIds.put(R.id.register_get_code, 6);
        sViewsWithIds.put(R.id.register_time, 7);
        sViewsWithIds.put(R.id.register_verify_code, 8);
        sViewsWithIds.put(R.id.register_verify_ll, 9);
        sViewsWithIds.put(R.id.register_password, 10);
        sViewsWithIds.put(R.id.register_error_hit_txt, 11);
        sViewsWithIds.put(R.id.register_make_sure, 12);
        sViewsWithIds.put(R.id.register_protocol, 13);
        sViewsWithIds.put(R.id.register_protocol_btn, 14);
    }

    @NonNull
    public final ImageView leftHighlight;
    @NonNull
    public final TextView loginTitle;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout closeLayout;
    @NonNull
    public final TextView errorHitText;
    @NonNull
    public final TextView getCodeText;
    @NonNull
    public final LinearLayout layoutWrap;
    @NonNull
    public final TextView makeSureText;
    @NonNull
    public final CustomEditText passwordEdit;
    @NonNull
    public final CustomEditText phoneEdit;
    @NonNull
    public final ImageView protocolIcon;
    @NonNull
    public final TextView protocolButton;
    @NonNull
    public final TextView timeText;
    @NonNull
    public final CustomEditText verifyCodeEdit;
    @NonNull
    public final LinearLayout verifyLayout;

    /**
     * All bits stay set until the constructor's invalidateAll replaces them with 2L.
     */
    private long mDirtyFlags = -1L;

    public ActivityRegisterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // The 1 reserves one observable-field slot, local id 0, which onFieldChange dispatches to
        // onChangeItem.
        super(bindingComponent, view, 1);
        // 15 slots: the root at 0 plus the 14 listed ids.
        final Object[] bindings = mapBindings(bindingComponent, view, 15, sIncludes, sViewsWithIds);
        this.leftHighlight = (ImageView) bindings[3];
        this.loginTitle = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag from the root after mapping; setRootTag then attaches this binding
        // to the view.
        this.rootLayout.setTag(null);
        this.closeLayout = (LinearLayout) bindings[1];
        this.errorHitText = (TextView) bindings[11];
        this.getCodeText = (TextView) bindings[6];
        this.layoutWrap = (LinearLayout) bindings[4];
        this.makeSureText = (TextView) bindings[12];
        this.passwordEdit = (CustomEditText) bindings[10];
        this.phoneEdit = (CustomEditText) bindings[5];
        this.protocolIcon = (ImageView) bindings[13];
        this.protocolButton = (TextView) bindings[14];
        this.timeText = (TextView) bindings[7];
        this.verifyCodeEdit = (CustomEditText) bindings[8];
        this.verifyLayout = (LinearLayout) bindings[9];
        setRootTag(view);
        invalidateAll();
    }

    /**
     * 2L is the bit above the item's 1L and marks the whole layout dirty; it overwrites any
     * earlier bits, and requestRebind schedules executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Nullable
    private TitleBarViewModel item;

    /**
     * Only stores the reference; no flag bit is raised and no rebind is requested here.
     */
    public void setItem(@Nullable TitleBarViewModel item) {
        this.item = item;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is known; any other id returns false, so that change is ignored.
        switch (localFieldId) {
            case 0:
                return onChangeItem((TitleBarViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Field id 0 raises bit 1L and returns true, reporting the change to the framework; any other
     * field id returns false and leaves the flags alone.
     */
    private boolean onChangeItem(TitleBarViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setItem((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityRegisterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_register_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRegisterBinding(bindingComponent, view);
    }
}
