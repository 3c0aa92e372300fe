/*
 * Binds the activity_transfer_type layout, which holds audio info views, a feedback area and two
 * choice containers, and feeds a TitleBarViewModel to the included header. The constructor maps
 * nine slots through mapBindings, registers the header and schedules a full pass with
 * invalidateAll. setItem, or setVariable with id 4, records the model and marks it dirty.
 * executeBindings drains the dirty bits under the object lock and passes the model to the header
 * only when the model bit or the full-rebind bit is set.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

/**
 * activity_transfer_type 布局的绑定类
 */
public class TransferTypeBinding extends android.databinding.ViewDataBinding {

    /**
     * Nine slots: root 0, header 1 and the id views 2 to 8, with the header inflated from
     * R.layout.header.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Gives each view id its slot so the constructor can cast bindings[2] to bindings[8].
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView audioDuration;
    @NonNull
    public final LinearLayout audioInfo;
    @NonNull
    public final TextView audioName;
    @NonNull
    public final LinearLayout feedbackWrap;
    /**
     * The header is used without null checks in invalidateAll, hasPendingBindings and
     * executeBindings, so the include must be present.
     */
    @Nullable
    public final HeaderBinding header;
    @NonNull
    public final ImageView leftImg;
    @NonNull
    public final LinearLayout machineTrans;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout personTrans;

    @Nullable
    private TitleBarViewModel item;
    /**
     * Pending-work bits: 0x1 header, 0x2 model, 0x4 full rebind; the lock on this object guards
     * every access.
     */
    private long mDirtyFlags = -1L;


    static {
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.audioInfo, 2);
        sViewsWithIds.put(R.id.leftImg, 3);
        sViewsWithIds.put(R.id.audioName, 4);
        sViewsWithIds.put(R.id.audioDuration, 5);
        sViewsWithIds.put(R.id.feedback_wrap, 6);
        sViewsWithIds.put(R.id.machineTrans, 7);
        sViewsWithIds.put(R.id.personTrans, 8);
    }


    public TransferTypeBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed-field slots: 0 for the header and 1 for the model registered in setItem.
        super(bindingComponent, root, 2);

        final Object[] bindings = mapBindings(bindingComponent, root, 9, sIncludes, sViewsWithIds);
        this.audioDuration = (TextView) bindings[5];
        this.audioInfo = (LinearLayout) bindings[2];
        this.audioName = (TextView) bindings[4];
        this.feedbackWrap = (LinearLayout) bindings[6];
        this.header = (HeaderBinding) bindings[1];
        // Makes this binding the header's container, so the header's rebind requests go through
        // this one.
        setContainedBinding(this.header);
        this.leftImg = (ImageView) bindings[3];
        this.machineTrans = (LinearLayout) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the root's layout tag after mapping; bind checks the tag only before
        // construction.
        this.rootLayout.setTag(null);
        this.personTrans = (LinearLayout) bindings[8];
        setRootTag(root);
        this.invalidateAll();
    }


    /**
     * Sets the flags to exactly 0x4, discarding narrower bits, then invalidates the header and
     * requests a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x4L;
        }
        this.header.invalidateAll();
        super.requestRebind();
    }


    /**
     * True while local bits remain or the header reports pending work of its own.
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
     * Local slot 0 is the header and 1 is the model; an unknown slot yields false.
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
     * Marks bit 0x1 only for BR._all; any narrower property change returns false.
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
     * Registering in slot 1 moves the listener from the old model to the new one; then the model
     * is stored, bit 0x2 is set, id 4 is notified and a rebind is requested, even when the same
     * model is passed again.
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
     * Reads and zeroes the flags together under the lock. For example, flags 0x2 give 0x2 & 0x6 =
     * 0x2, so setModel runs; flags 0x1 give 0 and skip it. The header's own bindings run in both
     * cases.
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
     * Handles only id 4 by casting to TitleBarViewModel and calling setItem; every other id
     * returns false.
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
     * Checks the view's tag against this layout's tag and throws a RuntimeException naming the tag
     * it found when they differ.
     */
    @NonNull
    public static TransferTypeBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_transfer_type_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransferTypeBinding(bindingComponent, view);
    }

}
