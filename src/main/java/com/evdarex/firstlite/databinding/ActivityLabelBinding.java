package com.evdarex.firstlite.databinding;

import android.databinding.d;
import android.databinding.p;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.ui.FlowLayout;

/**
 * Binding for the label layout, which holds only the root and the tag container.
 */
public class ActivityLabelBinding extends p  {

    @Nullable
    private static final b sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        // The tag container fills slot 1; the root takes slot 0.
        sViewsWithIds.put(R.id.tag_container, 1);
    }
    // views
    @NonNull
    private final LinearLayout root;
    @NonNull
    public final FlowLayout tagContainer;

    private long mDirtyFlags = -1;
    public ActivityLabelBinding(@NonNull d bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Two slots: the root and the tag container.
        final Object[] bindings = a(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.root = ((LinearLayout) bindings[0]);
        this.root.setTag(null);
        this.tagContainer=((FlowLayout) bindings[1]);
        a(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        e();
    }

    @Override
    public boolean c() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean a(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
        }
        return false;
    }




    @Override
    protected void b() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Clearing the flags ends the pending state, and no view needs updating.
            mDirtyFlags = 0;
        }
    }
    @NonNull
    public static ActivityLabelBinding bind(@NonNull View view, @Nullable d bindingComponent) {
        // Any view not tagged for this layout is rejected with a RuntimeException.
        if (!"layout/activity_label_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityLabelBinding(bindingComponent, view);
    }
}
