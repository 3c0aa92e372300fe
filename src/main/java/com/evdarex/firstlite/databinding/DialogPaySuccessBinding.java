/*
 * Binds the pay-success dialog layout: its title, content text and confirm button get typed
 * fields, filled once in the constructor from the slots in `viewIdMap`. The binding has no
 * variables and no observed fields, so its dirty flag only tracks the single rebind requested at
 * construction. `bind` accepts only a view carrying this layout's tag.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class DialogPaySuccessBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 1 to 3 go to title, content and `sureBtn`; slot 0 is the root layout.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Bit 0x1 marks a pending full rebind; the -1 start value is replaced by `invalidateAll`
     * during construction.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.title, 1);
        viewIdMap.put(R.id.content, 2);
        viewIdMap.put(R.id.sureBtn, 3);
    }
    @NonNull
    public final TextView content;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final Button sureBtn;
    @NonNull
    public final TextView title;

    public DialogPaySuccessBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable local fields, which matches `onFieldChange` always returning false.
        super(bindingComponent, root, 0);
        // The size 4 covers slots 0 to 3; each cast fails with `ClassCastException` if the
        // layout's view type differs.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.content = (TextView) bindings[2];
        this.rootLayout = (LinearLayout) bindings[0];
        // Removes the layout tag from the root, which is `bindings[0]`, so the check in `bind` no
        // longer matches this view.
        this.rootLayout.setTag(null);
        this.sureBtn = (Button) bindings[3];
        this.title = (TextView) bindings[1];
        setRootTag(root);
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
    public static DialogPaySuccessBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/dialog_pay_success_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new DialogPaySuccessBinding(bindingComponent, view);
    }
}
