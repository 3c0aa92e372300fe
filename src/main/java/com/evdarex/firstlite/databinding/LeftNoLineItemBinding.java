/*
 * Captures the views of a list row layout by slot index: a title and duration text, an icon, a
 * checkbox, an expandable indicator, a rename/delete/share/info menu, and a button with its
 * wrapper. Slot 0 is the tagged root, and the static block maps ids for slots 1 to 13. The binding
 * holds no variable and updates no view: setVariable rejects every id, and executeBindings only
 * takes and clears the dirty mask that invalidateAll and onChangeItem set. Callers read the public
 * view fields and drive the views themselves.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.main.model.MainViewModel;

/**
 * The fields are final and assigned once in the constructor, so each one keeps pointing at the
 * view found in its slot.
 */
public class LeftNoLineItemBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final TextView durationText;
    @NonNull
    public final ImageView checkboxImage;
    @NonNull
    public final LinearLayout indicatorLayout;
    @NonNull
    public final ImageView indicatorImage;
    @NonNull
    public final LinearLayout menuWrapLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final Button gotoH5Button;
    @NonNull
    public final LinearLayout gotoH5Layout;
    @NonNull
    public final ImageView itemIcon;
    @NonNull
    public final ImageView deleteImage;
    @NonNull
    public final ImageView infoImage;
    @NonNull
    public final ImageView renameImage;
    @NonNull
    public final ImageView shareImage;
    /**
     * Starts with all bits set; the constructor's invalidateAll then sets it to 4.
     */
    private long dirtyFlags = -1L;

    static {
        // Id-to-slot pairs for the thirteen views found by id; the constructor reads each one from
        // its slot.
        viewsWithIds.put(R.id.history_list_adapter_menu_wrap, 1);
        viewsWithIds.put(R.id.history_list_menu_rename, 2);
        viewsWithIds.put(R.id.history_list_menu_delete, 3);
        viewsWithIds.put(R.id.history_list_menu_share, 4);
        viewsWithIds.put(R.id.history_list_menu_info, 5);
        viewsWithIds.put(R.id.history_list_adapter_menu_indicator, 6);
        viewsWithIds.put(R.id.history_list_adapter_menu_indicator_img, 7);
        viewsWithIds.put(R.id.history_list_adapter_menu_checkbox, 8);
        viewsWithIds.put(R.id.history_list_item_icon, 9);
        viewsWithIds.put(R.id.history_list_adapter_title, 10);
        viewsWithIds.put(R.id.history_list_adapter_duration, 11);
        viewsWithIds.put(R.id.history_list_goto_h5_btn_wrap, 12);
        viewsWithIds.put(R.id.history_list_goto_h5_btn, 13);
    }

    public LeftNoLineItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // One observable slot, slot 0, handled by onChangeItem.
        super(bindingComponent, view, 1);
        // 14 is the slot array size, covering index 0 for the root and 1 to 13 from the static
        // map.
        Object[] objects = mapBindings(bindingComponent, view, 14, includes, viewsWithIds);
        this.rootLayout = (LinearLayout)objects[0];
        // Only the root carries a binding tag to clear; the other views were found by id.
        this.rootLayout.setTag(null);
        this.durationText = (TextView)objects[11];
        this.checkboxImage = (ImageView)objects[8];
        this.indicatorLayout = (LinearLayout)objects[6];
        this.indicatorImage = (ImageView)objects[7];
        this.menuWrapLayout = (LinearLayout)objects[1];
        this.titleText = (TextView)objects[10];
        this.gotoH5Button = (Button)objects[13];
        this.gotoH5Layout = (LinearLayout)objects[12];
        this.itemIcon = (ImageView)objects[9];
        this.deleteImage = (ImageView)objects[3];
        this.infoImage = (ImageView)objects[5];
        this.renameImage = (ImageView)objects[2];
        this.shareImage = (ImageView)objects[4];
        this.setRootTag(view);
        this.invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value marks a pending bind, since no code here tests individual bits.
            this.dirtyFlags = 4;
        }
        this.requestRebind();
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
            case 0: {
                return this.onChangeItem((MainViewModel)object, fieldId);
             }
        }
        return false;
    }

    /**
     * Sets bit 1 only when fieldId is 0; any other fieldId leaves the mask unchanged and returns
     * false.
     */
    private boolean onChangeItem(MainViewModel item, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking and clearing the mask under the lock ends the pending state; no view is written
        // in this pass.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so no variable can be bound to this layout.
        return false;
    }

    @NonNull
    public static LeftNoLineItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root whose tag equals this layout's tag string; otherwise it throws with
        // the actual tag.
        if (!"layout/left_no_line_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LeftNoLineItemBinding(bindingComponent, view);
    }

}
