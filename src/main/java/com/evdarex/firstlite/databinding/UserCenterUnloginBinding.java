/*
 * Binds the logged-out user center layout, mapping its root LinearLayout, a start Button and two
 * LinearLayout rows (share and about) into fields. It holds no variables or observable fields; its
 * only state is dirtyFlags, which the constructor sets through invalidateAll and executeBindings
 * resets to zero.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;

public class UserCenterUnloginBinding extends android.databinding.ViewDataBinding {
   @Nullable
   private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
   @Nullable
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long dirtyFlags;
   @NonNull
   private final LinearLayout rootLayout;
   @NonNull
   public final LinearLayout userCenterAbout;
   @NonNull
   public final LinearLayout userCenterShare;
   @NonNull
   public final Button userCenterStart;

   static {
      // These become slots 1 to 3 in the views array, and the constructor's casts depend on these
      // numbers.
      sViewsWithIds.put(R.id.user_center_start, 1);
      sViewsWithIds.put(R.id.user_center_share, 2);
      sViewsWithIds.put(R.id.user_center_about, 3);
   }

   public UserCenterUnloginBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      super(bindingComponent, root, 0);
      this.dirtyFlags = -1L;
      // Length 4 holds the root at slot 0 plus the three mapped ids.
      Object[] views = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
      this.rootLayout = (LinearLayout)views[0];
      // Removes the layout-marker tag that bind verified, so setRootTag can tag the root for this
      // binding.
      this.rootLayout.setTag(null);
      this.userCenterAbout = (LinearLayout)views[3];
      this.userCenterShare = (LinearLayout)views[2];
      this.userCenterStart = (Button)views[1];
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      return false;
   }

   @NonNull
   public static UserCenterUnloginBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
      // Guards against binding a view inflated from another layout; the exception message includes
      // the tag that was actually found.
      if (!"layout/fragment_user_center_unlogin_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new UserCenterUnloginBinding(bindingComponent, view);
      }
   }

   public void invalidateAll() {
      synchronized(this) {
         // Assigns rather than ORs, so any earlier bits are replaced by 1.
         this.dirtyFlags = 1L;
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
      // No field is observed, so no change ever marks this binding dirty.
      return false;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         long flags = this.dirtyFlags;
         this.dirtyFlags = 0L;
      }
   }
}
