/*
 * Binds an order summary screen. Three text views show an OrderDetail's name, time and price
 * description, an included header layout receives a TitleBarViewModel, and a ListView and a bottom
 * layout are exposed to the caller. setAudioItem and setOrder store their values and set bits 2
 * and 4. Observable changes in the audio item or the header set bits 2 or 1 through onFieldChange,
 * and invalidateAll sets bit 8. executeBindings then reads and clears the mask, refreshes only the
 * views whose bits are set, and finally runs the header binding's own pending work.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.utils.DateTimeUtil;

public class ActivityAudioListBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bits: 1 header changed, 2 audio item, 4 order, 8 full rebind. The value -1 keeps
     * hasPendingBindings true until invalidateAll sets 8.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private TitleBarViewModel audioItem;
    @Nullable
    private OrderDetail order;
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final LinearLayout bottomLayout;
    @Nullable
    public final HeaderBinding headerBinding;
    @NonNull
    public final View line;
    @NonNull
    public final ListView listView;
    @NonNull
    public final TextView originalPriceText;
    @NonNull
    public final TextView orderNameText;
    @NonNull
    public final TextView orderTimeText;
    
    static {
        // Eight slots in all; entry 0 says the root contains the "header" include, whose binding
        // goes to slot 4.
        sIncludes = new ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{4}, new int[]{R.layout.header});
        // Slots 1 to 3 are the tagged text views and slot 4 is the include, so the views found by
        // id start at 5.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.bottLL, 5);
        sViewsWithIds.put(R.id.line, 6);
        sViewsWithIds.put(R.id.listView, 7);
    }
    
    public ActivityAudioListBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable slots: 0 for the header binding and 1 for the audio item registered in
        // setAudioItem.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.bottomLayout = (LinearLayout) bindings[5];
        this.headerBinding = (HeaderBinding) bindings[4];
        // Makes this binding the container of the header binding.
        setContainedBinding(this.headerBinding);
        this.line = (View) bindings[6];
        this.listView = (ListView) bindings[7];
        this.originalPriceText = (TextView) bindings[3];
        // Clears the binding tags the layout put on the text views; setRootTag at the end then
        // stores this binding on the root.
        this.originalPriceText.setTag(null);
        this.orderNameText = (TextView) bindings[1];
        this.orderNameText.setTag(null);
        this.orderTimeText = (TextView) bindings[2];
        this.orderTimeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 8;
        }
        // The header is invalidated too, so the first pass rebinds it completely.
        this.headerBinding.invalidateAll();
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header counts as pending here, since executeBindings runs the
        // header's bindings last.
        if (this.headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    public void setAudioItem(@Nullable TitleBarViewModel AudioItem) {
        // Registering at slot 1 routes field changes on the new item to onChangeAudioItem; passing
        // null drops the earlier registration.
        updateRegistration(1, AudioItem);
        this.audioItem = AudioItem;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        // 4 is the variable id that setVariable maps to this setter.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    
    public void setOrder(@Nullable OrderDetail Order) {
        // The order is not registered, so only another setOrder call or invalidateAll marks bit 4.
        this.order = Order;
        synchronized (this) {
            this.mDirtyFlags |= 4;
        }
        // 7 is the id that setVariable routes here.
        notifyPropertyChanged(7);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1:
                return onChangeAudioItem((TitleBarViewModel) object, fieldId);
            default:
                return false;
        }
    }
    
    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        // Field id 0 of the header sets bit 1, which matches neither mask in executeBindings. The
        // pass then only reaches executeBindingsOn for the header.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
    
    private boolean onChangeAudioItem(TitleBarViewModel AudioItem, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 2;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        String orderTimeStr = null;
        TitleBarViewModel audioItem = this.audioItem;
        String originalPriceDesStr = null;
        OrderDetail order = this.order;
        String orderNameStr = null;
        // Bit 4 is the order, bit 2 the audio item, bit 8 a full rebind.
        if ((12 & dirtyFlags) != 0) {
            // With a null order all three strings stay null, and the null time still passes
            // through formatHmsString.
            if (order != null) {
                orderTimeStr = order.getOrdertime();
                originalPriceDesStr = order.getOriginalPriceDes();
                orderNameStr = order.getOrdername();
            }
            orderTimeStr = DateTimeUtil.formatHmsString(orderTimeStr);
        }
        // Mask 10 is bits 2 and 8. For example, setAudioItem alone gives flags 2, so 10 & 2 = 2
        // and the header gets the new model, while 12 & 2 = 0 leaves the texts untouched.
        if ((10 & dirtyFlags) != 0) {
            this.headerBinding.setModel(audioItem);
        }
        if ((12 & dirtyFlags) != 0) {
            // Uses the strings computed in the first block under the same mask 12.
            TextViewBindingAdapter.setText(this.originalPriceText, originalPriceDesStr);
            TextViewBindingAdapter.setText(this.orderNameText, orderNameStr);
            TextViewBindingAdapter.setText(this.orderTimeText, orderTimeStr);
        }
        // Runs last so the header applies, in this same pass, the model set above.
        executeBindingsOn(this.headerBinding);
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Ids 4 and 7 match the notifyPropertyChanged calls in the two setters. Any other id
        // returns false, and a value of the wrong type throws ClassCastException.
        if (4 == variableId) {
            setAudioItem((TitleBarViewModel) variable);
        } else if (7 == variableId) {
            setOrder((OrderDetail) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityAudioListBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Accepts only a root tagged for this layout; any other tag, or none, throws.
        if ("layout/activity_audio_list_0".equals(view.getTag())) {
            return new ActivityAudioListBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
