/*
 * Binds the ticket fragment layout, pulling six views out of the inflated tree into public fields:
 * an empty-state panel, a wrapper layout, a tips panel, a pull-to-refresh container, the list
 * RecyclerView and an add button. It has no variables or observable fields, so the binding's state
 * is just dirtyFlags. invalidateAll sets it, executeBindings clears it, and hasPendingBindings
 * reports whether it is nonzero.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.andview.refreshview.XRefreshView;
import com.evdarex.firstlite.R;

public class TicketFragmentBinding extends android.databinding.ViewDataBinding {
   @Nullable
   private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
   @Nullable
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   @NonNull
   public final Button cardAddBtn;
   @NonNull
   public final LinearLayout cardBindTips;
   @NonNull
   public final LinearLayout cardEmpty;
   @NonNull
   public final LinearLayout cardLayoutWrap;
   @NonNull
   public final RecyclerView careRecyclerView;
   private long dirtyFlags;
   @NonNull
   private final LinearLayout rootLayout;
   @NonNull
   public final XRefreshView xrefreshView;

   static {
      // Each id's number is the array index the constructor casts from, so any change here must
      // match those casts.
      sViewsWithIds.put(R.id.card_empty, 1);
      sViewsWithIds.put(R.id.card_layout_wrap, 2);
      sViewsWithIds.put(R.id.card_bind_tips, 3);
      sViewsWithIds.put(R.id.xrefreshview, 4);
      sViewsWithIds.put(R.id.care_recycler_view, 5);
      sViewsWithIds.put(R.id.card_add_btn, 6);
   }

   public TicketFragmentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      super(bindingComponent, root, 0);
      this.dirtyFlags = -1L;
      // Length 7 is the root slot plus the six ids above.
      Object[] views = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
      this.cardAddBtn = (Button)views[6];
      this.cardBindTips = (LinearLayout)views[3];
      this.cardEmpty = (LinearLayout)views[1];
      this.cardLayoutWrap = (LinearLayout)views[2];
      this.careRecyclerView = (RecyclerView)views[5];
      this.rootLayout = (LinearLayout)views[0];
      // Clears the layout-marker tag that bind checked, before setRootTag tags the root for this
      // binding.
      this.rootLayout.setTag(null);
      this.xrefreshView = (XRefreshView)views[4];
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      return false;
   }

   @NonNull
   public static TicketFragmentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
      // A null tag also fails this check and throws.
      if (!"layout/fragment_ticket_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new TicketFragmentBinding(bindingComponent, view);
      }
   }

   public void invalidateAll() {
      synchronized(this) {
         this.dirtyFlags = 1L;
      }

      // Marking dirty then calling requestRebind() requests a rebinding pass.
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
      // Returns false because no observable field is registered; the super call passes 0 slots.
      return false;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         long flags = this.dirtyFlags;
         // Done under the same lock invalidateAll uses, so the read and reset cannot interleave
         // with a new invalidate.
         this.dirtyFlags = 0L;
      }
   }
}
