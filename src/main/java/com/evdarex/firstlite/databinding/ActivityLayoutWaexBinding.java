/*
 * Holds typed references to the views of the layout tagged "layout/activity_layout_waex_0", and
 * nothing else. The static id table gives each view id a slot from 1 to 19. The constructor has
 * the data-binding base class fill a 20-entry array from the view tree, with the root at slot 0,
 * and casts each slot into a field. No variables are declared and nothing is observed, so a rebind
 * only clears the dirty flags. bind() is the entry point for an already inflated view, and it
 * rejects a view whose tag does not match.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;

public class ActivityLayoutWaexBinding extends ViewDataBinding  {

    /**
     * No included layouts, so mapBindings creates no child bindings.
     */
    private static final IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array built by mapBindings; the constructor reads the
     * same slot numbers, so an entry here and its cast below must change together.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.layout_firsttab_audiolist, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.img_search_waitaudio, 3);
        sViewsWithIds.put(R.id.img_edit_waitaudio, 4);
        sViewsWithIds.put(R.id.layout_secondtab_audiolist, 5);
        sViewsWithIds.put(R.id.searchLL, 6);
        sViewsWithIds.put(R.id.searchExt, 7);
        sViewsWithIds.put(R.id.clearLL, 8);
        sViewsWithIds.put(R.id.searchBtn, 9);
        sViewsWithIds.put(R.id.cancelTxt, 10);
        sViewsWithIds.put(R.id.layout_walist_result, 11);
        sViewsWithIds.put(R.id.tab_type, 12);
        sViewsWithIds.put(R.id.vp_data, 13);
        sViewsWithIds.put(R.id.rv_walist_search, 14);
        sViewsWithIds.put(R.id.layout_walist_noresult, 15);
        sViewsWithIds.put(R.id.img_walist_noresult, 16);
        sViewsWithIds.put(R.id.layout_walist_noresult2, 17);
        sViewsWithIds.put(R.id.img_walist_noresult2, 18);
        sViewsWithIds.put(R.id.view_wa_halfblack, 19);
    }
    // views
    @NonNull
    public final TextView cancelTxt;
    @NonNull
    public final LinearLayout clearLL;
    /**
     * Slot 4 (img_edit_waitaudio) is cast as a TextView; the declared type must match the view
     * class in the layout, or the constructor throws ClassCastException.
     */
    @NonNull
    public final TextView imgEditWaitaudio;
    @NonNull
    public final ImageView imgSearchWaitaudio;
    @NonNull
    public final ImageView walistNoResultImage;
    @NonNull
    public final ImageView walistNoResultImage2;
    @NonNull
    public final ImageView includeHeadRetrun;
    @NonNull
    public final RelativeLayout titleLayout;
    @NonNull
    public final RelativeLayout searchBar;
    @NonNull
    public final RelativeLayout emptyLayout;
    @NonNull
    public final RelativeLayout hintLayout;
    @NonNull
    public final LinearLayout loadingLayout;
    /**
     * Slot 0 is always the root view passed to the constructor.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final Button searchBtn;
    @NonNull
    public final CustomEditText searchEdit;
    @NonNull
    public final LinearLayout searchLayout;
    @NonNull
    public final TabLayout tabLayout;
    @NonNull
    public final View viewWaHalfblack;
    @NonNull
    public final ViewPager viewPager;


    /**
     * Every bit is set until the constructor's invalidateAll replaces the value with 1.
     */
    private long mDirtyFlags = -1L;

    public ActivityLayoutWaexBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 0 is the number of observable fields this binding watches, which is why
        // onFieldChange can ignore its arguments.
        super(bindingComponent, root, 0);
        // 20 slots are the root at 0 plus the 19 ids registered in sViewsWithIds.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, sIncludes, sViewsWithIds);
        this.cancelTxt = (TextView) bindings[10];
        this.clearLL = (LinearLayout) bindings[8];
        this.imgEditWaitaudio = (TextView) bindings[4];
        this.imgSearchWaitaudio = (ImageView) bindings[3];
        this.walistNoResultImage = (ImageView) bindings[16];
        this.walistNoResultImage2 = (ImageView) bindings[18];
        this.includeHeadRetrun = (ImageView) bindings[2];
        this.titleLayout = (RelativeLayout) bindings[1];
        this.searchBar = (RelativeLayout) bindings[5];
        this.emptyLayout = (RelativeLayout) bindings[15];
        this.hintLayout = (RelativeLayout) bindings[17];
        this.loadingLayout = (LinearLayout) bindings[11];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The root's layout tag is cleared once the views are mapped, so a second bind() on the
        // same view fails the tag check.
        this.rootLayout.setTag(null);
        this.recyclerView = (RecyclerView) bindings[14];
        this.searchBtn = (Button) bindings[9];
        this.searchEdit = (CustomEditText) bindings[7];
        this.searchLayout = (LinearLayout) bindings[6];
        this.tabLayout = (TabLayout) bindings[12];
        this.viewWaHalfblack = (View) bindings[19];
        this.viewPager = (ViewPager) bindings[13];
        // Stores this binding on the root view so the library can find it from the view later.
        setRootTag(root);
        // Marks the binding dirty and schedules the first rebind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0 is the only flag used; any nonzero value means a rebind is pending.
                mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                // Stays true from invalidateAll until executeBindings zeroes the flags.
                return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable fields registered, no change notification can require a rebind.
        return false;
    }


    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The read and reset happen under the lock, so an invalidateAll that races this pass is
        // either consumed here or stays pending for the next one; no expressions exist, so no view
        // is written.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id is rejected with false.
        return false;
    }

    @NonNull
    public static ActivityLayoutWaexBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // Only a root carrying this layout's tag is accepted; a view from another layout, or one
        // already bound, throws here.
        if(!"layout/activity_layout_waex_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityLayoutWaexBinding(bindingComponent, view);
    }
}
