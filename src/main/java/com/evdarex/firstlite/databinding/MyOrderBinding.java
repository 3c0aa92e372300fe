/*
 * Binds the my-orders layout. It maps 23 views by index into public fields: header and search
 * containers, a search bar with an edit field and its buttons, five tab buttons each paired with a
 * line view, a ViewPager, a plain overlay view and a fragment container. setVariable refuses every
 * id and executeBindings only clears the flags, so the binding just hands view references to the
 * screen that owns it. Local field 0 is still wired so that a TitleBarViewModel change sets dirty
 * bit 0x1.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;

public class MyOrderBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final LinearLayout clearLayout;
    /**
     * The five tab buttons (all, unpaid, center, complete, close) sit at the odd indexes 11 to 19,
     * and each line view is at the next even index.
     */
    @NonNull
    public final Button allButton;
    @NonNull
    public final TextView allLine;
    @NonNull
    public final Button centerButton;
    @NonNull
    public final TextView centerLine;
    @NonNull
    public final Button closeButton;
    @NonNull
    public final TextView closeLine;
    @NonNull
    public final Button completeButton;
    @NonNull
    public final TextView completeLine;
    @NonNull
    public final Button unpaidButton;
    @NonNull
    public final TextView unpaidLine;
    @NonNull
    public final ViewPager orderViewPager;
    @NonNull
    public final LinearLayout backLayout;
    @NonNull
    public final LinearLayout fragmentLayout;
    @NonNull
    public final LinearLayout headLayout;
    @NonNull
    public final RelativeLayout lineLayout;
    @NonNull
    public final LinearLayout searchLayout;
    @NonNull
    public final LinearLayout searchHeadLayout;
    /**
     * Kept as a plain View, mapped from the order_transparent id at index 22.
     */
    @NonNull
    public final View transparentOverlay;
    @NonNull
    public final Button searchButton;
    @NonNull
    public final CustomEditText searchEdit;
    @NonNull
    public final LinearLayout searchBarLayout;
    /**
     * -1 leaves every bit set until the constructor's invalidateAll narrows it to 0x2.
     */
    private long dirtyFlags = -1L;

    static {
        // Null because the layout has no included layouts.
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 23 follow these ids in order; index 0 is reserved for the root.
        sViewsWithIds.put(R.id.myorder_head, 1);
        sViewsWithIds.put(R.id.myorder_back, 2);
        sViewsWithIds.put(R.id.myorder_search, 3);
        sViewsWithIds.put(R.id.myorder_search_head, 4);
        sViewsWithIds.put(R.id.searchLL, 5);
        sViewsWithIds.put(R.id.searchExt, 6);
        sViewsWithIds.put(R.id.clearLL, 7);
        sViewsWithIds.put(R.id.searchBtn, 8);
        sViewsWithIds.put(R.id.cancelTxt, 9);
        sViewsWithIds.put(R.id.myorder_line, 10);
        sViewsWithIds.put(R.id.my_orderform_all, 11);
        sViewsWithIds.put(R.id.my_orderform_all_line, 12);
        sViewsWithIds.put(R.id.my_orderform_unpaid, 13);
        sViewsWithIds.put(R.id.my_orderform_unpaid_line, 14);
        sViewsWithIds.put(R.id.my_orderform_center, 15);
        sViewsWithIds.put(R.id.my_orderform_center_line, 16);
        sViewsWithIds.put(R.id.my_orderform_complete, 17);
        sViewsWithIds.put(R.id.my_orderform_complete_line, 18);
        sViewsWithIds.put(R.id.my_orderform_close, 19);
        sViewsWithIds.put(R.id.my_orderform_close_line, 20);
        sViewsWithIds.put(R.id.my_orderform_viewpager, 21);
        sViewsWithIds.put(R.id.order_transparent, 22);
        sViewsWithIds.put(R.id.myorder_fragment, 23);
    }

    @NonNull
    private final LinearLayout rootLayout;

    public MyOrderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Reserves one observed local field, index 0, the one onFieldChange handles.
        super(bindingComponent, view, 1);
        // 24 slots: the root plus the 23 mapped ids.
        final Object[] bindings = mapBindings(bindingComponent, view, 24, sIncludes, sViewsWithIds);
        this.cancelText = (TextView) bindings[9];
        this.clearLayout = (LinearLayout) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared after mapping, so it no longer carries the layout marker that
        // bind checks.
        this.rootLayout.setTag(null);
        this.allButton = (Button) bindings[11];
        this.allLine = (TextView) bindings[12];
        this.centerButton = (Button) bindings[15];
        this.centerLine = (TextView) bindings[16];
        this.closeButton = (Button) bindings[19];
        this.closeLine = (TextView) bindings[20];
        this.completeButton = (Button) bindings[17];
        this.completeLine = (TextView) bindings[18];
        this.unpaidButton = (Button) bindings[13];
        this.unpaidLine = (TextView) bindings[14];
        this.orderViewPager = (ViewPager) bindings[21];
        this.backLayout = (LinearLayout) bindings[2];
        this.fragmentLayout = (LinearLayout) bindings[23];
        this.headLayout = (LinearLayout) bindings[1];
        this.lineLayout = (RelativeLayout) bindings[10];
        this.searchLayout = (LinearLayout) bindings[3];
        this.searchHeadLayout = (LinearLayout) bindings[4];
        this.transparentOverlay = (View) bindings[22];
        this.searchButton = (Button) bindings[8];
        this.searchEdit = (CustomEditText) bindings[6];
        this.searchBarLayout = (LinearLayout) bindings[5];
        // Ties this binding to the root view so it can be looked up from that view later.
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Overwrites earlier bits; only hasPendingBindings reads them, and it reports true
            // until the next executeBindings.
            dirtyFlags = 0x2L;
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
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only local field 0 is handled; any other field id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel ViewModel, int fieldId) {
        // fieldId 0 sets bit 0x1; other ids leave the flags unchanged and return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are read and reset under the lock; no view is updated because no expression is
        // bound.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are declared, so every id is refused.
        return false;
    }

    @NonNull
    public static MyOrderBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws a RuntimeException that quotes the actual tag when the root is not tagged with
        // the activity_myorder marker.
        if (!"layout/activity_myorder_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MyOrderBinding(bindingComponent, view);
    }

}
