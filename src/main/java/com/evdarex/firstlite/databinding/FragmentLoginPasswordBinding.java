/*
 * Binds the password-login fragment layout to typed fields for the phone, password and verify-code
 * inputs, the captcha image and reload controls, the error text and the login, register and forget
 * buttons. `viewIdMap` gives the 11 ids slots 1 to 11, `mapBindings` fills a 12-slot array, and
 * the constructor casts each slot into its field. The binding observes nothing and takes no
 * variables. `executeBindings` only clears the flag that construction sets.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;

public class FragmentLoginPasswordBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Field names differ from the ids they come from: `R.id.reloadFL`, slot 6, feeds
     * `captchaRefreshButton`, and `R.id.reloadImg`, slot 7, feeds `captchaLoadingView`. The slot
     * number, not the name, decides which view a field gets.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Holds 0x1 after construction and 0 after `executeBindings`; the -1 start is never observed
     * outside the constructor.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.login_password_phone, 1);
        viewIdMap.put(R.id.login_password_password, 2);
        viewIdMap.put(R.id.login_password_verify_code_wrap, 3);
        viewIdMap.put(R.id.login_password_verify_code, 4);
        viewIdMap.put(R.id.verifyCodeImg, 5);
        viewIdMap.put(R.id.reloadFL, 6);
        viewIdMap.put(R.id.reloadImg, 7);
        viewIdMap.put(R.id.login_password_error_hit_txt, 8);
        viewIdMap.put(R.id.login_password_make_sure, 9);
        viewIdMap.put(R.id.login_password_register, 10);
        viewIdMap.put(R.id.login_password_forget, 11);
    }
    @NonNull
    public final TextView errorText;
    @NonNull
    public final Button forgetBtn;
    @NonNull
    public final TextView loginButton;
    @NonNull
    public final CustomEditText passwordInput;
    @NonNull
    public final CustomEditText phoneInput;
    @NonNull
    public final Button registerBtn;
    @NonNull
    public final CustomEditText verifyCodeInput;
    @NonNull
    public final LinearLayout verifyCodeLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final FrameLayout captchaRefreshButton;
    @NonNull
    public final ImageView captchaLoadingView;
    @NonNull
    public final ImageView verifyCodeImg;

    public FragmentLoginPasswordBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable local fields are reserved, consistent with `onFieldChange` always
        // returning false.
        super(bindingComponent, root, 0);
        // Twelve slots: 0 for the root and 1 to 11 for the mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, includes, viewIdMap);
        this.errorText = (TextView) bindings[8];
        this.forgetBtn = (Button) bindings[11];
        // The view at `R.id.login_password_make_sure` must be a `TextView` (or subclass) for this
        // cast to succeed.
        this.loginButton = (TextView) bindings[9];
        this.passwordInput = (CustomEditText) bindings[2];
        this.phoneInput = (CustomEditText) bindings[1];
        this.registerBtn = (Button) bindings[10];
        this.verifyCodeInput = (CustomEditText) bindings[4];
        this.verifyCodeLayout = (LinearLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout tag from the root view, which `bind` would otherwise match.
        this.rootLayout.setTag(null);
        this.captchaRefreshButton = (FrameLayout) bindings[6];
        this.captchaLoadingView = (ImageView) bindings[7];
        this.verifyCodeImg = (ImageView) bindings[5];
        setRootTag(root);
        // Called after every field is set, because the rebind it schedules may run before control
        // returns to the caller.
        invalidateAll();
    }

    /**
     * Sets the flag to 0x1, discarding any earlier value, and requests the rebind outside the
     * lock.
     */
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
    public static FragmentLoginPasswordBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_login_password_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentLoginPasswordBinding(bindingComponent, view);
    }
}
