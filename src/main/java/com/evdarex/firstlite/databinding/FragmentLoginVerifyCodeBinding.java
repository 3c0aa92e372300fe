/*
 * Binds the SMS-code login fragment layout: the phone and code inputs, the get-code and countdown
 * texts, the error hint, the confirm text and the protocol image and button become typed fields.
 * The constructor fills a nine-slot array through `mapBindings` and casts each slot once. No
 * variables or observed fields exist, so the only dirty state is the rebind requested at
 * construction. `bind` checks the view's layout tag first.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;

public class FragmentLoginVerifyCodeBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 1 to 8 follow the ids below; e.g. `R.id.login_verify_code_protocol` is 7, an
     * `ImageView` stored in `protocolImg`.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Becomes 0x1 in the constructor's `invalidateAll` and 0 once `executeBindings` runs; always
     * accessed under the lock.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.login_verify_code_phone_number, 1);
        viewIdMap.put(R.id.login_verify_code_get_code, 2);
        viewIdMap.put(R.id.login_verify_code__time, 3);
        viewIdMap.put(R.id.login_verify_code_verify_code, 4);
        viewIdMap.put(R.id.login_verify_code_error_hit_txt, 5);
        viewIdMap.put(R.id.login_verify_code_make_sure, 6);
        viewIdMap.put(R.id.login_verify_code_protocol, 7);
        viewIdMap.put(R.id.login_verify_code_protocol_btn, 8);
    }
    @NonNull
    public final TextView errorHitTxt;
    @NonNull
    public final TextView getCodeTxt;
    @NonNull
    public final TextView makeSureTxt;
    @NonNull
    public final CustomEditText phoneNumberEdit;
    @NonNull
    public final ImageView protocolImg;
    @NonNull
    public final TextView protocolBtnTxt;
    @NonNull
    public final TextView timeTxt;
    @NonNull
    public final CustomEditText verifyCodeEdit;
    /**
     * Public here, unlike most sibling bindings, so callers can reach the root `LinearLayout`
     * directly.
     */
    @NonNull
    public final LinearLayout rootLayout;

    public FragmentLoginVerifyCodeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields, matching the `onFieldChange` that returns false for every id.
        super(bindingComponent, root, 0);
        // The array size 9 covers the root at slot 0 plus the eight mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewIdMap);
        this.errorHitTxt = (TextView) bindings[5];
        this.getCodeTxt = (TextView) bindings[2];
        this.makeSureTxt = (TextView) bindings[6];
        this.phoneNumberEdit = (CustomEditText) bindings[1];
        this.protocolImg = (ImageView) bindings[7];
        this.protocolBtnTxt = (TextView) bindings[8];
        this.timeTxt = (TextView) bindings[3];
        this.verifyCodeEdit = (CustomEditText) bindings[4];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag, so `bind` would reject this view afterwards.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Requests the first rebind only after all fields are assigned.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static FragmentLoginVerifyCodeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_login_verify_code_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLoginVerifyCodeBinding(bindingComponent, view);
    }
}
