/*
 * Gives typed access to the help-center screen's views: a head layout with back and feedback
 * controls and a ProgressWebView, looked up once from a five-slot array. setVariable takes no id
 * and executeBindings only zeroes mDirtyFlags under the lock, so the mask just tells
 * hasPendingBindings whether a pass is still due; invalidateAll writes 2 and a fieldId 0 change on
 * observed slot 0 ORs in 1.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.ProgressWebView;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

public class ActivityHelpcenterBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    @NonNull
    public final LinearLayout helpcenterBack;
    @NonNull
    public final LinearLayout helpcenterFeedback;
    @NonNull
    public final LinearLayout helpcenterHead;
    @NonNull
    public final ProgressWebView webView;
    /**
     * All bits set until invalidateAll in the constructor writes 2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootView;

    static {
        // Slots 1 to 4 hold the id'DataBindingComponent views and slot 0 holds the root, for 5 entries.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.helpcenter_head, 1);
        viewsWithIds.put(R.id.helpcenter_back, 2);
        viewsWithIds.put(R.id.helpcenter_feedback, 3);
        viewsWithIds.put(R.id.web_view, 4);
    }

    public ActivityHelpcenterBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed slot, which onFieldChange routes to onChangeModel.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 5, includes, viewsWithIds);
        this.helpcenterBack = (LinearLayout) bindings[2];
        this.helpcenterFeedback = (LinearLayout) bindings[3];
        this.helpcenterHead = (LinearLayout) bindings[1];
        this.rootView = (LinearLayout) bindings[0];
        // Drops the layout tag string after mapping; setRootTag then ties the root to this
        // binding.
        this.rootView.setTag(null);
        // The cast fails with ClassCastException if the web_view id is on a view of another type.
        this.webView = (ProgressWebView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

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

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeModel((TitleBarViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeModel(TitleBarViewModel TitleBarViewModel, int fieldId) {
        // Only fieldId 0 sets bit 1; any other id returns false.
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
        // Zeroing under the lock is the pass's only effect; no view is written.
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static ActivityHelpcenterBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, or none, throws with the found tag in the message.
        if ("layout/activity_helpcenter_0".equals(view.getTag())) {
            return new ActivityHelpcenterBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
