/*
 * Binds the recharge-history layout: a header include, an XRecyclerView list and a no-result
 * LinearLayout, with one TitleBarViewModel routed to the header. Construction maps four slots from
 * the view tree. Later changes set bits in dirtyFlags, and executeBindings consumes those bits to
 * refresh the header.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

public class ActivityRechargeHistoryBinding extends ViewDataBinding {

    /**
     * Four slots: 0 root, 1 header, 2 the list and 3 the no-result layout.
     */
    @Nullable
    private static final IncludedLayouts sIncludes = new IncludedLayouts(4);
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds.put(R.id.rv_data, 2);
        sViewsWithIds.put(R.id.layout_noresult, 3);
    }

    @Nullable
    public final HeaderBinding header;
    @NonNull
    public final LinearLayout noResultLayout;
    @Nullable
    private TitleBarViewModel item;
    // dirty bits: 1 = header, 2 = item, 4 = full rebind
    private long dirtyFlags = -1;

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final XRecyclerView dataList;

    public ActivityRechargeHistoryBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed local fields: the header at 0 and the item at 1.
        super(bindingComponent, root, 2);
        // The slot numbers read below must match the static tables. Mapping runs before the root
        // tag is cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.header = (HeaderBinding) bindings[1];
        setContainedBinding(this.header);
        this.noResultLayout = (LinearLayout) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.dataList = (XRecyclerView) bindings[2];
        setRootTag(root);
        // The initial 0x4 bit makes the first pass push the item, still null, into the header.
        invalidateAll();
    }

    /**
     * Replaces any pending bits with 0x4, which the 0x6 mask in executeBindings still counts as an
     * item change. It then invalidates the header as well.
     */
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        this.header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if this binding has any bit set or the header has its own pending work.
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        if (this.header.hasPendingBindings()) {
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
        }
        return false;
    }

    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItem(TitleBarViewModel Item, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Swaps the observed model before storing it, then sets 0x2 and requests a rebind, even if the
     * same model is passed again.
     */
    public void setItem(@Nullable TitleBarViewModel Item) {
        updateRegistration(1, Item);
        this.item = Item;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        TitleBarViewModel item = this.item;
        if ((dirtyFlags & 0x6L) != 0) {
            this.header.setModel(item);
        }
        executeBindingsOn(header);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 4 is handled; the value must be a TitleBarViewModel or null.
        if (4 == variableId) {
            setItem((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityRechargeHistoryBinding bind(@NonNull View root, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_rechargehistory_0".equals(root.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
        return new ActivityRechargeHistoryBinding(bindingComponent, root);
    }
}
