/*
 * Binds the pay-success screen: the root, a date text, a confirm button and an included header.
 * The observed pay item is its only data and is passed to the header. Setters and change callbacks
 * OR bits into mDirtyFlags and request a rebind. executeBindings takes the flags under the lock,
 * forwards the model when bit 2 or 4 is set, then runs the header.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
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

public class ActivityPaySuccessBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private TitleBarViewModel mPayItem;
    /**
     * Bit 1 is a header change, bit 2 the pay item and bit 4 a full rebind; -1 keeps everything
     * dirty until the constructor's invalidateAll.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    public final LinearLayout rootLL;
    @NonNull
    public final TextView dateTxt;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    public final Button sureBtn;

    public ActivityPaySuccessBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Slot 0 observes the header and slot 1 the pay item.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.rootLL = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; dateTxt (R.id.date, slot 2) and sureBtn (slot 3) are
        // found by id.
        this.rootLL.setTag(null);
        this.dateTxt = (TextView) bindings[2];
        this.header = (HeaderBinding) bindings[1];
        setContainedBinding(this.header);
        this.sureBtn = (Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 4 falls inside mask 6, so a full rebind passes the pay item to the header again.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4L;
        }

        this.header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Also true while the header alone has unapplied changes.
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
     * Slot 1 registration sends later changes of this model to onChangePayItem; the setter marks
     * bit 2, announces variable id 4 and schedules a rebind.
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
     * Only fieldId 0 sets bit 1, and mask 6 excludes that bit, so a header change only makes the
     * header run its own bindings.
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
        // Copying and clearing the flags under the lock keeps a bit set meanwhile for the next
        // pass.
        synchronized (this) {
            dirtyFlagsLocal = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        payItem = this.mPayItem;
        // Mask 6 covers bits 2 and 4. For example, flags 1 give 6 & 1 = 0 and the model is left
        // alone, while flags 2 give 2 and it is resent.
        if ((dirtyFlagsLocal & 6L) != 0L) {
            this.header.setModel(payItem);
        }

        // The header's own bindings always run after its model is updated.
        executeBindingsOn(this.header);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 4, the pay item, is accepted; any other id returns false.
        if (4 == variableId) {
            setPayItem((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityPaySuccessBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_pay_success_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityPaySuccessBinding(bindingComponent, view);
        }
    }

    static {
        // Four slots: the root, the header include at slot 1, and two views by id.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date, 2);
        sViewsWithIds.put(R.id.sureBtn, 3);
    }
}
