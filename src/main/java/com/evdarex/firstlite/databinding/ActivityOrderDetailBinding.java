/*
 * Binds the order detail screen. It holds the views of the order layout and its included blue
 * header, and copies fields of an OrderDetail and its InvoiceInfo2 into texts and visibilities.
 * Each setter stores a variable, ORs a bit into mDirtyFlags and requests a rebind. The binding
 * framework then calls executeBindings, which takes and clears the flags under the lock and
 * refreshes only the views whose bits are set. The pay item is observed through updateRegistration
 * and handed to the header binding, whose own bindings run last in every pass.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.OrderDetailTitleView;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.data.bean.InvoiceInfo2;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.utils.DateTimeUtil;

/**
 * Slots 0 to 15 of the mapped array are views with bound data, slot 16 is the included header and
 * slots 17 to 29 are views found by id, which adds up to the 30 passed to mapBindings.
 */
public class ActivityOrderDetailBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Observed model for the header; it is kept here so that executeBindings can hand it to the
     * header binding.
     */
    @Nullable
    private TitleBarViewModel mPayItem;
    /**
     * Not registered for observation, so changes made inside the same OrderDetail object only
     * appear after setOrderDetail or invalidateAll is called again.
     */
    @Nullable
    private OrderDetail mOrderDetail;
    // 0x1 header, 0x2 pay item, 0x4 order detail, 0x8 full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    public final TextView payAmountTxt;
    @NonNull
    public final LinearLayout topLL;
    @NonNull
    public final LinearLayout billLL;
    @NonNull
    public final TextView bottomTxt;
    @NonNull
    public final LinearLayout contactLL;
    @NonNull
    public final TextView contactPhone;
    @NonNull
    public final TextView contactQQ;
    @NonNull
    public final OrderDetailTitleView progressLayout;
    @NonNull
    public final LinearLayout custTitleLL;
    @NonNull
    public final TextView statusDesc;
    @NonNull
    public final TextView emptyTxt;
    /**
     * Binding of the included header_blue layout; it is registered as a contained binding so it is
     * invalidated and executed along with this one.
     */
    @Nullable
    public final HeaderBlueBinding header;
    @NonNull
    private final TextView originalPriceTxt;
    @NonNull
    private final TextView invoiceTitleTxt;
    @NonNull
    private final LinearLayout invoiceLL;
    @NonNull
    private final TextView invoiceAddrTxt;
    @NonNull
    private final TextView orderIdTxt;
    @NonNull
    private final TextView establishTimeTxt;
    @NonNull
    private final TextView orderTimeTxt;
    @NonNull
    private final TextView typeDetailTxt;
    @NonNull
    public final TextView statusDescTxt;
    @NonNull
    public final LinearLayout orderContentLL;
    @NonNull
    public final LinearLayout orderNameLL;
    @NonNull
    public final TextView orderNameTxt;
    @NonNull
    public final ImageView rightImg;
    @NonNull
    public final TextView payMoneyTxt;
    @NonNull
    public final LinearLayout shouldPayLL;
    @NonNull
    public final TextView textView;
    @NonNull
    public final TextView taxpayerNumTxt;
    @NonNull
    public final LinearLayout dateLL;

    public ActivityOrderDetailBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 is the number of observed local fields: slot 0 for the header and slot 1 for the
        // pay item, matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // Finds the layout's 30 views and includes using the include and id tables built in the
        // static block; those tables fix the array index of each entry.
        Object[] bindings = mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds);
        this.payAmountTxt = (TextView) bindings[7];
        // Views with bound data have their layout tag cleared once found, while views reached only
        // by id, such as billLL, keep their tags.
        this.payAmountTxt.setTag(null);
        this.topLL = (LinearLayout) bindings[0];
        this.topLL.setTag(null);
        this.billLL = (LinearLayout) bindings[25];
        this.bottomTxt = (TextView) bindings[1];
        this.bottomTxt.setTag(null);
        this.contactLL = (LinearLayout) bindings[26];
        this.contactPhone = (TextView) bindings[28];
        this.contactQQ = (TextView) bindings[27];
        // R.id.custTitle fills slot 18, so progressLayout is that view; in the same way statusDesc
        // is R.id.dataTxt (slot 19) and billLL is R.id.bill (slot 25).
        this.progressLayout = (OrderDetailTitleView) bindings[18];
        this.custTitleLL = (LinearLayout) bindings[17];
        this.statusDesc = (TextView) bindings[19];
        this.emptyTxt = (TextView) bindings[29];
        this.header = (HeaderBlueBinding) bindings[16];
        setContainedBinding(this.header);
        this.originalPriceTxt = (TextView) bindings[10];
        this.originalPriceTxt.setTag(null);
        this.invoiceTitleTxt = (TextView) bindings[12];
        this.invoiceTitleTxt.setTag(null);
        this.invoiceLL = (LinearLayout) bindings[13];
        this.invoiceLL.setTag(null);
        this.invoiceAddrTxt = (TextView) bindings[15];
        this.invoiceAddrTxt.setTag(null);
        this.orderIdTxt = (TextView) bindings[4];
        this.orderIdTxt.setTag(null);
        this.establishTimeTxt = (TextView) bindings[5];
        this.establishTimeTxt.setTag(null);
        this.orderTimeTxt = (TextView) bindings[6];
        this.orderTimeTxt.setTag(null);
        this.typeDetailTxt = (TextView) bindings[8];
        this.typeDetailTxt.setTag(null);
        this.statusDescTxt = (TextView) bindings[9];
        this.statusDescTxt.setTag(null);
        this.orderContentLL = (LinearLayout) bindings[22];
        this.orderNameLL = (LinearLayout) bindings[20];
        this.orderNameTxt = (TextView) bindings[3];
        this.orderNameTxt.setTag(null);
        this.rightImg = (ImageView) bindings[21];
        this.payMoneyTxt = (TextView) bindings[11];
        this.payMoneyTxt.setTag(null);
        this.shouldPayLL = (LinearLayout) bindings[24];
        this.textView = (TextView) bindings[23];
        this.taxpayerNumTxt = (TextView) bindings[14];
        this.taxpayerNumTxt.setTag(null);
        this.dateLL = (LinearLayout) bindings[2];
        this.dateLL.setTag(null);
        // Marks the root so the framework can find this binding again from the view.
        setRootTag(root);
        // Schedules the first full pass; no text is filled from data until that pass runs.
        invalidateAll();
    }

    /**
     * Sets only the full-rebind bit. Both masks in executeBindings contain it (12 for order views,
     * 10 for the header), so the next pass refreshes every view. The header keeps its own flags,
     * so it is invalidated separately.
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
     * Registers the model in observer slot 1 so its change events reach onChangePayItem, then sets
     * bit 2 and announces variable id 4, the same id setVariable maps to this setter.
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

    /**
     * Unlike the pay item, this object is not registered, so only calls to this setter mark bit 4.
     */
    public void setOrderDetail(@Nullable OrderDetail OrderDetail) {
        this.mOrderDetail = OrderDetail;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }

        notifyPropertyChanged(7);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return this.onChangeHeader((HeaderBlueBinding) object, fieldId);
            case 1:
                return this.onChangePayItem((TitleBarViewModel) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only fieldId 0, the all-properties event, sets bit 1. Bit 1 is in neither mask used by
     * executeBindings, so it only leads to a pass in which the header runs its own bindings.
     */
    private boolean onChangeHeader(HeaderBlueBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1L;
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * An all-properties change of the pay item sets bit 2, the same bit its setter sets, so the
     * header receives the model again.
     */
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
        int orderDetailShowDateBooleanIntInt = 0;
        int orderDetailShowBottomBooleanIntInt = 0;
        int isEnterpriseInt = 0;
        long dirtyFlagsLocal = 0L;
        String orderDetailOrderid = null;
        InvoiceInfo2 invoiceInfo = null;
        String orderDetailInvoiceInfoInvoiceTitle = null;
        boolean orderDetailShowDateBoolean = false;
        String orderDetailAudioSize = null;
        String orderDetailTypeDetailDesc = null;
        String orderDetailStatusWidthCompleteDesc = null;
        String orderDetailInvoiceInfoTaxpayerRegNum = null;
        String orderDetailOriginalPriceDes = null;
        String orderDetailInvoiceInfoAddrInfo = null;
        boolean isEnterpriseBoolean = false;
        String orderDetailOrdertimeString = null;
        boolean orderDetailShowBottomBoolean = false;
        String orderDetailPayMoneyStr = null;
        String orderDetailEstablishtime = null;
        String orderDetailBottomReqDes = null;
        String orderDetailOrdername = null;
        TitleBarViewModel payItem = null;
        String dateHmsStringStringDate = null;
        OrderDetail orderDetail1 = null;
        // Flags are copied and cleared under the lock, so a setter that runs during this pass sets
        // a bit that is kept for the next pass and not lost.
        synchronized (this) {
            dirtyFlagsLocal = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }

        payItem = this.mPayItem;
        orderDetail1 = this.mOrderDetail;
        // Mask 12 covers bits 4 and 8, a new order detail or a full rebind. After setOrderDetail
        // the flags are 4, so 12 & 4 is nonzero and every order view refreshes, while 10 & 4 is
        // zero and the header keeps its model.
        if ((12L & dirtyFlagsLocal) != 0L) {
            // With a null order detail every string stays null and every boolean false, so the
            // date, bottom and invoice sections are hidden.
            if (orderDetail1 != null) {
                orderDetailOrderid = orderDetail1.getOrderid();
                orderDetailOrdertimeString = orderDetail1.getOrdertime();
                orderDetailAudioSize = orderDetail1.getAudioSize();
                orderDetailShowDateBoolean = orderDetail1.isShowDate();
                orderDetailTypeDetailDesc = orderDetail1.getTypeDetailDesc();
                orderDetailStatusWidthCompleteDesc = orderDetail1.getStatusWidthCompleteDesc();
                invoiceInfo = orderDetail1.getInvoiceInfo();
                orderDetailOriginalPriceDes = orderDetail1.getOriginalPriceDes();
                orderDetailBottomReqDes = orderDetail1.getBottomReqDes();
                orderDetailEstablishtime = orderDetail1.getEstablishtime();
                orderDetailPayMoneyStr = orderDetail1.getPayMoneyStr();
                orderDetailOrdername = orderDetail1.getOrdername();
                orderDetailShowBottomBoolean = orderDetail1.isShowBottom();
            }

            if ((12L & dirtyFlagsLocal) != 0L) {
                if (orderDetailShowDateBoolean) {
                    dirtyFlagsLocal |= 512L;
                } else {
                    dirtyFlagsLocal |= 256L;
                }
            }

            if ((12L & dirtyFlagsLocal) != 0L) {
                if (orderDetailShowBottomBoolean) {
                    dirtyFlagsLocal |= 32L;
                } else {
                    dirtyFlagsLocal |= 16L;
                }
            }

            dateHmsStringStringDate = DateTimeUtil.formatHmsString(orderDetailOrdertimeString);
            // 0 and 8 are View.VISIBLE and View.GONE, so the date row shows only when isShowDate
            // is true and the bottom text only when isShowBottom is true.
            orderDetailShowDateBooleanIntInt = orderDetailShowDateBoolean ? 0 : 8;
            orderDetailShowBottomBooleanIntInt = orderDetailShowBottomBoolean ? 0 : 8;
            // A null invoice leaves isEnterprise false, so the invoice block is hidden and its
            // texts are bound to null.
            if (invoiceInfo != null) {
                orderDetailInvoiceInfoInvoiceTitle = invoiceInfo.getInvoiceTitle();
                orderDetailInvoiceInfoAddrInfo = invoiceInfo.getAddrInfo();
                orderDetailInvoiceInfoTaxpayerRegNum = invoiceInfo.getTaxpayerRegNum();
                isEnterpriseBoolean = invoiceInfo.isEnterprise();
            }

            // The invoice block is shown only for enterprise invoices.
            isEnterpriseInt = isEnterpriseBoolean ? 0 : 8;
            if ((12L & dirtyFlagsLocal) != 0L) {
                if (isEnterpriseBoolean) {
                    dirtyFlagsLocal |= 128L;
                } else {
                    dirtyFlagsLocal |= 64L;
                }
            }
        } else {
            orderDetailOrderid = null;
            invoiceInfo = null;
            orderDetailInvoiceInfoTaxpayerRegNum = null;
        }

        // All order views are written in one block from the values computed above. A new view
        // bound to OrderDetail needs its setter here under the same mask, or it will never
        // refresh.
        if ((12L & dirtyFlagsLocal) != 0L) {
            TextViewBindingAdapter.setText(this.payAmountTxt, orderDetailAudioSize);
            TextViewBindingAdapter.setText(this.bottomTxt, orderDetailBottomReqDes);
            this.bottomTxt.setVisibility(orderDetailShowBottomBooleanIntInt);
            TextViewBindingAdapter.setText(this.originalPriceTxt, orderDetailOriginalPriceDes);
            TextViewBindingAdapter.setText(this.invoiceTitleTxt, orderDetailInvoiceInfoInvoiceTitle);
            this.invoiceLL.setVisibility(isEnterpriseInt);
            TextViewBindingAdapter.setText(this.invoiceAddrTxt, orderDetailInvoiceInfoAddrInfo);
            TextViewBindingAdapter.setText(this.orderIdTxt, orderDetailOrderid);
            TextViewBindingAdapter.setText(this.establishTimeTxt, orderDetailEstablishtime);
            TextViewBindingAdapter.setText(this.orderTimeTxt, dateHmsStringStringDate);
            TextViewBindingAdapter.setText(this.typeDetailTxt, orderDetailTypeDetailDesc);
            TextViewBindingAdapter.setText(this.statusDescTxt, orderDetailStatusWidthCompleteDesc);
            TextViewBindingAdapter.setText(this.orderNameTxt, orderDetailOrdername);
            TextViewBindingAdapter.setText(this.payMoneyTxt, orderDetailPayMoneyStr);
            TextViewBindingAdapter.setText(this.taxpayerNumTxt, orderDetailInvoiceInfoTaxpayerRegNum);
            this.dateLL.setVisibility(orderDetailShowDateBooleanIntInt);
        }

        // Mask 10 covers bits 2 and 8, a new or changed pay item or a full rebind; a null pay item
        // is passed on unchanged.
        if ((10L & dirtyFlagsLocal) != 0L) {
            this.header.setViewModel(payItem);
        }

        // Runs the header's pending bindings after its model is set, so the header shows the model
        // given in this same pass.
        executeBindingsOn(this.header);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setPayItem((TitleBarViewModel) variable);
        } else if (7 == variableId) {
            setOrderDetail((OrderDetail) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityOrderDetailBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_order_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        } else {
            return new ActivityOrderDetailBinding(bindingComponent, view);
        }
    }

    static {
        // Index 0, the root, includes header_blue in slot 16, inflated from R.layout.header_blue.
        sIncludes = new IncludedLayouts(30);
        sIncludes.setIncludes(0, new String[]{"header_blue"}, new int[]{16}, new int[]{R.layout.header_blue});
        // Maps each view reached only by id to a slot from 17 to 29; these slot numbers must match
        // the casts in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.custTitleLL, 17);
        sViewsWithIds.put(R.id.custTitle, 18);
        sViewsWithIds.put(R.id.dataTxt, 19);
        sViewsWithIds.put(R.id.orderNameLL, 20);
        sViewsWithIds.put(R.id.rightImg, 21);
        sViewsWithIds.put(R.id.orderContenLL, 22);
        sViewsWithIds.put(R.id.textView, 23);
        sViewsWithIds.put(R.id.shouldPayLL, 24);
        sViewsWithIds.put(R.id.bill, 25);
        sViewsWithIds.put(R.id.contactLL, 26);
        sViewsWithIds.put(R.id.contactQQ, 27);
        sViewsWithIds.put(R.id.contactPhone, 28);
        sViewsWithIds.put(R.id.emptyTxt, 29);
    }
}
