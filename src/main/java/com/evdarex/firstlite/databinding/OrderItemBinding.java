/*
 * Fills an order list row from an OrderInfo3 object: setOrder stores the order, marks it dirty and
 * requests a rebind. executeBindings then reads every display string and flag from the order,
 * formats the order time, and turns three booleans into visibility values for the two buttons and
 * the price. Every write to the views happens together, under the 3L mask that covers both an
 * order change and a full invalidation. setVariable routes id 7 to setOrder, so generic callers
 * and the typed setter follow the same path.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.data.bean.OrderInfo3;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.common.StringUtils;

public class OrderItemBinding extends ViewDataBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Only the image view is found by id, at slot 8; slots 1 to 7 are the views tagged for binding
    * in the layout.
    */
   private static final SparseIntArray sViewsWithIds;
   @Nullable
   private OrderInfo3 order;
   /**
    * Bit 1 means the order changed and bit 2 means everything is invalid. Bits 4 to 128 are only
    * ever set on the local copy inside executeBindings.
    */
   private long mDirtyFlags = -1L;
   @NonNull
   public final LinearLayout rootLayout;
   @NonNull
   public final TextView typeDesc;
   @NonNull
   public final TextView orderTime;
   @NonNull
   public final ImageView img;
   @NonNull
   public final Button leftButton;
   @NonNull
   public final TextView payMoney;
   @NonNull
   public final TextView orderName;
   @NonNull
   public final Button rightButton;
   @NonNull
   public final TextView statusText;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.img, 8);
   }

   public OrderItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // No observable field slots are reserved, which is why onFieldChange always returns false.
      super(bindingComponent, root, 0);
      Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
      this.rootLayout = (LinearLayout)bindings[0];
      // Each view that mapBindings found by its binding tag has that tag cleared right after the
      // lookup.
      this.rootLayout.setTag(null);
      this.typeDesc = (TextView)bindings[3];
      this.typeDesc.setTag(null);
      this.orderTime = (TextView)bindings[2];
      this.orderTime.setTag(null);
      this.img = (ImageView)bindings[8];
      this.leftButton = (Button)bindings[6];
      this.leftButton.setTag(null);
      this.payMoney = (TextView)bindings[5];
      this.payMoney.setTag(null);
      this.orderName = (TextView)bindings[1];
      this.orderName.setTag(null);
      this.rightButton = (Button)bindings[7];
      this.rightButton.setTag(null);
      this.statusText = (TextView)bindings[4];
      this.statusText.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Sets bit 2, which is inside the 3L mask, so the next pass rewrites every bound view.
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         boolean pending = this.mDirtyFlags != 0L;
         return pending;
      }
   }

   /**
    * Order is significant: the field is set before the dirty bit and the rebind request, so the
    * pass that follows reads the new order. A null order is accepted and blanks the row in
    * executeBindings.
    */
   public void setOrder(@Nullable OrderInfo3 order) {
      this.order = order;
      synchronized(this) {
         this.mDirtyFlags |= 1L;
      }

      // Id 7 is the same id that setVariable routes here, so observers of this binding hear that
      // the order variable changed.
      this.notifyPropertyChanged(7);
      super.requestRebind();
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

      String orderLeftStr = null;
      int btnLeftVisbileFlag = 0;
      String orderTimeStr = null;
      String orderTypeDesc = null;
      int btnRightVisbileFlag = 0;
      String orderStatusDesc = null;
      String orderRightStr = null;
      int priceVisbileFlag = 0;
      String orderpriceStr = null;
      String orderStatusStr = null;
      OrderInfo3 orderObj = this.order;
      String orderName = null;
      boolean orderRightBtnVisible = false;
      boolean orderLeftBtnVisible = false;
      // Both bit 1 (the order changed) and bit 2 (full invalidation) fall inside 3L. For example,
      // after setOrder alone the mask is 1, and 1 & 3 is nonzero, so the order is read again.
      if((3L & dirtyFlags) != 0L) {
         // With a null order every string stays null and every boolean stays false, so the two
         // buttons and the price end up hidden.
         if(orderObj != null) {
            orderLeftStr = orderObj.getLeftStr();
            orderTypeDesc = orderObj.getTypeDesc();
            orderTimeStr = orderObj.getOrdertime();
            orderRightBtnVisible = orderObj.rightBtnShow();
            orderStatusDesc = orderObj.getStatusStr();
            orderRightStr = orderObj.getRightStr();
            orderpriceStr = orderObj.getPayMoneyStr();
            orderStatusStr = orderObj.getOrderstatus();
            orderLeftBtnVisible = orderObj.leftBtnShow();
            orderName = orderObj.getOrdername();
         }

         // These branch bits mark which visibility case was chosen: 8 for a shown right button, 4
         // for a hidden one; 32 and 16 play the same role for the left button.
         if((3L & dirtyFlags) != 0L) {
            if(orderRightBtnVisible) {
               dirtyFlags |= 8L;
            } else {
               dirtyFlags |= 4L;
            }
         }

         if((3L & dirtyFlags) != 0L) {
            if(orderLeftBtnVisible) {
               dirtyFlags |= 32L;
            } else {
               dirtyFlags |= 16L;
            }
         }

         // The raw time string is formatted here and later takes the place of orderTimeStr, so the
         // orderTime view shows the formatted value.
         String formattedTime = DateTimeUtil.formatHmsString(orderTimeStr);
         // 0 = View.VISIBLE, 8 = View.GONE
         btnRightVisbileFlag = orderRightBtnVisible?0:8;
         // The price appears only when the order status matches "2" under
         // StringUtils.equalsTrimmed; for example, status "1" gives priceVisbileFlag 8 and
         // payMoney is hidden.
         boolean showPrice = StringUtils.equalsTrimmed(orderStatusStr, "2");
         priceVisbileFlag = showPrice?0:8;
         btnLeftVisbileFlag = orderLeftBtnVisible?0:8;
         if((3L & dirtyFlags) != 0L) {
            // 128 records that the price is shown and 64 that it is hidden.
            if(showPrice) {
               dirtyFlags |= 128L;
            } else {
               dirtyFlags |= 64L;
            }
         }

         orderTimeStr = formattedTime;
      }

      // All view writes are grouped under the same mask test, so one dirty bit refreshes every
      // text and visibility together. The buttons get both their visibility and their label.
      if((3L & dirtyFlags) != 0L) {
         TextViewBindingAdapter.setText(this.typeDesc, orderTypeDesc);
         TextViewBindingAdapter.setText(this.orderTime, orderTimeStr);
         this.leftButton.setVisibility(btnLeftVisbileFlag);
         TextViewBindingAdapter.setText(this.leftButton, orderLeftStr);
         TextViewBindingAdapter.setText(this.payMoney, orderpriceStr);
         this.payMoney.setVisibility(priceVisbileFlag);
         TextViewBindingAdapter.setText(this.orderName, orderName);
         this.rightButton.setVisibility(btnRightVisbileFlag);
         TextViewBindingAdapter.setText(this.rightButton, orderRightStr);
         TextViewBindingAdapter.setText(this.statusText, orderStatusDesc);
      }

   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // Only id 7 is recognised. The value is cast to OrderInfo3, so a value of another type
      // throws ClassCastException, while null is passed on to setOrder.
      if (7 == variableId) {
         setOrder((OrderInfo3) variable);
      } else {
         return false;
      }
      return true;
   }

   @NonNull
   public static OrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static OrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
      // Inflates adapter_order_item, and DataBindingUtil constructs this binding for the inflated
      // root.
      return (OrderItemBinding)DataBindingUtil.<OrderItemBinding>inflate(inflater, R.layout.adapter_order_item, root, attachToRoot, bindingComponent);
   }

   @NonNull
   public static OrderItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // Only a view tagged as the adapter_order_item root is accepted; any other tag throws.
      if("layout/adapter_order_item_0".equals(view.getTag())) {
         return new OrderItemBinding(bindingComponent, view);
      } else {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
   }
}
