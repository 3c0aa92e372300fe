/*
 * Connects the hot word description layout to code: the root LinearLayout and two buttons are
 * found by id and exposed as fields, and there are no variables or observed fields to push data
 * into them. The constructor maps the views, tags the root with this binding and sets one dirty
 * bit, and a rebind only clears that bit.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;

public class ActivityHotWordDescBinding extends ViewDataBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Gives each id its slot in the array that mapBindings returns. Slot 0 is kept for the
        // root, so sureBtn lands at 1 and refuseBtn at 2.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sureBtn, 1);
        sViewsWithIds.put(R.id.refuseBtn, 2);
    }
    // views
    @NonNull
    public final Button refuseBtn;
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final Button sureBtn;

    /**
     * Starts with every bit set, so the binding counts as pending until the constructor's
     * invalidateAll narrows it to 0x1.
     */
    private long mDirtyFlags = -1L;
    public ActivityHotWordDescBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Asks for three slots: the root plus the two buttons. The indexes used below must match
        // the id table.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.root = ((LinearLayout) bindings[0]);
        // Clears the root's plain tag, which held the layout marker that bind() checks.
        this.root.setTag(null);
        this.refuseBtn = ((Button) bindings[2]);
        this.sureBtn = ((Button) bindings[1]);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }




    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Reads and zeroes the flags under the same lock that invalidateAll uses. Nothing is
            // bound, so after this hasPendingBindings returns false.
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static ActivityHotWordDescBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any view whose tag is not this layout's marker, including a view with no tag,
        // before any cast runs.
        if (!"layout/activity_hot_word_desc_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHotWordDescBinding(bindingComponent, view);
    }
}
