/*
 * Binds the record fragment layout, mapping its root LinearLayout and two ImageViews out of the
 * inflated tree into fields. It declares no layout variables and no observable fields, so
 * setVariable and onFieldChange always return false. dirtyFlags changes only through invalidateAll
 * and executeBindings, both under the object lock.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;

public class RecordFragmentBinding extends android.databinding.ViewDataBinding {
   @Nullable
   private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
   @Nullable
   private static final SparseIntArray sViewsWithIds = new SparseIntArray();
   private long dirtyFlags;
   @NonNull
   public final ImageView loginPasswordMakeSure;
   @NonNull
   public final ImageView recordBtn;
   @NonNull
   private final LinearLayout rootLayout;

   static {
      sViewsWithIds.put(R.id.recordBtn, 1);
      sViewsWithIds.put(R.id.login_password_make_sure, 2);
   }

   public RecordFragmentBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
      // Zero observable local field slots, which matches onFieldChange ignoring every change.
      super(bindingComponent, root, 0);
      this.dirtyFlags = -1L;
      // Length 3 gives slot 0 to the root and slots 1 and 2 to the ids in sViewsWithIds.
      Object[] views = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
      this.loginPasswordMakeSure = (ImageView)views[2];
      this.rootLayout = (LinearLayout)views[0];
      this.rootLayout.setTag(null);
      this.recordBtn = (ImageView)views[1];
      this.setRootTag(root);
      this.invalidateAll();
   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      return false;
   }

   @NonNull
   public static RecordFragmentBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
      // Rejects any view whose tag is not this layout's marker, including an untagged view,
      // because equals on the literal returns false for null.
      if (!"layout/fragment_record_0".equals(view.getTag())) {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      } else {
         return new RecordFragmentBinding(bindingComponent, view);
      }
   }

   public void invalidateAll() {
      synchronized(this) {
         // Bit 1 is the only flag here, so this both marks all views dirty and starts the pass
         // through requestRebind().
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
      return false;
   }

   @Override
   protected void executeBindings() {
      synchronized(this) {
         long flags = this.dirtyFlags;
         // Zeroing here is what makes hasPendingBindings return false after a pass.
         this.dirtyFlags = 0L;
      }
   }
}
