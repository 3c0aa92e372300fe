/*
 * Binds the recharge card item layout to public view references for the pay button, price and
 * labels. It has no variables and no observable slots, so the mask can only be set by
 * invalidateAll. executeBindings just clears the mask, and the views keep what the layout or
 * outside code puts in them. Instances come from the static inflate and bind factories, which both
 * end in the constructor.
 */
package com.evdarex.firstlite.databinding;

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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class RechargeCardBinding extends ViewDataBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Slots 1 to 6 of the mapBindings result are given to view ids; slot 0 is the root.
    */
   private static final SparseIntArray sViewsWithIds;
   /**
    * Only bit 1, set by invalidateAll, is ever used; the -1 start value is replaced in the
    * constructor.
    */
   private long mDirtyFlags = -1L;
   @NonNull
   public final TextView discount;
   @NonNull
   public final TextView duration;
   @NonNull
   public final RelativeLayout itemLL;
   @NonNull
   private final LinearLayout rootLayout;
   @NonNull
   public final TextView money;
   @NonNull
   public final Button payBtn;
   @NonNull
   public final TextView price;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.itemLL, 1);
      sViewsWithIds.put(R.id.discount, 2);
      sViewsWithIds.put(R.id.duration, 3);
      sViewsWithIds.put(R.id.money, 4);
      sViewsWithIds.put(R.id.price, 5);
      sViewsWithIds.put(R.id.payBtn, 6);
   }

   public RechargeCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // Zero observable slots are reserved, which matches onFieldChange always returning false.
      super(bindingComponent, root, 0);
      // The size of 7 is the root plus six id slots.
      Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
      this.discount = (TextView)bindings[2];
      this.duration = (TextView)bindings[3];
      this.itemLL = (RelativeLayout)bindings[1];
      this.rootLayout = (LinearLayout)bindings[0];
      // Clears the binding tag that mapBindings used to find the root view.
      this.rootLayout.setTag(null);
      this.money = (TextView)bindings[4];
      this.payBtn = (Button)bindings[6];
      this.price = (TextView)bindings[5];
      // Links this binding to the root view so that it can be found again from the view.
      this.setRootTag(root);
      // Queues one pass whose only effect is to clear the mask.
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Bit 1 is the only flag this binding defines.
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // True from construction or an invalidation until the pending pass clears the mask.
         boolean pending = this.mDirtyFlags != 0L;
         return pending;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      // No observables are watched, so no change ever triggers a rebind.
      return false;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // Reading and zeroing under the lock keeps hasPendingBindings consistent with the pass
         // that has run.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // This binding declares no variables.
      return false;
   }

   @NonNull
   public static RechargeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static RechargeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
      // Inflates adapter_recharge_card with the component the caller supplies.
      return (RechargeCardBinding)DataBindingUtil.<RechargeCardBinding>inflate(inflater, R.layout.adapter_recharge_card, root, attachToRoot, bindingComponent);
   }

   @NonNull
   public static RechargeCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // Throws unless the view carries the adapter_recharge_card root tag.
      if("layout/adapter_recharge_card_0".equals(view.getTag())) {
         return new RechargeCardBinding(bindingComponent, view);
      } else {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
   }
}
