/*
 * Gives typed access to the views of a transfer screen header: a back button, a centered title
 * text, an audio list container and a share container inside a FrameLayout root. It binds no
 * variables and observes no fields. The constructor maps five slots, stores itself on the root and
 * requests one rebind, and executeBindings just clears the dirty bit. Instances come only from
 * bind, which checks the root's layout tag.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class TransferHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The value -1 keeps hasPendingBindings true until invalidateAll sets the mask to 1.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout audioListLayout;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final LinearLayout shareLayout;
    @NonNull
    public final TextView titleText;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // The root takes slot 0 and the four views with ids take slots 1 to 4, so mapBindings is
        // given a size of 5.
        sViewsWithIds.put(R.id.title_center, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.audioListLL, 3);
        sViewsWithIds.put(R.id.shareLL, 4);
    }
    
    public TransferHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // No observable slots, so onFieldChange returns false for every change.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.backButton = (ImageView) bindings[2];
        this.rootView = (FrameLayout) bindings[0];
        // Clears the root's layout tag before setRootTag stores this binding on it.
        this.rootView.setTag(null);
        this.shareLayout = (LinearLayout) bindings[4];
        this.titleText = (TextView) bindings[1];
        this.audioListLayout = (LinearLayout) bindings[3];
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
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
            // Clearing the mask is the pass's only effect, after which hasPendingBindings returns
            // false.
            this.mDirtyFlags = 0;
        }
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are accepted; every id returns false.
        return false;
    }

    @NonNull
    public static TransferHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from any other layout, or one with no tag, throws instead of being cast.
        if ("layout/transfer_header_0".equals(view.getTag())) {
            return new TransferHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
