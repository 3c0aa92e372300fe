/*
 * Binds the recharge card type fragment layout. The constructor maps the root LinearLayout and the
 * card type RecyclerView out of the inflated tree and exposes the grid as a public field. The
 * binding takes no layout variables but keeps one observable slot; changes arriving through
 * onFieldChange and onChangeCardType set a bit in dirtyFlags. invalidateAll and onChangeCardType
 * write dirtyFlags under the object lock, and executeBindings clears it, which is all that
 * hasPendingBindings checks.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

public class RechargeCardTypeBinding extends android.databinding.ViewDataBinding {
   @Nullable
   private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
   @Nullable
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   @NonNull
   public final RecyclerView cardTypeGrid;
   /**
    * Pending-work bits: value 1 comes from a card type change and value 2 from invalidateAll; any
    * nonzero value counts as pending.
    */
   private long dirtyFlags;
   @NonNull
   private final LinearLayout rootLayout;

   static {
      // Maps the view id to its slot for mapBindings; slot 0 is left for the root, so the grid
      // takes slot 1.
      sViewsWithIds.put(R.id.cardTypeGrid, 1);
   }

   public RechargeCardTypeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      // The 1 declares one observable local field slot, which reaches onFieldChange as
      // localFieldId 0.
      super(bindingComponent, root, 1);
      this.dirtyFlags = -1L;
      Object[] views = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
      this.cardTypeGrid = (RecyclerView)views[1];
      this.rootLayout = (LinearLayout)views[0];
      this.rootLayout.setTag(null);
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      return false;
   }

   @NonNull
   public static RechargeCardTypeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
      if (!"layout/fragment_recharge_card_type_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new RechargeCardTypeBinding(bindingComponent, view);
      }
   }

   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         return this.dirtyFlags != 0L;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed;
      switch (localFieldId) {
         case 0:
            changed = this.onChangeCardType((TitleBarViewModel)object, fieldId);
            break;
         default:
            changed = false;
            break;
      }

      return changed;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         long flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
   }

   private boolean onChangeCardType(TitleBarViewModel model, int fieldId) {
      boolean changed;
      // Only field id 0 marks the binding dirty; any other id leaves the flags alone and returns
      // false.
      if (fieldId == 0) {
         synchronized(this) {
            this.dirtyFlags |= 1L;
            changed = true;
         }
      } else {
         changed = false;
      }

      return changed;
   }
}
