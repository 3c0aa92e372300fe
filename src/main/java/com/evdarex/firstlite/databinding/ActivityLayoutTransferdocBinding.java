/*
 * Binds the document transfer screen's layout, which holds twenty-one mapped views plus the root
 * and no data variables. The constructor looks up each view by its slot and exposes it as a public
 * final field, root included, so the owning screen can drive it directly. invalidateAll,
 * hasPendingBindings and executeBindings manage only a single dirty flag. No value is pushed into
 * any view, no object is observed, and setVariable refuses every id. bind checks the root's layout
 * tag before constructing the binding.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytech.x5web.SuperFileView2;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;

public class ActivityLayoutTransferdocBinding extends ViewDataBinding {

    /**
     * Null because the layout has no include; views are found only through the id map.
     */
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    @NonNull
    public final Button btnApply;
    @NonNull
    public final TextView cancel;
    @NonNull
    public final LinearLayout clearLayout;
    @NonNull
    public final LinearLayout editNameLayout;
    @NonNull
    public final View halfBlack;
    @NonNull
    public final ImageView imgTransdoing;
    @NonNull
    public final ImageView includeHeadReturn;
    @NonNull
    public final LinearLayout layoutTransferResult;
    /**
     * Its class comes from an outside library, and the layout's slot 20 must hold that type for
     * the cast to succeed.
     */
    @NonNull
    public final SuperFileView2 superFileView;
    @NonNull
    public final RelativeLayout normalHeaderRl;
    @NonNull
    public final CustomEditText renameEt;
    @NonNull
    public final LinearLayout renameLayout;
    @NonNull
    public final TextView saveName;
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView share;
    @NonNull
    public final TextView titleCenter;
    @NonNull
    public final TextView tvSelect1;
    @NonNull
    public final TextView tvSelect2;
    @NonNull
    public final TextView transferStatus;
    @NonNull
    public final View viewSelect1;
    @NonNull
    public final View viewSelect2;
    @NonNull
    public final ViewPager vpData;
    private long mDirtyFlags = -1L;

    public ActivityLayoutTransferdocBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Twenty-two slots: the root at 0 and the mapped ids at 1 through 21.
        Object[] bindings = mapBindings(bindingComponent, root, 22, includes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // The root's tag is cleared as soon as it is read, freeing it from the binding marker.
        this.rootLayout.setTag(null);
        this.btnApply = (Button) bindings[13];
        this.cancel = (TextView) bindings[7];
        this.clearLayout = (LinearLayout) bindings[9];
        this.editNameLayout = (LinearLayout) bindings[3];
        // Slots 17, 18 and 21 are held as plain View, so only View methods are available on those
        // fields without a further cast.
        this.halfBlack = (View) bindings[21];
        this.imgTransdoing = (ImageView) bindings[12];
        this.includeHeadReturn = (ImageView) bindings[2];
        this.layoutTransferResult = (LinearLayout) bindings[14];
        this.superFileView = (SuperFileView2) bindings[20];
        this.normalHeaderRl = (RelativeLayout) bindings[1];
        this.renameEt = (CustomEditText) bindings[8];
        this.renameLayout = (LinearLayout) bindings[6];
        this.saveName = (TextView) bindings[10];
        this.share = (TextView) bindings[5];
        this.titleCenter = (TextView) bindings[4];
        this.tvSelect1 = (TextView) bindings[15];
        this.tvSelect2 = (TextView) bindings[16];
        this.transferStatus = (TextView) bindings[11];
        this.viewSelect1 = (View) bindings[17];
        this.viewSelect2 = (View) bindings[18];
        this.vpData = (ViewPager) bindings[19];
        // Stores this binding on the root so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Set to 1 so that construction leaves a pending pass, which executeBindings then
            // clears.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first pass runs.
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were registered with the superclass, so no index can match and every
        // report returns false.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // Only the flag is consumed, because there are no expressions to apply.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables exist in this layout, so every id is rejected with false.
        return false;
    }

    @NonNull
    public static ActivityLayoutTransferdocBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        // Only a root tagged for this layout is accepted; a mismatch or a null tag throws.
        if (!"layout/activity_layout_transferdoc_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        } else {
            return new ActivityLayoutTransferdocBinding(bindingComponent, view);
        }
    }

    static {
        // The slot order here fixes the array indexes the constructor casts from, so changing one
        // without the other breaks the casts.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.normalHeaderRl, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.editNameLL, 3);
        sViewsWithIds.put(R.id.titleCenter, 4);
        sViewsWithIds.put(R.id.share, 5);
        sViewsWithIds.put(R.id.renameLL, 6);
        sViewsWithIds.put(R.id.cancel, 7);
        sViewsWithIds.put(R.id.renameEt, 8);
        sViewsWithIds.put(R.id.clearLL, 9);
        sViewsWithIds.put(R.id.saveName, 10);
        sViewsWithIds.put(R.id.tv_transferstatus, 11);
        sViewsWithIds.put(R.id.img_transdoing, 12);
        sViewsWithIds.put(R.id.btn_apply, 13);
        sViewsWithIds.put(R.id.layout_transfer_result, 14);
        sViewsWithIds.put(R.id.tv_select1, 15);
        sViewsWithIds.put(R.id.tv_select2, 16);
        sViewsWithIds.put(R.id.view_select1, 17);
        sViewsWithIds.put(R.id.view_select2, 18);
        sViewsWithIds.put(R.id.vp_data, 19);
        sViewsWithIds.put(R.id.mSuperFileView, 20);
        sViewsWithIds.put(R.id.halfblack, 21);
    }
}
