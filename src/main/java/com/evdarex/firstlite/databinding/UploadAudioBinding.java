/*
 * Binds the activity_upload_audio layout, which has a content container, an upload progress view
 * and an included header fed with a TitleBarViewModel. The constructor resolves four slots with
 * mapBindings, registers the header and calls invalidateAll to schedule the first pass. setItem,
 * or setVariable with id 4, records the model and marks it dirty. executeBindings drains the dirty
 * bits under the object lock, resets the header's model when needed and then always runs the
 * header's bindings.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.utils.ui.CustomProgressView;

/**
 * activity_upload_audio 布局的绑定类
 */
public class UploadAudioBinding extends android.databinding.ViewDataBinding {

    /**
     * Four slots: root 0, header 1, content layout 2 and progress view 3; mapBindings receives the
     * same count.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout contentLayout;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final CustomProgressView uploadProgress;

    @Nullable
    private TitleBarViewModel item;
    /**
     * Pending-work bits: 0x1 header, 0x2 model, 0x4 full rebind. Every access holds the object
     * lock, and all bits are set until the constructor's invalidateAll sets the value to 0x4.
     */
    private long mDirtyFlags = -1L;


    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.contentLL, 2);
        sViewsWithIds.put(R.id.uploadProgress, 3);
    }


    public UploadAudioBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves observed-field slot 0 for the header and slot 1 for the model.
        super(bindingComponent, root, 2);

        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        this.contentLayout = (LinearLayout) bindings[2];
        this.header = (HeaderBinding) bindings[1];
        // Makes the header a contained binding, so its rebind requests route through this one.
        setContainedBinding(this.header);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag after the views are mapped.
        this.rootLayout.setTag(null);
        this.uploadProgress = (CustomProgressView) bindings[3];
        setRootTag(root);
        this.invalidateAll();
    }


    /**
     * Overwrites the flags with 0x4, invalidates the header, then requests a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x4L;
        }
        this.header.invalidateAll();
        super.requestRebind();
    }


    /**
     * Returns true if this binding's flags are non-zero or the header still has pending work.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }


    /**
     * Slot 0 goes to the header handler and slot 1 to the model handler; anything else returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1:
                return onChangeItem((TitleBarViewModel) object, fieldId);
        }
        return false;
    }

    /**
     * Only BR._all sets bit 0x1; narrower property changes return false.
     */
    private boolean onChangeHeader(HeaderBinding object, int fieldId) {
        if (fieldId == com.evdarex.firstlite.BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItem(TitleBarViewModel Object, int fieldId) {
        if (fieldId == com.evdarex.firstlite.BR._all) {
            synchronized (this) {
                this.mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }


    /**
     * Moves the slot 1 listener to the new model, stores it, sets bit 0x2, notifies id 4 and
     * requests a rebind, even when the model is null or unchanged.
     */
    public void setItem(@Nullable TitleBarViewModel item) {
        updateRegistration(1, item);
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }


    /**
     * Captures and clears the flags atomically. Flags 0x4 or 0x2 pass the 0x6 mask and reset the
     * header's model; flags of only 0x1 do not. The header's own bindings run in every case.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TitleBarViewModel item = this.item;
        if ((dirtyFlags & 0x6L) != 0) {

            this.header.setModel(item);
        }
        executeBindingsOn(this.header);
    }


    /**
     * Accepts id 4 only, casting the value for setItem; other ids return false.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setItem((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Throws a RuntimeException with the tag that was found unless the view is tagged for
     * activity_upload_audio, null tag included.
     */
    @NonNull
    public static UploadAudioBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_upload_audio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UploadAudioBinding(bindingComponent, view);
    }

}
