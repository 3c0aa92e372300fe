/*
 * Exposes the views of the transfer-text-ex activity layout, nests a HeaderBinding for the
 * included header and keeps a TitleBarViewModel item that executeBindings hands to the header as
 * its model. mapBindings fills a 10-slot array: the root in slot 0, the header in slot 1 and the
 * id-table views in slots 2 to 9. The dirty flags use value 1 for a header change, 2 for an item
 * change and 4 for a full invalidation. setVariable accepts no id.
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

public class TransferTxtExBinding extends ViewDataBinding {
    /**
     * Declares the one include in the root: the header layout from R.layout.header, placed in slot
     * 1.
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
    public final CustomHProgressView progressBar1;
    @NonNull
    public final TagFlowLayout transTypeGrid;
    @NonNull
    public final TextView uploadSize;
    /**
     * Passed to the header by executeBindings whenever value 2 or 4 is set.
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

    public TransferTxtExBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields, the header as id 0 and the item as id 1, as routed by
        // onFieldChange.
        super(bindingComponent, root, 2);
        this.dirtyFlags = -1;
        // Size 10 covers the root, the header and the eight id-table views in slots 2 to 9.
        Object[] bindings = mapBindings(bindingComponent, root, 10, includes, sViewsWithIds);
        this.applyTrans = (Button) bindings[2];
        this.audioDescLL = (LinearLayout) bindings[7];
        this.audioDetail = (CustomEditText) bindings[8];
        this.audioName = (TextView) bindings[3];
        this.includedHeader = (HeaderBinding) bindings[1];
        setContainedBinding(this.includedHeader);
        this.majorDomainGR = (MyGridView) bindings[9];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.progressBar1 = (CustomHProgressView) bindings[4];
        this.transTypeGrid = (TagFlowLayout) bindings[6];
        this.uploadSize = (TextView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    static {
        includes = new ViewDataBinding.IncludedLayouts(10);
        includes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.apply_trans, 2);
        sViewsWithIds.put(R.id.audioName, 3);
        sViewsWithIds.put(R.id.progressBar1, 4);
        sViewsWithIds.put(R.id.uploadSize, 5);
        sViewsWithIds.put(R.id.transTypeGrid, 6);
        sViewsWithIds.put(R.id.audioDescLL, 7);
        sViewsWithIds.put(R.id.audio_detail, 8);
        sViewsWithIds.put(R.id.majorDomainGR, 9);
    }

    /**
     * Sets only value 4; since 6 & 4 = 4, the next pass calls setModel on the header with the
     * current item.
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
        // The header is asked only after this binding's lock is released and its own flags are
        // found to be 0.
        if (this.includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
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
     * Field id 0 on the item sets value 2 and returns true, so a rebind is scheduled and the
     * header gets the item again.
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
     * Example: with flags 4 after invalidateAll, 6 & 4 = 4 and setModel runs; with flags 1 from a
     * header change, 6 & 1 = 0, so only the header's own bindings run.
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

    /**
     * Every variable id is refused with false, so this binding has no public way to replace the
     * item.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static TransferTxtExBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only this layout's tag passes; null or any other value goes to the exception, which
        // shows the tag.
        if ("layout/activity_transfer_txtex_0".equals(view.getTag())) {
            return new TransferTxtExBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
