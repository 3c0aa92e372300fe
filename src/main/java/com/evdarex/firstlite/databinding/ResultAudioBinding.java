/*
 * Binds the audio result item layout to public references for its root and three text views. It
 * has no variables and no observables, so the dirty mask is only set by invalidateAll, and
 * executeBindings merely clears it. The text is left to the layout or outside code. The inflate
 * and bind factories both create instances through the constructor.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class ResultAudioBinding extends ViewDataBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * The audio name and the two description views take slots 1 to 3; the root takes slot 0.
    */
   private static final SparseIntArray sViewsWithIds;
   /**
    * Bit 1 from invalidateAll is the only flag; the -1 start value is overwritten during
    * construction.
    */
   private long mDirtyFlags = -1L;
   @NonNull
   public final LinearLayout rootLayout;
   @NonNull
   public final TextView audioName;
   @NonNull
   public final TextView desc;
   @NonNull
   public final TextView desc2;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.audioName, 1);
      sViewsWithIds.put(R.id.desc, 2);
      sViewsWithIds.put(R.id.desc2, 3);
   }

   public ResultAudioBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // No observable slots are reserved, so onFieldChange never handles a field.
      super(bindingComponent, root, 0);
      // The array size of 4 covers the root plus three id slots.
      Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
      this.rootLayout = (LinearLayout)bindings[0];
      // Clears the tag that identified the root to mapBindings.
      this.rootLayout.setTag(null);
      this.audioName = (TextView)bindings[1];
      this.desc = (TextView)bindings[2];
      this.desc2 = (TextView)bindings[3];
      this.setRootTag(root);
      // Queues the first pass, which only resets the mask.
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         this.mDirtyFlags = 1L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Reports a pending pass until executeBindings zeroes the mask.
         boolean pending = this.mDirtyFlags != 0L;
         return pending;
      }
   }

   @Override
   protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
      return false;
   }

   @Override
   protected void executeBindings() {
      long dirtyFlags;
      synchronized(this) {
         // Copies and clears the mask under one lock, so an invalidation that arrives during the
         // pass is kept for the next one.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      return false;
   }

   @NonNull
   public static ResultAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static ResultAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
      // Inflates adapter_result_audio through DataBindingUtil, which then calls this class's
      // constructor.
      return (ResultAudioBinding)DataBindingUtil.<ResultAudioBinding>inflate(inflater, R.layout.adapter_result_audio, root, attachToRoot, bindingComponent);
   }

   @NonNull
   public static ResultAudioBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // Accepts only the adapter_result_audio root tag; any other value raises a RuntimeException
      // naming the tag.
      if("layout/adapter_result_audio_0".equals(view.getTag())) {
         return new ResultAudioBinding(bindingComponent, view);
      } else {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
   }
}
