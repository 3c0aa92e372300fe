/*
 * Gives typed access to the file-explorer screen's views: a return image and center title, a share
 * control, a directory text, a horizontal scroll view around a path layout, a wrapper with a
 * transfer button, and a RecyclerView, all mapped once from a ten-slot array in the constructor.
 * It observes nothing and accepts no variables, so mDirtyFlags only moves between 1, set by
 * invalidateAll, and 0, set by executeBindings, and hasPendingBindings reports which.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class ActivityFileExplorerBinding extends ViewDataBinding{
    @NonNull
    public final RecyclerView careRecyclerView;
    @NonNull
    public final LinearLayout currentPath;
    @NonNull
    public final TextView genDirectory;
    @NonNull
    public final HorizontalScrollView horizontalScrollView;
    @NonNull
    public final ImageView includeHeadReturn;
    @NonNull
    public final RelativeLayout registerLayoutWrap;
    @NonNull
    public final LinearLayout shareLL;
    @NonNull
    public final TextView titleCenter;
    @NonNull
    public final Button transferBtn;
    /**
     * Null: the layout embeds no other binding layouts.
     */
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    /**
     * All bits set until the constructor's invalidateAll stores 1.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout rootView;

    static {
        // Slots 1 to 9 hold the id'DataBindingComponent views and slot 0 holds the root, for 10 entries.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.include_head_retrun, 1);
        viewsWithIds.put(R.id.title_center, 2);
        viewsWithIds.put(R.id.shareLL, 3);
        viewsWithIds.put(R.id.genDirectory, 4);
        viewsWithIds.put(R.id.horizontalscrollview, 5);
        viewsWithIds.put(R.id.current_path, 6);
        viewsWithIds.put(R.id.register_layout_wrap, 7);
        viewsWithIds.put(R.id.transferBtn, 8);
        viewsWithIds.put(R.id.care_recycler_view, 9);
    }

    public ActivityFileExplorerBinding(@NonNull DataBindingComponent bindingComponent,@NonNull View root) {
        // Zero observed slots, which is why onFieldChange can always return false.
        super(bindingComponent, root, 0);
        // Slot 0 is the root and slots 1 to 9 come from viewsWithIds; a view missing from the
        // layout leaves its slot null.
        Object[] bindings = mapBindings(bindingComponent, root, 10, includes, viewsWithIds);
        // A view of another type at a slot fails the cast with ClassCastException.
        this.careRecyclerView = (RecyclerView) bindings[9];
        this.currentPath = (LinearLayout) bindings[6];
        this.genDirectory = (TextView) bindings[4];
        this.horizontalScrollView = (HorizontalScrollView) bindings[5];
        this.includeHeadReturn = (ImageView) bindings[1];
        this.rootView = (LinearLayout) bindings[0];
        // Clears the layout tag string after mapping; setRootTag then links the root to this
        // binding.
        this.rootView.setTag(null);
        this.registerLayoutWrap = (RelativeLayout) bindings[7];
        this.shareLL = (LinearLayout) bindings[3];
        this.titleCenter = (TextView) bindings[2];
        this.transferBtn = (Button) bindings[8];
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
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable is registered, so no change callback can ask for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Zeroing under the lock is the whole pass; no view is written.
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
    public static ActivityFileExplorerBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only this layout's tag string is accepted; a null or foreign tag throws with the tag in
        // the message.
        if ("layout/activity_file_explorer_0".equals(view.getTag())) {
            return new ActivityFileExplorerBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
