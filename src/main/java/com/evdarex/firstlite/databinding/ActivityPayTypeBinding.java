/*
 * Binds the pay-type screen: the root, a bottom bar, the order number and amount texts, a checkbox
 * row, a pay button and an included header. The pay item model is observed and handed to the
 * header. No data is written into the other views, so their content comes from whatever code holds
 * this binding. executeBindings clears the flags under the lock, sets the header model when bit 2
 * or 8 is set, then runs the header.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

public class ActivityPayTypeBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private TitleBarViewModel mPayItem;
    /**
     * Bit 1 is a header change, bit 2 the pay item and bit 8 a full rebind; -1 marks everything
     * dirty until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLL;
    @NonNull
    public final RelativeLayout bottLL;
    @NonNull
    public final CheckBox checked;
    @NonNull
    public final LinearLayout checkedLL;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    public final TextView orderNum;
    @NonNull
    public final Button payNowBtn;
    @NonNull
    public final TextView shouldPayTxt;

    public ActivityPayTypeBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 observes the header and slot 1 the pay item.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLL = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; every other view is reached by id.
        this.rootLL.setTag(null);
        this.bottLL = (RelativeLayout) bindings[2];
        this.checked = (CheckBox) bindings[6];
        this.checkedLL = (LinearLayout) bindings[5];
        this.header = (HeaderBinding) bindings[1];
        setContainedBinding(this.header);
        this.orderNum = (TextView) bindings[3];
        this.payNowBtn = (Button) bindings[7];
        // shouldPayTxt is the view with R.id.shouldPay (slot 4).
        this.shouldPayTxt = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 8 is what mask 10 in executeBindings checks for a full rebind, so this resends the pay
     * item to the header.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8L;
        }

        this.header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // The header's pending work counts as pending here too.
        synchronized (this) {
            if (this.mDirtyFlags != 0L) {
                return true;
            }
        }

        if (this.header.hasPendingBindings()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Registering in slot 1 sends this model's later changes to onChangePayItem; the setter then
     * marks bit 2, announces variable id 4 and schedules a rebind.
     */
    public void setPayItem(@Nullable TitleBarViewModel PayItem) {
        updateRegistration(1, PayItem);
        this.mPayItem = PayItem;
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }

        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeHeader((HeaderBinding) object, fieldId);
            case 1:
                return this.onChangePayItem((TitleBarViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0 sets bit 1, which mask 10 excludes, so a header change does not resend the
     * model.
     */
    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    private boolean onChangePayItem(TitleBarViewModel PayItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2L;
            }

            return true;
        } else {
            return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlagsLocal = 0L;
        TitleBarViewModel payItem = null;
        // Taking and clearing the flags in one locked step keeps a bit set meanwhile for the next
        // pass.
        synchronized (this) {
            dirtyFlagsLocal = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        payItem = this.mPayItem;
        // Mask 10 covers bits 2 and 8. For example, after setPayItem the flags are 2, so 10 & 2 =
        // 2 and the header gets the model; after only a header change the flags are 1 and 10 & 1 =
        // 0.
        if ((dirtyFlagsLocal & 10L) != 0L) {
            this.header.setModel(payItem);
        }

        // The header's bindings run last in every pass, even when its model was not changed.
        executeBindingsOn(this.header);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 4 is accepted; any other id returns false.
        if (4 == variableId) {
            setPayItem((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityPayTypeBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_pay_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityPayTypeBinding(bindingComponent, view);
        }
    }

    static {
        // Eight slots: the root, the header include at slot 1, and six views by id in slots 2 to
        // 7.
        sIncludes = new IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottLL, 2);
        sViewsWithIds.put(R.id.orderNum, 3);
        sViewsWithIds.put(R.id.shouldPay, 4);
        sViewsWithIds.put(R.id.checkedLL, 5);
        sViewsWithIds.put(R.id.checked, 6);
        sViewsWithIds.put(R.id.payNowBtn, 7);
    }
}
