/*
 * Binds the pay-fail screen. It exposes the root, a date text, two buttons and an included header,
 * and its only data is the pay item model, which it observes and forwards to the header. Setters
 * and change callbacks set bits in mDirtyFlags and request a rebind. executeBindings clears the
 * flags under the lock, passes the model on when needed and then runs the header's bindings.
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

public class ActivityPayFailBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @Nullable
    private TitleBarViewModel mPayItem;
    /**
     * Bit 1 is a header change, bit 2 the pay item and bit 4 a full rebind; -1 marks everything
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
    public final Button retryBtn;
    @NonNull
    public final Button sureBtn;

    public ActivityPayFailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed slots: 0 for the header and 1 for the pay item, matching onFieldChange.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.rootLL = (LinearLayout) bindings[0];
        // Only the root's tag is cleared, because the other views are reached by id or through the
        // include.
        this.rootLL.setTag(null);
        // dateTxt is the view with R.id.date (slot 2); sureBtn is slot 3 and retryBtn slot 4.
        this.dateTxt = (TextView) bindings[2];
        this.header = (HeaderBinding) bindings[1];
        setContainedBinding(this.header);
        this.retryBtn = (Button) bindings[4];
        this.sureBtn = (Button) bindings[3];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 4 lies inside the mask 6 used by executeBindings, so a full rebind resends the pay item
     * to the header.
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
        // Also true when only the header has unapplied changes.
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
     * Registers the model in observer slot 1 so its changes reach onChangePayItem, then stores it,
     * sets bit 2, announces variable id 4 and schedules a rebind.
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
     * Only the all-properties event (fieldId 0) counts. It sets bit 1, which mask 6 does not
     * include, so the header model is not resent.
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
        // Taking and clearing the flags in one locked step keeps a concurrent setter's bit for the
        // next pass.
        synchronized (this) {
            dirtyFlagsLocal = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        payItem = this.mPayItem;
        // Mask 6 covers bits 2 and 4. For example, flags 2 from setPayItem give 6 & 2 = 2, so the
        // header receives the new model, while flags 1 alone skip this step.
        if ((dirtyFlagsLocal & 6L) != 0L) {
            this.header.setModel(payItem);
        }

        // The header's own pending bindings always run last in the pass.
        executeBindingsOn(this.header);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 4 is the only one accepted; any other id returns false.
        if (4 == variableId) {
            setPayItem((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityPayFailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_pay_fail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityPayFailBinding(bindingComponent, view);
        }
    }

    static {
        // Slot 1 holds the include of R.layout.header, and slots 2 to 4 are views reached by id,
        // out of 5 slots in total.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.date, 2);
        sViewsWithIds.put(R.id.sureBtn, 3);
        sViewsWithIds.put(R.id.retryBtn, 4);
    }
}
