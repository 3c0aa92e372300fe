/*
 * Holds typed references to the 26 views of an audio detail screen. The constructor has
 * mapBindings walk the inflated tree once, using sViewsWithIds to place each view that has an id
 * at a fixed slot. Each slot is then cast into a public final field. No layout variables are
 * accepted, and executeBindings only reads and clears the dirty bits, so the binding sets no view
 * content itself. bind checks the root's layout tag before constructing, and the constructor ends
 * by scheduling the first rebind.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;

public class ActivityAudioDetailExBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * -1 marks every bit dirty until invalidateAll() replaces it with the full-rebind bit.
     */
    private long mDirtyFlags = -1;
    @NonNull
    public final LinearLayout rootLayout;

    @NonNull
    public final ScrollView allScrollView;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final TextView cancelButton;
    @NonNull
    public final LinearLayout clearLayout;
    @NonNull
    public final TextView contentText;
    @NonNull
    public final LinearLayout editNameLayout;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final ImageView gifWave;
    @NonNull
    public final View halfBlack;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final LinearLayout durationSeekLayout;
    @NonNull
    public final RelativeLayout normalHeaderLayout;
    @NonNull
    public final TextView playDurationText;
    @NonNull
    public final SeekBar playProgress;
    @NonNull
    public final RelativeLayout playViewLayout;
    @NonNull
    public final TextView playingTimeText;
    @NonNull
    public final CustomEditText renameEditText;
    @NonNull
    public final LinearLayout renameLayout;
    @NonNull
    public final TextView saveNameText;
    @NonNull
    public final LinearLayout seekLayout;
    @NonNull
    public final TextView shareText;
    @NonNull
    public final TextView tipsText;
    @NonNull
    public final TextView titleCenterText;
    @NonNull
    public final LinearLayout transAllLayout;
    @NonNull
    public final FrameLayout waveLayout;
    
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.normalHeaderRl, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.editNameLL, 3);
        sViewsWithIds.put(R.id.titleCenter, 4);
        sViewsWithIds.put(R.id.share, 5);
        sViewsWithIds.put(R.id.renameLL, 6);
        sViewsWithIds.put(R.id.cancel, 7);
        sViewsWithIds.put(R.id.renameEt, 8);
        sViewsWithIds.put(R.id.clearLL, 9);
        sViewsWithIds.put(R.id.saveName, 10);
        sViewsWithIds.put(R.id.waveLL, 11);
        sViewsWithIds.put(R.id.gifWave, 12);
        sViewsWithIds.put(R.id.allScroll, 13);
        sViewsWithIds.put(R.id.contentTxt, 14);
        sViewsWithIds.put(R.id.emptyTxt, 15);
        sViewsWithIds.put(R.id.tipsTxt, 16);
        sViewsWithIds.put(R.id.trans_all, 17);
        sViewsWithIds.put(R.id.playViewLL, 18);
        sViewsWithIds.put(R.id.layout_durationseek, 19);
        sViewsWithIds.put(R.id.playingTimeTv, 20);
        sViewsWithIds.put(R.id.seekLL, 21);
        sViewsWithIds.put(R.id.play_progresss, 22);
        sViewsWithIds.put(R.id.playDuration, 23);
        sViewsWithIds.put(R.id.btn_play, 24);
        sViewsWithIds.put(R.id.halfblack, 25);
    }
    
    public ActivityAudioDetailExBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 reserves one observable slot, which onFieldChange routes through case 0 to
        // onChangeItem.
        super(bindingComponent, root, 1);
        // Each cast below throws ClassCastException if the layout's view at that slot is not of
        // the field's type.
        Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the tag the layout put on the root; setRootTag below then stores this binding on
        // the root view.
        this.rootLayout.setTag(null);
        this.allScrollView = (ScrollView) bindings[13];
        this.playButton = (ImageView) bindings[24];
        this.cancelButton = (TextView) bindings[7];
        this.clearLayout = (LinearLayout) bindings[9];
        this.contentText = (TextView) bindings[14];
        this.editNameLayout = (LinearLayout) bindings[3];
        this.emptyText = (TextView) bindings[15];
        this.gifWave = (ImageView) bindings[12];
        this.halfBlack = (View) bindings[25];
        this.backButton = (ImageView) bindings[2];
        this.durationSeekLayout = (LinearLayout) bindings[19];
        this.normalHeaderLayout = (RelativeLayout) bindings[1];
        this.playDurationText = (TextView) bindings[23];
        this.playProgress = (SeekBar) bindings[22];
        this.playViewLayout = (RelativeLayout) bindings[18];
        this.playingTimeText = (TextView) bindings[20];
        this.renameEditText = (CustomEditText) bindings[8];
        this.renameLayout = (LinearLayout) bindings[6];
        this.saveNameText = (TextView) bindings[10];
        this.seekLayout = (LinearLayout) bindings[21];
        this.shareText = (TextView) bindings[5];
        this.tipsText = (TextView) bindings[16];
        this.titleCenterText = (TextView) bindings[4];
        this.transAllLayout = (LinearLayout) bindings[17];
        this.waveLayout = (FrameLayout) bindings[11];
        setRootTag(root);
        // Replaces the initial -1 with the full-rebind bit and schedules executeBindings, so
        // hasPendingBindings stays true until that pass runs.
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 is the full rebind; bit 1 is the one onChangeItem sets.
            this.mDirtyFlags = 2;
        }
        // Schedules executeBindings instead of running it immediately.
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        // True from construction or invalidateAll until executeBindings clears the mask; this
        // binding has no child bindings to consult.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                pending = true;
            } else {
                pending = false;
            }
        }
        return pending;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                // Slot 0 is the only observable slot; any other id returns false, so that change
                // is ignored.
                return onChangeItem((TitleBarViewModel) object, fieldId);
            default:
                return false;
        }
    }
    
    private boolean onChangeItem(TitleBarViewModel item, int fieldId) {
        // Only field id 0 dirties the binding. Returning true reports that a rebind is needed, and
        // false that the change is ignored.
        if (fieldId == 0) {
            synchronized (this) {
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Reading and clearing under one lock means a bit set on another thread either lands
            // in this pass or stays set for the next one.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
            return;
        }
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so setting any layout variable on this binding is refused.
        return false;
    }

    @NonNull
    public static ActivityAudioDetailExBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Ensures the view came from this exact layout before the constructor's casts run. Any
        // other tag, including a null one, throws.
        if ("layout/activity_audio_detail_ex_0".equals(view.getTag())) {
            return new ActivityAudioDetailExBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
