/*
 * Gives typed access to a title TextView and a search container in the seacher_header layout. The
 * id table matches SeacherAudioBinding's, but the expected layout tag differs. There are no
 * variables or observed fields, so the binding only tracks one dirty bit, set by invalidateAll and
 * cleared by executeBindings. inflate creates the layout detached and hands the view to bind,
 * which checks the tag before constructing.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class SeacherHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The value -1 keeps hasPendingBindings true until the constructor's invalidateAll sets the
     * mask to 1.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;
    @NonNull
    public final LinearLayout searchLayout;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 1 and 2 follow the root at slot 0, giving mapBindings a size of 3.
        sViewsWithIds.put(R.id.searchLL, 1);
        sViewsWithIds.put(R.id.seachTitle, 2);
    }
    
    public SeacherHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slots, so onFieldChange returns false for every change.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.title = (TextView) bindings[2];
        this.searchLayout = (LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 1 is used.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                pending = true;
            } else {
                pending = false;
            }
        }
        return pending;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.mDirtyFlags;
            // Clearing the mask is all this pass does.
            this.mDirtyFlags = 0;
            return;
        }
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static SeacherHeaderBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the default binding component held by DataBindingUtil.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static SeacherHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable DataBindingComponent bindingComponent) {
        // Inflates with no parent and attachToRoot false, so the returned root is detached; bind
        // then validates its tag.
        return bind(inflater.inflate(R.layout.seacher_header, null, false), bindingComponent);
    }
    
    @NonNull
    public static SeacherHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from any other layout, or one with no tag, throws.
        if ("layout/seacher_header_0".equals(view.getTag())) {
            return new SeacherHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
