/*
 * Exposes the views of the all-card activity layout as fields so callers can reach them without
 * lookups. It binds no data variables and observes nothing. The constructor walks the root once
 * through mapBindings using the static id-to-slot table, then stores this binding on the root and
 * marks it dirty. The single dirty flag is guarded by the instance lock: invalidateAll sets it,
 * executeBindings clears it and hasPendingBindings reads it.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.CustomCheckBtn;
import com.evdarex.firstlite.customui.viewpager.MyViewPager;

public class AllCardBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Maps each view id to the slot it gets in the array mapBindings returns; slot 0 is kept for
     * the root and is not listed.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CustomCheckBtn activityLeftBtn;
    @NonNull
    public final CustomCheckBtn activityRightBtn;
    @NonNull
    public final RelativeLayout headerRL;
    @NonNull
    public final LinearLayout includeHeadLlReturn;
    @NonNull
    public final ImageView includeHeadRetrun;
    @NonNull
    public final LinearLayout registerLayoutWrap;
    @NonNull
    public final LinearLayout viewPageTitle;
    @NonNull
    public final MyViewPager viewPager;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Nonzero while a rebind is pending and 0 after executeBindings; after construction every read
     * and write happens under this object's lock.
     */
    private long dirtyFlags;

    public AllCardBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1;
        // The size 9 covers slot 0 for the root plus slots 1 to 8 from the id table, so each cast
        // below reads an index that exists.
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes, sViewsWithIds);
        this.activityLeftBtn = (CustomCheckBtn) bindings[5];
        this.activityRightBtn = (CustomCheckBtn) bindings[6];
        this.headerRL = (RelativeLayout) bindings[1];
        this.includeHeadLlReturn = (LinearLayout) bindings[2];
        this.includeHeadRetrun = (ImageView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout-name tag once the tree is mapped, so a later bind() on this same root
        // no longer passes its tag check.
        this.rootLayout.setTag(null);
        this.registerLayoutWrap = (LinearLayout) bindings[7];
        this.viewPageTitle = (LinearLayout) bindings[4];
        this.viewPager = (MyViewPager) bindings[8];
        setRootTag(root);
        // Overwrites the -1 set above with 1 and schedules the first executeBindings pass.
        invalidateAll();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerRL, 1);
        sViewsWithIds.put(R.id.include_head_ll_return, 2);
        sViewsWithIds.put(R.id.include_head_retrun, 3);
        sViewsWithIds.put(R.id.view_page_title, 4);
        sViewsWithIds.put(R.id.activity_left_btn, 5);
        sViewsWithIds.put(R.id.activity_right_btn, 6);
        sViewsWithIds.put(R.id.register_layout_wrap, 7);
        sViewsWithIds.put(R.id.view_pager, 8);
    }

    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            default:
                return false;
        }
    }


    /**
     * Only takes and clears the flag, which is what lets hasPendingBindings return false
     * afterwards; no view values are set.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static AllCardBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The view must carry the tag naming this layout; a null or different tag falls through to
        // the exception, whose message shows the tag that was found.
        if ("layout/activity_all_card_0".equals(view.getTag())) {
            return new AllCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
