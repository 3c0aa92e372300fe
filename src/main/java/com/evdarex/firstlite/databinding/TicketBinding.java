/*
 * Binds the ticket layout by capturing 11 views, including a pager and two button and line pairs,
 * and passes one TitleBarViewModel variable to the included header binding. setOrderData and the
 * change callbacks set bits in mDirtyFlags and request a rebind. executeBindings clears those bits
 * under the lock, sets the header model when the model changed or everything was invalidated, and
 * then runs the header's own bindings. Pending checks and invalidation also reach into the header
 * binding.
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
import com.evdarex.firstlite.customui.viewpager.MyViewPager;

public class TicketBinding extends ViewDataBinding {
    private static final IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 1 means the header changed, bit 2 that orderData was set or changed, and bit 4 that
     * everything needs rebinding. Every access is inside synchronized(this).
     */
    private long mDirtyFlags;
    @NonNull
    public final LinearLayout leftButtonLayout;
    @NonNull
    public final LinearLayout rightButtonLayout;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout registerLayout;
    @NonNull
    public final Button invalidButton;
    @NonNull
    public final TextView invalidLine;
    @NonNull
    public final Button validButton;
    @NonNull
    public final TextView validLine;
    @NonNull
    public final LinearLayout titleLayout;
    @NonNull
    public final MyViewPager viewPager;
    /**
     * Stored by setOrderData and read by executeBindings. Its changes are observed through slot 1.
     */
    @Nullable
    private TitleBarViewModel orderData;

    public TicketBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots are used: 0 for the header binding and 1 for orderData. Every field
        // is set before invalidateAll, which dereferences header.
        super(bindingComponent, root, 2);
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds);
        this.leftButtonLayout = (LinearLayout) bindings[4];
        this.rightButtonLayout = (LinearLayout) bindings[7];
        this.header = (HeaderBinding) bindings[1];
        setContainedBinding(this.header);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.registerLayout = (LinearLayout) bindings[2];
        this.invalidButton = (Button) bindings[8];
        this.invalidLine = (TextView) bindings[9];
        this.validButton = (Button) bindings[5];
        this.validLine = (TextView) bindings[6];
        this.titleLayout = (LinearLayout) bindings[3];
        this.viewPager = (MyViewPager) bindings[10];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Bit 4 alone is enough, because executeBindings tests mask 6 and 4 & 6 is 4, so the header
     * gets the model again. The header is invalidated as well.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 4;
        }

        this.header.invalidateAll();
        this.requestRebind();
    }

    /**
     * Pending if this binding has any bit set. Failing that, it is pending if the header still has
     * work; the lock is released before the header is asked.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (this.mDirtyFlags != 0) {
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
     * updateRegistration moves slot 1 onto the new model before it is stored, so its later changes
     * reach onChangeOrderData. Variable id 4 matches setVariable.
     */
    public void setOrderData(@Nullable TitleBarViewModel orderData) {
        this.updateRegistration(1, orderData);
        this.orderData = orderData;
        synchronized(this) {
            this.mDirtyFlags |= 2;
        }

        this.notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Slot 0 goes to onChangeHeader and slot 1 to onChangeOrderData; any other slot returns false.
     * Returning true asks the superclass for a rebind.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch(localFieldId) {
        case 0:
            return this.onChangeHeader((HeaderBinding)object, fieldId);
        case 1:
            return this.onChangeOrderData((TitleBarViewModel)object, fieldId);
        default:
            return false;
        }
    }

    /**
     * Field id 0 sets bit 1, which mask 6 does not pick out. The pass still runs
     * executeBindingsOn(header).
     */
    private boolean onChangeHeader(HeaderBinding header, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 1;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Field id 0 sets bit 2, so the next pass hands the model to the header again. Other field ids
     * are ignored.
     */
    private boolean onChangeOrderData(TitleBarViewModel orderData, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                this.mDirtyFlags |= 2;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * Example: flags of 2 from setOrderData give 2 & 6 = 2, so header.setModel runs. Flags of 1
     * give 0, so only the header's own pending bindings run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized(this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }

        TitleBarViewModel orderData = this.orderData;
        if((dirtyFlags & 6) != 0L) {
            this.header.setModel(orderData);
        }

        executeBindingsOn(this.header);
    }

    static {
        // 11 slots in total. Include set 0 on the root puts the header binding in slot 1, using
        // the header layout.
        sIncludes = new IncludedLayouts(11);
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        // Resource ids fill slots 2 to 10. Slot 0 is the root and slot 1 is the include.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.register_layout_wrap, 2);
        sViewsWithIds.put(R.id.view_page_title, 3);
        sViewsWithIds.put(R.id.activity_left_btn, 4);
        sViewsWithIds.put(R.id.ticket_activity_valid, 5);
        sViewsWithIds.put(R.id.ticket_activity_valid_line, 6);
        sViewsWithIds.put(R.id.activity_right_btn, 7);
        sViewsWithIds.put(R.id.ticket_activity_invalid, 8);
        sViewsWithIds.put(R.id.ticket_activity_invalid_line, 9);
        sViewsWithIds.put(R.id.view_pager, 10);
    }

    /**
     * Only variable id 4 is accepted. Other ids return false, and a value of the wrong type fails
     * the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setOrderData((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * The view's tag must match this layout's tag string, or a RuntimeException reports the tag
     * that was found.
     */
    @NonNull
    public static TicketBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if(!"layout/activity_ticket_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new TicketBinding(bindingComponent, view);
        }
    }
}
