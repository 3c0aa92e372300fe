/*
 * Binds the discount-recharge fragment layout: a header with left and right custom buttons, a
 * title strip, a wrapper and a custom view pager become typed fields. `viewIdMap` gives each view
 * its slot, and the constructor casts each filled slot once. Nothing is observed and no variable
 * can be set. The dirty flag only covers the initial rebind, which `executeBindings` consumes.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.CustomBtn;
import com.evdarex.firstlite.customui.viewpager.MyViewPager;

public class FragmentDiscountRechargeBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Ids map to slots 1 to 6; e.g. `R.id.activity_left_btn` is 3, so `leftBtn` reads
     * `bindings[3]`.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * -1 until the constructor's `invalidateAll` sets it to 0x1; only accessed while holding the
     * lock.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.headerRL, 1);
        viewIdMap.put(R.id.view_page_title, 2);
        viewIdMap.put(R.id.activity_left_btn, 3);
        viewIdMap.put(R.id.activity_right_btn, 4);
        viewIdMap.put(R.id.register_layout_wrap, 5);
        viewIdMap.put(R.id.view_pager, 6);
    }
    @NonNull
    public final CustomBtn leftBtn;
    @NonNull
    public final CustomBtn rightBtn;
    @NonNull
    public final RelativeLayout headerLayout;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout registerLayoutWrap;
    @NonNull
    public final LinearLayout viewPageTitle;
    @NonNull
    public final MyViewPager viewPager;

    public FragmentDiscountRechargeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable fields, which matches `onFieldChange` returning false for every id.
        super(bindingComponent, root, 0);
        // Seven slots, 0 to 6, with slot 0 being the root view; a view of an unexpected type makes
        // the matching cast throw `ClassCastException`.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, includes, viewIdMap);
        this.leftBtn = (CustomBtn) bindings[3];
        this.rightBtn = (CustomBtn) bindings[4];
        this.headerLayout = (RelativeLayout) bindings[1];
        this.rootLayout = (LinearLayout) bindings[0];
        // Drops the layout tag from the root view, so the tag check in `bind` no longer matches
        // this view.
        this.rootLayout.setTag(null);
        this.registerLayoutWrap = (LinearLayout) bindings[5];
        this.viewPageTitle = (LinearLayout) bindings[2];
        this.viewPager = (MyViewPager) bindings[6];
        setRootTag(root);
        // Runs last, so the rebind it requests sees every final field assigned.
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
    public static FragmentDiscountRechargeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_discount_recharge_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentDiscountRechargeBinding(bindingComponent, view);
    }
}
