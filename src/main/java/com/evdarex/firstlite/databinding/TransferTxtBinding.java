/*
 * Exposes the views of the transfer-text activity layout and nests a HeaderBinding for the
 * included header. It takes one variable, a TitleBarViewModel item, which it forwards to the
 * header as its model. setItem, or setVariable with id 4, stores the item, registers it under
 * local field 1 and sets value 2. invalidateAll sets value 4, and a header change sets value 1.
 * executeBindings clears the flags and calls setModel on the header only when value 2 or 4 is
 * present, then runs the header's own bindings.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;
import com.evdarex.firstlite.utils.ui.CustomHProgressView;
import com.evdarex.firstlite.utils.ui.MyGridView;
import com.evdarex.firstlite.utils.ui.TagFlowLayout;

public class TransferTxtBinding extends ViewDataBinding {
    /**
     * Marks one include in the root, the header layout from R.layout.header, bound into slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button applyTrans;
    @NonNull
    public final LinearLayout audioDescLL;
    @NonNull
    public final CustomEditText audioDetail;
    @NonNull
    public final TextView audioName;
    @Nullable
    public final HeaderBinding includedHeader;
    @NonNull
    public final MyGridView majorDomainGR;
    @NonNull
    public final CustomEditText orderName;
    @NonNull
    public final CustomHProgressView progressBar1;
    @NonNull
    public final TagFlowLayout transTypeGrid;
    @NonNull
    public final TextView uploadSize;
    /**
     * The model last passed to setItem; it reaches the header only during executeBindings, not at
     * the moment it is set.
     */
    @Nullable
    private TitleBarViewModel item;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Value 1 is a header change, 2 an item change and 4 a full invalidation; accessed under the
     * instance lock.
     */
    private long dirtyFlags;

    public TransferTxtBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields: the header as id 0 and the item as id 1, matching the cases
        // in onFieldChange.
        super(bindingComponent, root, 2);
        this.dirtyFlags = -1;
        // Size 11 gives slots 0 to 10: the root, the header and the nine id-table views from 2 to
        // 10.
        Object[] bindings = mapBindings(bindingComponent, root, 11, includes, sViewsWithIds);
        this.applyTrans = (Button) bindings[2];
        this.audioDescLL = (LinearLayout) bindings[8];
        this.audioDetail = (CustomEditText) bindings[9];
        this.audioName = (TextView) bindings[4];
        this.includedHeader = (HeaderBinding) bindings[1];
        setContainedBinding(this.includedHeader);
        this.majorDomainGR = (MyGridView) bindings[10];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.orderName = (CustomEditText) bindings[3];
        this.progressBar1 = (CustomHProgressView) bindings[5];
        this.transTypeGrid = (TagFlowLayout) bindings[7];
        this.uploadSize = (TextView) bindings[6];
        setRootTag(root);
        invalidateAll();
    }

    static {
        includes = new ViewDataBinding.IncludedLayouts(11);
        includes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.apply_trans, 2);
        sViewsWithIds.put(R.id.orderName, 3);
        sViewsWithIds.put(R.id.audioName, 4);
        sViewsWithIds.put(R.id.progressBar1, 5);
        sViewsWithIds.put(R.id.uploadSize, 6);
        sViewsWithIds.put(R.id.transTypeGrid, 7);
        sViewsWithIds.put(R.id.audioDescLL, 8);
        sViewsWithIds.put(R.id.audio_detail, 9);
        sViewsWithIds.put(R.id.majorDomainGR, 10);
    }

    /**
     * Sets only value 4, which the mask in executeBindings treats like an item change, so the
     * header is handed the current item again.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4;
        }
        this.includedHeader.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    /**
     * Registers the new item under local field 1, which also drops the listener on any previous
     * item. It then stores the item, sets value 2, announces property id 4 to this binding's own
     * observers and schedules a pass.
     */
    public void setItem(@Nullable TitleBarViewModel Item) {
        updateRegistration(1, Item);
        this.item = Item;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1:
                return onChangeItem((TitleBarViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeHeader(HeaderBinding HeaderObj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;

    }

    /**
     * A field id 0 change on the item sets value 2 and returns true, so the next pass hands the
     * item to the header again.
     */
    private boolean onChangeItem(TitleBarViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 2;
            }
            return true;
        }
        return false;

    }


    /**
     * Example: after setItem alone the flags are 2 and 6 & 2 = 2, so setModel runs; after only a
     * header change the flags are 1 and 6 & 1 = 0, so setModel is skipped but the header still
     * runs its bindings.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TitleBarViewModel Item = this.item;
        // Pass the item on to the header when it changed or everything was invalidated.
        if ((6 & dirtyFlags) != 0) {
            this.includedHeader.setModel(Item);
        }
        executeBindingsOn(this.includedHeader);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 4 is the one setItem announces; a non-null value of another type throws
        // ClassCastException at this cast, while null is passed through.
        if (4 == variableId) {
            setItem((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static TransferTxtBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Anything but this layout's tag, including null, leads to the exception naming the tag
        // seen.
        if ("layout/activity_transfer_txt_0".equals(view.getTag())) {
            return new TransferTxtBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
