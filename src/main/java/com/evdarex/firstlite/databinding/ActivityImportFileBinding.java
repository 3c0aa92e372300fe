/*
 * Connects the import file layout to code: a root LinearLayout and 27 views found by id, among
 * them two RecyclerViews, a CheckBox, a CustomEditText and an AutoSplitTextView, each exposed as a
 * final field. No variable can be set, so executeBindings only swaps out the dirty flags. One
 * observed slot is kept; a change on it with field id 0 sets bit 0x1, while invalidateAll sets
 * 0x2.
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
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;
import com.evdarex.firstlite.utils.ui.views.AutoSplitTextView;

public class ActivityImportFileBinding extends ViewDataBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slots run from 1 to 27 in the order listed here. Slot 0 is the root, which gives the 28
        // slots passed to mapBindings.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.normalHeaderRl, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.cancelTxt, 3);
        sViewsWithIds.put(R.id.seacherLL, 4);
        sViewsWithIds.put(R.id.titleCenter, 5);
        sViewsWithIds.put(R.id.allAudio, 6);
        sViewsWithIds.put(R.id.seacherHeadeRl, 7);
        sViewsWithIds.put(R.id.searchLL, 8);
        sViewsWithIds.put(R.id.searchExt, 9);
        sViewsWithIds.put(R.id.clearLL, 10);
        sViewsWithIds.put(R.id.searchBtn, 11);
        sViewsWithIds.put(R.id.cancelSeacher, 12);
        sViewsWithIds.put(R.id.formatDesc, 13);
        sViewsWithIds.put(R.id.normalListRl, 14);
        sViewsWithIds.put(R.id.care_recycler_view, 15);
        sViewsWithIds.put(R.id.selectCountRl, 16);
        sViewsWithIds.put(R.id.selectCountLL, 17);
        sViewsWithIds.put(R.id.checkedLL, 18);
        sViewsWithIds.put(R.id.checked, 19);
        sViewsWithIds.put(R.id.countBtn, 20);
        sViewsWithIds.put(R.id.emptyAudioLL, 21);
        sViewsWithIds.put(R.id.img_walist_noresult, 22);
        sViewsWithIds.put(R.id.tv_noresult_des, 23);
        sViewsWithIds.put(R.id.seachFL, 24);
        sViewsWithIds.put(R.id.seacherRecyclerView, 25);
        sViewsWithIds.put(R.id.emptySeachAudioLL, 26);
        sViewsWithIds.put(R.id.halfblack, 27);
    }
    // views
    @NonNull
    public final TextView allAudio;
    @NonNull
    public final TextView cancelSeacher;
    @NonNull
    public final TextView cancelTxt;
    /**
     * Filled from slot 15, the care_recycler_view id; seacherRecyclerView is a separate list at
     * slot 25.
     */
    @NonNull
    public final RecyclerView careRecyclerView;
    @NonNull
    public final CheckBox checked;
    @NonNull
    public final LinearLayout checkedLL;
    @NonNull
    public final LinearLayout clearLL;
    @NonNull
    public final Button countBtn;
    @NonNull
    public final RelativeLayout emptyAudioLL;
    @NonNull
    public final LinearLayout emptySeachAudioLL;
    @NonNull
    public final AutoSplitTextView formatDesc;
    /**
     * Held as a plain View, so only View methods can be used on it without a cast.
     */
    @NonNull
    public final View halfblack;
    @NonNull
    public final ImageView imgWalistNoresult;
    @NonNull
    public final ImageView includeHeadRetrun;
    @NonNull
    public final RelativeLayout normalHeaderRl;
    @NonNull
    public final RelativeLayout normalListRl;
    @NonNull
    public final FrameLayout seachFL;
    @NonNull
    public final RelativeLayout seacherHeadeRl;
    @NonNull
    public final LinearLayout seacherLL;
    @NonNull
    public final RecyclerView seacherRecyclerView;
    @NonNull
    public final Button searchBtn;
    /**
     * Typed as the app's CustomEditText, so the cast in the constructor throws if the view with
     * the searchExt id is of another class.
     */
    @NonNull
    public final CustomEditText searchExt;
    @NonNull
    public final LinearLayout searchLL;
    @NonNull
    public final LinearLayout selectCountLL;
    @NonNull
    public final RelativeLayout selectCountRl;
    @NonNull
    public final TextView titleCenter;
    @NonNull
    public final TextView tvNoresultDes;
    /**
     * Root of the layout, taken from slot 0 rather than from the id table.
     */
    @NonNull
    public final LinearLayout root;

    /**
     * Starts with every bit set, so the binding counts as pending until invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;
    public ActivityImportFileBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 keeps one observed slot, handled as slot 0 in onFieldChange.
        super(bindingComponent, root, 1);
        // 28 slots: the root at 0 plus 27 ids. A wrong index pairs a field with the wrong view or
        // makes its cast fail.
        final Object[] bindings = mapBindings(bindingComponent, root, 28, sIncludes, sViewsWithIds);
        this.root = ((LinearLayout) bindings[0]);
        // Clears the root's plain tag, which held the layout marker that bind() checks.
        this.root.setTag(null);
        this.allAudio = ((TextView) bindings[6]);
        this.cancelSeacher = ((TextView) bindings[12]);
        this.cancelTxt = ((TextView) bindings[3]);
        this.careRecyclerView = ((RecyclerView) bindings[15]);
        this.checked = ((CheckBox) bindings[19]);
        this.checkedLL = ((LinearLayout) bindings[18]);
        this.clearLL = ((LinearLayout) bindings[10]);
        this.countBtn = ((Button) bindings[20]);
        this.emptyAudioLL = ((RelativeLayout) bindings[21]);
        this.emptySeachAudioLL = ((LinearLayout) bindings[26]);
        this.formatDesc = ((AutoSplitTextView) bindings[13]);
        this.halfblack = ((View) bindings[27]);
        this.imgWalistNoresult = ((ImageView) bindings[22]);
        this.includeHeadRetrun = ((ImageView) bindings[2]);
        this.normalHeaderRl = ((RelativeLayout) bindings[1]);
        this.normalListRl = ((RelativeLayout) bindings[14]);
        this.seachFL = ((FrameLayout) bindings[24]);
        this.seacherHeadeRl = ((RelativeLayout) bindings[7]);
        this.seacherLL = ((LinearLayout) bindings[4]);
        this.seacherRecyclerView = ((RecyclerView) bindings[25]);
        this.searchBtn = ((Button) bindings[11]);
        this.searchExt = ((CustomEditText) bindings[9]);
        this.searchLL = ((LinearLayout) bindings[8]);
        this.selectCountLL = ((LinearLayout) bindings[17]);
        this.selectCountRl = ((RelativeLayout) bindings[16]);
        this.titleCenter = ((TextView) bindings[5]);
        this.tvNoresultDes = ((TextView) bindings[23]);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the rebind-all bit here, kept apart from the 0x1 set by onChangeItem.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            // Slot 0 is the only case, and its object is cast to TitleBarViewModel; any other slot
            // returns false.
            case 0 :
                return onChangeItem((TitleBarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItem(TitleBarViewModel Item, int fieldId) {
        // Only field id 0 sets bit 0x1 and reports the change; other ids return false and set
        // nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Reads and zeroes the flags under the same lock that the setters of flags use, so a
            // bit set after this swap stays set for the next pass. With nothing bound, clearing
            // the flags is the whole effect.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Rejects every variable id, so this layout exposes no variable that callers can set.
        return false;
    }

    @NonNull
    public static ActivityImportFileBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any view not tagged with this layout's marker, including an untagged one,
        // before the constructor casts anything.
        if (!"layout/activity_import_file_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityImportFileBinding(bindingComponent, view);
    }
}
