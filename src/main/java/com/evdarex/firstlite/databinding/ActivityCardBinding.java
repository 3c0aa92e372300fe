/*
 * Holds typed references to the card-list screen's views: a title bar with a return image and two
 * texts, an empty-state panel, a list wrapper with tips, an XRefreshView around a RecyclerView,
 * and an add button, all looked up once in the constructor from an eleven-slot array. No variable
 * can be set, since setVariable returns false for every id, and executeBindings only clears
 * mDirtyFlags without touching a view, so the mask here drives hasPendingBindings alone.
 * invalidateAll writes 2, and a fieldId 0 change on observed slot 0 ORs in 1.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.andview.refreshview.XRefreshView;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

public class ActivityCardBinding extends ViewDataBinding {

    /**
     * Null because the layout embeds no other binding layouts.
     */
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    @NonNull
    public final Button cardAddBtn;
    @NonNull
    public final LinearLayout cardBindTips;
    @NonNull
    public final LinearLayout cardEmpty;
    @NonNull
    public final LinearLayout cardLayoutWrap;
    @NonNull
    public final RecyclerView careRecyclerView;
    @NonNull
    public final RelativeLayout headerRL;
    @NonNull
    public final ImageView includeHeadReturn;
    @NonNull
    public final TextView tvRight;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final XRefreshView xrefreshview;
    /**
     * All bits set until invalidateAll in the constructor writes 2.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootView;

    static {
        // Slots 1 to 10 hold the id'DataBindingComponent views and slot 0 holds the root, giving the array size of 11
        // used in the constructor.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.headerRL, 1);
        viewsWithIds.put(R.id.include_head_retrun, 2);
        viewsWithIds.put(R.id.tv_title, 3);
        viewsWithIds.put(R.id.tv_right, 4);
        viewsWithIds.put(R.id.card_empty, 5);
        viewsWithIds.put(R.id.card_layout_wrap, 6);
        viewsWithIds.put(R.id.card_bind_tips, 7);
        viewsWithIds.put(R.id.xrefreshview, 8);
        viewsWithIds.put(R.id.care_recycler_view, 9);
        viewsWithIds.put(R.id.card_add_btn, 10);
    }

    public ActivityCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed slot, the 0 that onFieldChange routes to onChangeModel.
        super(bindingComponent, root, 1);
        // mapBindings fills slot 0 with the root and slots 1 to 10 from viewsWithIds; an id
        // missing from the inflated layout leaves its slot null.
        Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewsWithIds);
        this.cardAddBtn = (Button) bindings[10];
        this.cardBindTips = (LinearLayout) bindings[7];
        this.cardEmpty = (LinearLayout) bindings[5];
        this.cardLayoutWrap = (LinearLayout) bindings[6];
        this.careRecyclerView = (RecyclerView) bindings[9];
        this.headerRL = (RelativeLayout) bindings[1];
        this.includeHeadReturn = (ImageView) bindings[2];
        this.rootView = (LinearLayout) bindings[0];
        // Clears the layout tag that bind() checked; setRootTag below then ties the root to this
        // binding.
        this.rootView.setTag(null);
        this.tvRight = (TextView) bindings[4];
        this.tvTitle = (TextView) bindings[3];
        this.xrefreshview = (XRefreshView) bindings[8];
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
        // True from construction until the first executeBindings clears the mask, and again after
        // any later invalidateAll or model change.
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
        // Any fieldId other than 0 returns false and sets no bit.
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
        // Its only effect is to zero the mask, which makes hasPendingBindings return false.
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
    public static ActivityCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Only a root tagged with this layout's tag string is accepted; otherwise the
        // RuntimeException names the tag found.
        if ("layout/activity_card_0".equals(view.getTag())) {
            return new ActivityCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
