/*
 * Wraps an already inflated audio-detail layout and gives direct typed access to its 24 views. The
 * static table gives each view id a slot number, `mapBindings` fills an array using those slots,
 * and the constructor casts each slot into a final field. One observable local field, a
 * `TitleBarViewModel`, can mark the binding dirty through `onFieldChange`. `executeBindings` only
 * consumes the dirty bits and writes nothing to the views. `bind` rejects any view whose tag is
 * not this layout's tag.
 */
package com.evdarex.firstlite.databinding;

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

public class ActivityAudioDetailBinding extends android.databinding.ViewDataBinding {

    /**
     * Null means the layout has no included sub-layouts for `mapBindings` to resolve.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Each view id maps to its slot in the bindings array; slot 0 is kept for the root, so the ids
     * use 1 to 23. The constructor must read the same slot for each id, e.g. `R.id.allScroll` is
     * 14 and `scrollView` reads `bindings[14]`.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Bit 0x1 means the title bar model reported a change and bit 0x2 means everything is invalid.
     * The -1 start value is overwritten by `invalidateAll` before the constructor returns. All
     * reads and writes hold the lock on this object.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.normalHeaderRl, 1);
        viewIdMap.put(R.id.include_head_retrun, 2);
        viewIdMap.put(R.id.editNameLL, 3);
        viewIdMap.put(R.id.titleCenter, 4);
        viewIdMap.put(R.id.share, 5);
        viewIdMap.put(R.id.renameLL, 6);
        viewIdMap.put(R.id.cancel, 7);
        viewIdMap.put(R.id.renameEt, 8);
        viewIdMap.put(R.id.clearLL, 9);
        viewIdMap.put(R.id.saveName, 10);
        viewIdMap.put(R.id.waveLL, 11);
        viewIdMap.put(R.id.pauseWave, 12);
        viewIdMap.put(R.id.gifWave, 13);
        viewIdMap.put(R.id.allScroll, 14);
        viewIdMap.put(R.id.contentTxt, 15);
        viewIdMap.put(R.id.emptyTxt, 16);
        viewIdMap.put(R.id.playViewLL, 17);
        viewIdMap.put(R.id.seekLL, 18);
        viewIdMap.put(R.id.play_progresss, 19);
        viewIdMap.put(R.id.playingTimeTv, 20);
        viewIdMap.put(R.id.playDuration, 21);
        viewIdMap.put(R.id.btn_play, 22);
        viewIdMap.put(R.id.halfblack, 23);
    }
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final ImageView playBtn;
    @NonNull
    public final TextView cancelTxt;
    @NonNull
    public final LinearLayout clearLayout;
    @NonNull
    public final TextView contentTxt;
    @NonNull
    public final LinearLayout editNameLayout;
    @NonNull
    public final TextView emptyTxt;
    @NonNull
    public final ImageView gifWave;
    @NonNull
    public final View halfBlack;
    @NonNull
    public final ImageView backBtn;
    @NonNull
    public final RelativeLayout normalHeader;
    @NonNull
    public final ImageView pauseWave;
    @NonNull
    public final TextView durationTxt;
    @NonNull
    public final SeekBar progressBar;
    @NonNull
    public final RelativeLayout playViewLayout;
    @NonNull
    public final TextView playingTimeTxt;
    @NonNull
    public final CustomEditText renameEdit;
    @NonNull
    public final LinearLayout renameLayout;
    @NonNull
    public final TextView saveNameTxt;
    @NonNull
    public final LinearLayout seekLayout;
    @NonNull
    public final TextView shareTxt;
    @NonNull
    public final TextView titleCenterTxt;
    @NonNull
    public final FrameLayout waveLayout;

    /**
     * The third super argument, 1, reserves one observable local field, the one `onFieldChange`
     * handles as id 0. The array size 24 must exceed the largest slot, 23. Each cast throws
     * `ClassCastException` if the view at that id has a different type.
     */
    public ActivityAudioDetailBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 24, includes, viewIdMap);
        this.rootLayout = (LinearLayout) bindings[0];
        // `bindings[0]` is the root view itself; clearing its tag removes the layout tag string
        // that `bind` checks.
        this.rootLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[14];
        this.playBtn = (ImageView) bindings[22];
        this.cancelTxt = (TextView) bindings[7];
        this.clearLayout = (LinearLayout) bindings[9];
        this.contentTxt = (TextView) bindings[15];
        this.editNameLayout = (LinearLayout) bindings[3];
        this.emptyTxt = (TextView) bindings[16];
        this.gifWave = (ImageView) bindings[13];
        this.halfBlack = (View) bindings[23];
        this.backBtn = (ImageView) bindings[2];
        this.normalHeader = (RelativeLayout) bindings[1];
        this.pauseWave = (ImageView) bindings[12];
        this.durationTxt = (TextView) bindings[21];
        this.progressBar = (SeekBar) bindings[19];
        this.playViewLayout = (RelativeLayout) bindings[17];
        this.playingTimeTxt = (TextView) bindings[20];
        this.renameEdit = (CustomEditText) bindings[8];
        this.renameLayout = (LinearLayout) bindings[6];
        this.saveNameTxt = (TextView) bindings[10];
        this.seekLayout = (LinearLayout) bindings[18];
        this.shareTxt = (TextView) bindings[5];
        this.titleCenterTxt = (TextView) bindings[4];
        this.waveLayout = (FrameLayout) bindings[11];
        // Runs only after every field is assigned, so a rebind scheduled by `invalidateAll` never
        // sees an unset field.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns instead of ORing, so any pending 0x1 bit is replaced by the full-invalidate bit 0x2;
     * `requestRebind` then runs outside the lock.
     */
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        switch (localFieldId) {
            // local field 0 holds the title bar view model
            case 0 :
                return updateDirtyFlag((TitleBarViewModel) variable, variableId);
        }
        return false;
    }
    /**
     * Only a change reported with id 0 sets bit 0x1 and returns true. Changes to any other
     * property id leave the flags untouched and return false.
     */
    private boolean updateDirtyFlag(TitleBarViewModel viewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static ActivityAudioDetailBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/activity_audio_detail_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityAudioDetailBinding(bindingComponent, view);
    }
}
