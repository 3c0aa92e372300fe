/*
 * Maps the views of the activity_transtxt_ex layout onto public fields and keeps the included
 * header binding supplied with a TitleBarViewModel. The constructor resolves every slot once
 * through mapBindings, registers the header as a contained binding and calls invalidateAll, which
 * schedules the first rebind. setItem, or setVariable with id 4, stores the model, sets a dirty
 * bit and requests a rebind. executeBindings later reads and clears the bits under the object lock
 * and hands the model to the header. Change callbacks from the header or the model only set bits,
 * so all view work happens in executeBindings.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.utils.ui.CustomHProgressView;

/**
 * Binding class for the activity_transtxt_ex layout. Slot 0 is the root, slot 1 the included
 * header, and slots 2 to 32 the id'DataBindingComponent views.
 */
public class TransTxtExBinding extends android.databinding.ViewDataBinding {

    /**
     * Describes the one include: the header binding sits in slot 1 under the root at slot 0 and is
     * inflated from R.layout.header.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Maps each view id to its slot in the array that mapBindings returns, so the constructor can
     * cast bindings[n] to the type expected for that id.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button applyTransBtn;
    @NonNull
    public final CustomEditText audioDetail;
    @NonNull
    public final CustomEditText audioHotkeyDetail;
    @NonNull
    public final TextView audioName;
    @NonNull
    public final TextView reuploadBtn;
    @NonNull
    public final CustomEditText phoneEdit;
    /**
     * Binding of the included header; invalidateAll, hasPendingBindings and executeBindings call
     * it without a null check, so the layout must contain the include.
     */
    @Nullable
    public final HeaderBinding header;
    @NonNull
    public final LinearLayout layoutApplyTrans;
    @NonNull
    public final RelativeLayout layoutHotkeyDetail;
    @NonNull
    public final LinearLayout layoutTransArea;
    @NonNull
    public final LinearLayout layoutTransHotkeyword;
    @NonNull
    public final LinearLayout layoutTransKeyword;
    @NonNull
    public final LinearLayout layoutTransOuttype;
    @NonNull
    public final LinearLayout layoutTransPhone;
    @NonNull
    public final RelativeLayout layoutUpload;
    /**
     * Root view at slot 0; the constructor clears its tag once mapping is done.
     */
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final CustomEditText orderName;
    @NonNull
    public final CustomHProgressView progressBar;
    @NonNull
    public final ImageView transtxtSwitchNotify;
    @NonNull
    public final TextView tvHotkeyRestcount;
    @NonNull
    public final TextView tvTransTxtArea;
    @NonNull
    public final TextView tvTransTxtAudioLanguage;
    @NonNull
    public final TextView tvTransTxtError;
    @NonNull
    public final TextView tvTransTxtHotkeyword;
    @NonNull
    public final TextView tvTransTxtKeyword;
    @NonNull
    public final TextView tvTransTxtOuttype;
    @NonNull
    public final TextView tvUploadSize;
    @NonNull
    public final ImageView viewArrow;
    @NonNull
    public final ImageView viewArrow2;
    @NonNull
    public final View viewBgUpload;
    @NonNull
    public final View viewUploadError;
    @NonNull
    public final View viewUploadProgress;
    @NonNull
    public final ImageView viewUploadProgressAnim;

    /**
     * Model passed on to the header; it stays null until setItem runs, and a null model is passed
     * on unchanged.
     */
    @Nullable
    private TitleBarViewModel item;
    /**
     * Pending-work bits: 0x1 header changed, 0x2 model changed, 0x4 full rebind. The value starts
     * with all bits set and the constructor's invalidateAll narrows it to 0x4; every read and
     * write holds the object lock.
     */
    private long mDirtyFlags = -1L;


