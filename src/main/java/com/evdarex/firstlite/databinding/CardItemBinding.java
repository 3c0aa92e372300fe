/*
 * Binds the card item layout to a set of public view references and tracks rebind requests through
 * a lock-guarded dirty bit mask. The constructor walks the inflated tree once with mapBindings,
 * keeps each located view in a final field, then calls invalidateAll so the first binding pass is
 * queued. Changes reported for the single observable slot set a dirty bit through onFieldChange
 * and onChangeCardItem. executeBindings only drains the mask and writes nothing to the views. The
 * card field is stored by setCard but does not take part in that flow.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.card.model.CardInfo;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

public class CardItemBinding extends ViewDataBinding {
   /**
    * No included sub-layouts exist, so mapBindings is given null for includes.
    */
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps each view resource id to its slot in the array that mapBindings returns; slot 0 is
    * reserved for the root, so the slots here run from 1 to 13.
    */
   private static final SparseIntArray sViewsWithIds;
   @Nullable
   private CardInfo card;
   /**
    * Bit 1 comes from an observable change and bit 4 from invalidateAll; zero means no pass is
    * pending. The starting -1 lasts only until the constructor calls invalidateAll.
    */
   private long mDirtyFlags = -1L;
   public final TextView bindCardValid;
   @NonNull
   public final LinearLayout cardItem;
   @NonNull
   public final TextView cardNo;
   @NonNull
   public final TextView cardOverage;
   @NonNull
   public final TextView cardOverageContent;
   @NonNull
   public final TextView cardOverageDiscard;
   @NonNull
   public final TextView cardTotal;
   @NonNull
   public final TextView cardTotalContent;
   @NonNull
   public final TextView cardType;
   @NonNull
   public final TextView cardValidPeriod;
   @NonNull
   public final TextView cardValidPeriodContent;
   @NonNull
   public final ImageView checkecView;
   @NonNull
   public final RelativeLayout checkedRL;
   @NonNull
   private final LinearLayout rootLayout;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.checkedRL, 1);
      sViewsWithIds.put(R.id.card_item, 2);
      sViewsWithIds.put(R.id.card_type, 3);
      sViewsWithIds.put(R.id.card_overage, 4);
      sViewsWithIds.put(R.id.card_overage_content, 5);
      sViewsWithIds.put(R.id.card_overage_discard, 6);
      sViewsWithIds.put(R.id.card_total, 7);
      sViewsWithIds.put(R.id.card_total_content, 8);
      sViewsWithIds.put(R.id.card_no, 9);
      sViewsWithIds.put(R.id.card_valid_period, 10);
      sViewsWithIds.put(R.id.card_valid_period_content, 11);
      sViewsWithIds.put(R.id.bind_card_valid, 12);
      sViewsWithIds.put(R.id.checkecView, 13);
   }

   public CardItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // The last argument reserves one observable field slot, which is the localFieldId 0 that
      // onFieldChange handles.
      super(bindingComponent, root, 1);
      // The array size of 14 is the root in slot 0 plus the thirteen ids registered in the static
      // block.
      Object[] bindings = mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds);
      this.bindCardValid = (TextView)bindings[12];
      this.cardItem = (LinearLayout)bindings[2];
      this.cardNo = (TextView)bindings[9];
      this.cardOverage = (TextView)bindings[4];
      this.cardOverageContent = (TextView)bindings[5];
      this.cardOverageDiscard = (TextView)bindings[6];
      this.cardTotal = (TextView)bindings[7];
      this.cardTotalContent = (TextView)bindings[8];
      this.cardType = (TextView)bindings[3];
      this.cardValidPeriod = (TextView)bindings[10];
      this.cardValidPeriodContent = (TextView)bindings[11];
      this.checkecView = (ImageView)bindings[13];
      this.checkedRL = (RelativeLayout)bindings[1];
      this.rootLayout = (LinearLayout)bindings[0];
      // Clears the binding tag that mapBindings used to find the root, leaving only the tag set by
      // setRootTag.
      this.rootLayout.setTag(null);
      // Associates this binding with the root view so that it can be looked up again from that
      // view.
      this.setRootTag(root);
      // Queues the first executeBindings pass; without it hasPendingBindings would still be true
      // from the -1 start value.
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Overwrites the whole mask rather than OR-ing into it, so bit 1 is dropped and only bit
         // 4 remains.
         this.mDirtyFlags = 4L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // True while any bit is set; it turns false again only once executeBindings has zeroed
         // the mask.
         boolean pending = this.mDirtyFlags != 0L;
         return pending;
      }
   }

   /**
    * Keeps the given card, which may be null, in the card field; this call changes neither
    * mDirtyFlags nor the pending rebind state.
    */
   public void setCard(@Nullable CardInfo card) {
      this.card = card;
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      switch(localFieldId) {
      case 0:
         changed = this.onChangeCardItem((TitleBarViewModel)object, fieldId);
         break;
      default:
         changed = false;
      }

      return changed;
   }

   private boolean onChangeCardItem(TitleBarViewModel CardItem, int fieldId) {
      boolean changed = false;
      switch(fieldId) {
      // Field id 0 is the data binding id for "all properties", so only a whole-object change sets
      // bit 1; any other field id returns false and no rebind follows.
      case 0:
         synchronized(this) {
            this.mDirtyFlags |= 1L;
         }

         changed = true;
      }

      return changed;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // The mask is copied and zeroed in one locked step, so a flag set by another thread
         // afterwards is kept for the next pass.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // No variable is accepted through the generic path, so callers of setVariable always get
      // false.
      return false;
   }

   @NonNull
   public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      // Uses the application-wide default binding component.
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static CardItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
      // Inflates the adapter_card_item layout through DataBindingUtil, which ends up in this
      // class's constructor.
      return (CardItemBinding)DataBindingUtil.<CardItemBinding>inflate(inflater, R.layout.adapter_card_item, root, attachToRoot, bindingComponent);
   }

   @NonNull
   public static CardItemBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // Accepts only a view whose tag marks it as the root of adapter_card_item; any other tag,
      // including null, throws.
      if("layout/adapter_card_item_0".equals(view.getTag())) {
         return new CardItemBinding(bindingComponent, view);
      } else {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
   }
}
