/*
 * Holds the views of the pre-login screen, which has no variables and no bound data. It maps the
 * root and four views found by id and keeps the dirty-flag bookkeeping the binding framework
 * expects. setVariable refuses every id and onFieldChange ignores every event, so a binding pass
 * only clears the flags.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;

public class ActivityPreLoginBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLL;
    @NonNull
    public final ImageView preClose;
    @NonNull
    public final Button preLogin;
    @NonNull
    public final Button preRegister;
    @NonNull
    public final LinearLayout registerLayoutWrap;

    public ActivityPreLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observed slots, since nothing in this layout is observed.
        super(bindingComponent, root, 0);
        // Finds five views: the root plus the four ids registered in the static block.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLL = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; the other views are reached by id.
        this.rootLL.setTag(null);
        this.preClose = (ImageView) bindings[2];
        this.preLogin = (Button) bindings[3];
        this.preRegister = (Button) bindings[4];
        this.registerLayoutWrap = (LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 1 is the only flag; it marks a pass as pending even though there is no view to refresh.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }

        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flags is the entire pass, after which hasPendingBindings returns false.
        synchronized (this) {
            long dirtyFlagsLocal = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id returns false.
        return false;
    }

    @NonNull
    public static ActivityPreLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_pre_login_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityPreLoginBinding(bindingComponent, view);
        }
    }

    static {
        // Slots 1 to 4 hold the id views, which the constructor casts to registerLayoutWrap,
        // preClose, preLogin and preRegister.
        sViewsWithIds.put(R.id.register_layout_wrap, 1);
        sViewsWithIds.put(R.id.pre_close, 2);
        sViewsWithIds.put(R.id.pre_login, 3);
        sViewsWithIds.put(R.id.pre_register, 4);
    }
}