    static {
        // Built once when the class loads and shared by every instance.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(33);
        // The three arrays line up by position: tag name "header", slot 1 and the header layout
        // id; index 0 names the root as the include's parent.
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_apply_trans, 2);
        sViewsWithIds.put(R.id.apply_trans, 3);
        sViewsWithIds.put(R.id.audioName, 4);
        sViewsWithIds.put(R.id.progressBar1, 5);
        sViewsWithIds.put(R.id.layout_upload, 6);
        sViewsWithIds.put(R.id.view_bg_upload, 7);
        sViewsWithIds.put(R.id.view_upload_progress, 8);
        sViewsWithIds.put(R.id.view_upload_progress_anim, 9);
        sViewsWithIds.put(R.id.view_upload_error, 10);
        sViewsWithIds.put(R.id.tv_uploadSize, 11);
        sViewsWithIds.put(R.id.btn_transtxt_reupload, 12);
        sViewsWithIds.put(R.id.tv_transtxt_error, 13);
        sViewsWithIds.put(R.id.orderName, 14);
        sViewsWithIds.put(R.id.tv_transtxt_audiolanguage, 15);
        sViewsWithIds.put(R.id.layout_trans_outtype, 16);
        sViewsWithIds.put(R.id.tv_transtxt_outtype, 17);
        sViewsWithIds.put(R.id.layout_trans_area, 18);
        sViewsWithIds.put(R.id.tv_transtxt_area, 19);
        sViewsWithIds.put(R.id.layout_trans_hotkeyword, 20);
        sViewsWithIds.put(R.id.tv_transtxt_hotkeyword, 21);
        sViewsWithIds.put(R.id.view_arrow2, 22);
        sViewsWithIds.put(R.id.layout_hotkey_detail, 23);
        sViewsWithIds.put(R.id.audio_hotkey_detail, 24);
        sViewsWithIds.put(R.id.tv_hotkey_restcount, 25);
        sViewsWithIds.put(R.id.layout_trans_keyword, 26);
        sViewsWithIds.put(R.id.tv_transtxt_keyword, 27);
        sViewsWithIds.put(R.id.view_arrow, 28);
        sViewsWithIds.put(R.id.audio_detail, 29);
        sViewsWithIds.put(R.id.transtxt_switch_notify, 30);
        sViewsWithIds.put(R.id.layout_transtxt_phone, 31);
        sViewsWithIds.put(R.id.ed_transtxt_phone, 32);
    }


    public TransTxtExBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Reserves two observed-field slots, 0 for the header and 1 for the model, matching the
        // cases that onFieldChange dispatches.
        super(bindingComponent, root, 2);

        // Walks the view tree once and returns views and the header binding indexed by slot; each
        // cast below relies on its slot holding the type mapped for that id.
        final Object[] bindings = mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds);
        this.applyTransBtn = (Button) bindings[3];
        this.audioDetail = (CustomEditText) bindings[29];
        this.audioHotkeyDetail = (CustomEditText) bindings[24];
        this.audioName = (TextView) bindings[4];
        this.reuploadBtn = (TextView) bindings[12];
        this.phoneEdit = (CustomEditText) bindings[32];
        this.header = (HeaderBinding) bindings[1];
        // Makes this binding the header's container, so rebind requests from the header are routed
        // through it.
        setContainedBinding(this.header);
        this.layoutApplyTrans = (LinearLayout) bindings[2];
        this.layoutHotkeyDetail = (RelativeLayout) bindings[23];
        this.layoutTransArea = (LinearLayout) bindings[18];
        this.layoutTransHotkeyword = (LinearLayout) bindings[20];
        this.layoutTransKeyword = (LinearLayout) bindings[26];
        this.layoutTransOuttype = (LinearLayout) bindings[16];
        this.layoutTransPhone = (LinearLayout) bindings[31];
        this.layoutUpload = (RelativeLayout) bindings[6];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag on the root; bind checks that tag only before construction.
        this.rootLayout.setTag(null);
        this.orderName = (CustomEditText) bindings[14];
        this.progressBar = (CustomHProgressView) bindings[5];
        this.transtxtSwitchNotify = (ImageView) bindings[30];
        this.tvHotkeyRestcount = (TextView) bindings[25];
        this.tvTransTxtArea = (TextView) bindings[19];
        this.tvTransTxtAudioLanguage = (TextView) bindings[15];
        this.tvTransTxtError = (TextView) bindings[13];
        this.tvTransTxtHotkeyword = (TextView) bindings[21];
        this.tvTransTxtKeyword = (TextView) bindings[27];
        this.tvTransTxtOuttype = (TextView) bindings[17];
        this.tvUploadSize = (TextView) bindings[11];
        this.viewArrow = (ImageView) bindings[28];
        this.viewArrow2 = (ImageView) bindings[22];
        this.viewBgUpload = (View) bindings[7];
        this.viewUploadError = (View) bindings[10];
        this.viewUploadProgress = (View) bindings[8];
        this.viewUploadProgressAnim = (ImageView) bindings[9];
        setRootTag(root);
        // Schedules the first full pass, in which the header receives the model, still null at
        // this point.
        this.invalidateAll();
    }


    /**
     * Overwrites pending bits with 0x4 instead of OR-ing, since a full rebind covers every other
     * bit, then invalidates the header before asking for a rebind.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 0x4L;
        }
        this.header.invalidateAll();
        super.requestRebind();
    }


    /**
     * Reports true while this binding has any dirty bit or the header still has work; with local
     * flags at 0 and the header pending, the result is still true.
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
     * Dispatches observer callbacks by local slot: 0 goes to the header handler, 1 to the model
     * handler, and any other slot returns false.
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
     * Only a whole-object change (BR._all) sets bit 0x1 and returns true; a single-property change
     * returns false and leaves the flags as they are.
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

    /**
     * Like onChangeHeader, but sets bit 0x2, which executeBindings checks before resetting the
     * header's model.
     */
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
     * Registers the new model in slot 1, which also moves the change listener off the previous
     * model, then stores it, sets bit 0x2, notifies id 4 and requests a rebind. Passing the same
     * object or null still sets the bit and rebinds.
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
     * Copies the flags and zeroes them in one locked step, so changes that arrive during the pass
     * set fresh bits for the next one. The mask 0x6 resets the header's model only after a model
     * change or a full rebind: flags 0x1 give 0x1 & 0x6 = 0 and skip it, while flags 0x4 give 0x4
     * and apply it.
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
        // Flushes the header's own pending bindings on every pass, whatever the flags hold.
        executeBindingsOn(this.header);
    }


    /**
     * Accepts only id 4, the id setItem notifies, and casts the value to TitleBarViewModel; any
     * other id returns false, and a value of another type fails the cast.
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
     * Builds the binding for an already inflated view. Its tag must equal this layout's tag
     * string; otherwise, including when the tag is null, a RuntimeException carrying the tag that
     * was found is thrown.
     */
    @NonNull
    public static TransTxtExBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_transtxt_ex_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new TransTxtExBinding(bindingComponent, view);
    }

}
