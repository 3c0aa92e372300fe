/*
 * Binds the generic item layout to a handful of public view references with a lock-guarded dirty
 * mask. Construction finds the views once through mapBindings and then queues a pass with
 * invalidateAll. A change in the one observable slot sets bit 1 through onFieldChange and
 * onChangeItem. executeBindings only resets the mask and does not write to any view.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

public class ItemViewBinding extends ViewDataBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Assigns slots 1 to 5 in the mapBindings result to view ids; slot 0 is always the root.
    */
   private static final SparseIntArray sViewsWithIds;
   /**
    * Bit 1 is set by onChangeItem and bit 2 by invalidateAll. The initial -1 is overwritten during
    * construction.
    */
   private long mDirtyFlags = -1L;
   @NonNull
   public final CheckBox checked;
   @NonNull
   public final LinearLayout checkedLL;
   public final TextView fileName;
   public final ImageView imgType;
   @NonNull
   public final LinearLayout checkedLL2;
   private final LinearLayout rootLayout;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.itemLL, 1);
      sViewsWithIds.put(R.id.checkedLL, 2);
      sViewsWithIds.put(R.id.checked, 3);
      sViewsWithIds.put(R.id.imgType, 4);
      sViewsWithIds.put(R.id.fileName, 5);
   }

   public ItemViewBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // One observable slot is reserved, which onFieldChange sees as localFieldId 0.
      super(bindingComponent, root, 1);
      // The array size of 6 is the root plus the five registered ids.
      Object[] bindings = mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds);
      this.checked = (CheckBox)bindings[3];
      this.checkedLL = (LinearLayout)bindings[2];
      this.fileName = (TextView)bindings[5];
      this.imgType = (ImageView)bindings[4];
      // Slot 1 is the one registered for the itemLL id, so that view is held in checkedLL2.
      this.checkedLL2 = (LinearLayout)bindings[1];
      this.rootLayout = (LinearLayout)bindings[0];
      // Clears the tag that mapBindings matched on the root.
      this.rootLayout.setTag(null);
      this.setRootTag(root);
      // Queues the first pass so that hasPendingBindings drops to false once it runs.
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Assigning rather than OR-ing leaves only bit 2 set.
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

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      boolean changed = false;
      switch(localFieldId) {
      case 0:
         changed = this.onChangeItem((TitleBarViewModel)object, fieldId);
         break;
      default:
         changed = false;
      }

      return changed;
   }

   private boolean onChangeItem(TitleBarViewModel item, int fieldId) {
      boolean changed = false;
      switch(fieldId) {
      // Field id 0 is the all-properties id; only that case sets bit 1.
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
         // The read and the reset happen under one lock, so flags set during the pass survive into
         // the next one.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // No variable ids are recognised here.
      return false;
   }

   @NonNull
   public static ItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static ItemViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
      // Inflates adapter_item_view, and DataBindingUtil builds this binding for the result.
      return (ItemViewBinding)DataBindingUtil.<ItemViewBinding>inflate(inflater, R.layout.adapter_item_view, root, attachToRoot, bindingComponent);
   }

   @NonNull
   public static ItemViewBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // Accepts only the adapter_item_view root tag and throws for anything else, including a
      // missing tag.
      if("layout/adapter_item_view_0".equals(view.getTag())) {
         return new ItemViewBinding(bindingComponent, view);
      } else {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
   }
}
