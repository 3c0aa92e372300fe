/*
 * Binds the audio import item layout to public view references and keeps a lock-guarded dirty
 * mask. The constructor locates the views once with mapBindings and queues a first pass through
 * invalidateAll. Changes reported for the single observable slot set bit 1 through onFieldChange
 * and onChangeItem, and the runtime then requests a rebind. executeBindings only clears the mask,
 * so the views keep whatever the layout or outside code gives them.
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
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

public class ImportAudioBinding extends ViewDataBinding {
   private static final ViewDataBinding.IncludedLayouts sIncludes = null;
   /**
    * Maps each view id to its slot in the mapBindings result. Slot 0 is the root, and slots 1
    * through 8 come from the eight ids registered below.
    */
   private static final SparseIntArray sViewsWithIds;
   /**
    * Bit 1 marks an observable change and bit 2 marks a full invalidation; the starting -1 is
    * replaced as soon as the constructor calls invalidateAll.
    */
   private long mDirtyFlags = -1L;
   @NonNull
   public final CheckBox checked;
   @NonNull
   public final LinearLayout checkedLL;
   @NonNull
   public final TextView date;
   @NonNull
   public final TextView fileName;
   @NonNull
   public final ImageView imgType;
   @NonNull
   public final LinearLayout itemLL;
   @NonNull
   private final FrameLayout rootLayout;
   @NonNull
   public final View viewDivider;
   @NonNull
   public final TextView size;

   static {
      sViewsWithIds = new SparseIntArray();
      sViewsWithIds.put(R.id.rootLL, 1);
      sViewsWithIds.put(R.id.itemLL, 2);
      sViewsWithIds.put(R.id.checkedLL, 3);
      sViewsWithIds.put(R.id.checked, 4);
      sViewsWithIds.put(R.id.imgType, 5);
      sViewsWithIds.put(R.id.fileName, 6);
      sViewsWithIds.put(R.id.date, 7);
      sViewsWithIds.put(R.id.size, 8);
   }

   public ImportAudioBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
      // Reserves one observable field slot, handled as localFieldId 0 in onFieldChange.
      super(bindingComponent, root, 1);
      // The size of 9 covers the root slot plus eight id slots.
      Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
      this.checked = (CheckBox)bindings[4];
      this.checkedLL = (LinearLayout)bindings[3];
      this.date = (TextView)bindings[7];
      this.fileName = (TextView)bindings[6];
      this.imgType = (ImageView)bindings[5];
      this.itemLL = (LinearLayout)bindings[2];
      this.rootLayout = (FrameLayout)bindings[0];
      // Clears the binding tag that located the root, so only setRootTag leaves a tag on it.
      this.rootLayout.setTag(null);
      // Slot 1 is the one registered for the rootLL id, so this field holds that view cast to
      // View.
      this.viewDivider = (View)bindings[1];
      this.size = (TextView)bindings[8];
      this.setRootTag(root);
      // Queues the first executeBindings pass so that the pending state is settled after
      // construction.
      this.invalidateAll();
   }

   public void invalidateAll() {
      synchronized(this) {
         // Replaces the whole mask with bit 2, discarding any pending bit 1.
         this.mDirtyFlags = 2L;
      }

      this.requestRebind();
   }

   @Override
   public boolean hasPendingBindings() {
      synchronized(this) {
         // Stays true from construction or a change until executeBindings zeroes the mask.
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
      // Only field id 0, the data binding id for all properties, marks bit 1 and returns true; a
      // change to a single property returns false.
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
         // Copies and zeroes the mask under the same lock used by the writers, so a change that
         // arrives mid-pass is not lost.
         dirtyFlags = this.mDirtyFlags;
         this.mDirtyFlags = 0L;
      }

   }

   @Override
   public boolean setVariable(int variableId, Object variable) {
      // This binding declares no variables, so every id is rejected.
      return false;
   }

   @NonNull
   public static ImportAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
   }

   @NonNull
   public static ImportAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
      // Inflates adapter_import_audio with the given component; the result is built by this
      // class's constructor.
      return (ImportAudioBinding)DataBindingUtil.<ImportAudioBinding>inflate(inflater, R.layout.adapter_import_audio, root, attachToRoot, bindingComponent);
   }

   @NonNull
   public static ImportAudioBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
      // Only a root tagged for adapter_import_audio is accepted; any other tag, including null,
      // raises a RuntimeException naming the tag.
      if("layout/adapter_import_audio_0".equals(view.getTag())) {
         return new ImportAudioBinding(bindingComponent, view);
      } else {
         throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
      }
   }
}
