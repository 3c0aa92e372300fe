/*
 * Binds the recording screen's layout to typed view references. The static table gives each view
 * id a slot, and the constructor lets mapBindings fill a 28-slot array from the inflated tree.
 * Each slot is then cast into a public field, and the tagged root is cleared and the binding
 * attached to the view. The layout has no variables or observable fields, so setVariable and
 * onFieldChange always return false and mDirtyFlags only moves between the invalidate bit and
 * zero. bind is the checked entry point: it accepts only a view whose tag names this layout, then
 * runs the constructor.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;
import com.evdarex.firstlite.customui.waveformview.RecordingWaveformView;
import com.evdarex.firstlite.utils.ui.CustomProgressView;

public class ActivityRecordBinding extends android.databinding.ViewDataBinding {
    /**
     * No included layouts, so mapBindings receives null here and collects only the views listed in
     * sViewsWithIds.
     */
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the bindings array; slot 0 is reserved for the root, so ids
     * run from 1 to 27. Each number must equal the index the constructor casts for that field,
     * otherwise the cast reads a different view and can throw ClassCastException.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.bigLL, 1);
        sViewsWithIds.put(R.id.normalHeaderRl, 2);
        sViewsWithIds.put(R.id.record_title_setting, 3);
        sViewsWithIds.put(R.id.record_title_ll, 4);
        sViewsWithIds.put(R.id.record_title, 5);
        sViewsWithIds.put(R.id.record_title_edit, 6);
        sViewsWithIds.put(R.id.record_title_list, 7);
        sViewsWithIds.put(R.id.renameLL, 8);
        sViewsWithIds.put(R.id.cancel, 9);
        sViewsWithIds.put(R.id.renameEt, 10);
        sViewsWithIds.put(R.id.clearLL, 11);
        sViewsWithIds.put(R.id.saveName, 12);
        sViewsWithIds.put(R.id.contentLL, 13);
        sViewsWithIds.put(R.id.record_volum_small_tips, 14);
        sViewsWithIds.put(R.id.recordTime, 15);
        sViewsWithIds.put(R.id.wave_form, 16);
        sViewsWithIds.put(R.id.uploadProgress, 17);
        sViewsWithIds.put(R.id.scrView, 18);
        sViewsWithIds.put(R.id.contentTxt, 19);
        sViewsWithIds.put(R.id.netTip, 20);
        sViewsWithIds.put(R.id.outDateLL, 21);
        sViewsWithIds.put(R.id.error_desc, 22);
        sViewsWithIds.put(R.id.change_language_cn, 23);
        sViewsWithIds.put(R.id.change_language_en, 24);
        sViewsWithIds.put(R.id.starRecord, 25);
        sViewsWithIds.put(R.id.saveAudio, 26);
        sViewsWithIds.put(R.id.halfblack, 27);
    }

    @NonNull
    public final LinearLayout bigLayout;
    @NonNull
    public final TextView cancel;
    @NonNull
    public final Button changeLanguageCn;
    @NonNull
    public final Button changeLanguageEn;
    @NonNull
    public final LinearLayout clearLayout;
    @NonNull
    public final LinearLayout contentLayout;
    @NonNull
    public final EditText contentText;
    @NonNull
    public final TextView errorDesc;
    @NonNull
    public final View halfBlack;
    /**
     * The root view from slot 0; unlike the other view fields it is kept private.
     */
    @NonNull
    private final FrameLayout root;
    @NonNull
    public final TextView netTip;
    @NonNull
    public final RelativeLayout normalHeaderLayout;
    @NonNull
    public final LinearLayout outDateLayout;
    @NonNull
    public final TextView recordTime;
    @NonNull
    public final TextView recordTitle;
    @NonNull
    public final LinearLayout recordTitleEdit;
    @NonNull
    public final ImageView recordTitleList;
    @NonNull
    public final LinearLayout recordTitleLayout;
    @NonNull
    public final ImageView recordTitleSetting;
    @NonNull
    public final TextView recordVolumeSmallTips;
    @NonNull
    public final CustomEditText renameEdit;
    @NonNull
    public final LinearLayout renameLayout;
    @NonNull
    public final TextView saveAudio;
    @NonNull
    public final TextView saveName;
    @NonNull
    public final ScrollView scrollView;
    @NonNull
    public final Button starRecord;
    @NonNull
    public final CustomProgressView uploadProgress;
    @NonNull
    public final RecordingWaveformView waveForm;

    /**
     * Starts with every bit set, so the binding counts as pending until the first executeBindings
     * clears it; the constructor's invalidateAll narrows it to 1L before that.
     */
    private long mDirtyFlags = -1L;

    public ActivityRecordBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        super(bindingComponent, view, 0);
        // Length 28 is one slot for the root plus the 27 ids above; for example R.id.bigLL is put
        // at 1 and read back as bindings[1] into bigLayout.
        final Object[] bindings = mapBindings(bindingComponent, view, 28, sIncludes, sViewsWithIds);
        this.bigLayout = (LinearLayout) bindings[1];
        this.cancel = (TextView) bindings[9];
        this.changeLanguageCn = (Button) bindings[23];
        this.changeLanguageEn = (Button) bindings[24];
        this.clearLayout = (LinearLayout) bindings[11];
        this.contentLayout = (LinearLayout) bindings[13];
        this.contentText = (EditText) bindings[19];
        this.errorDesc = (TextView) bindings[22];
        this.halfBlack = (View) bindings[27];
        this.root = (FrameLayout) bindings[0];
        // Clears the layout tag from the root once mapping is done; setRootTag below then attaches
        // this binding to the passed view.
        this.root.setTag(null);
        this.netTip = (TextView) bindings[20];
        this.normalHeaderLayout = (RelativeLayout) bindings[2];
        this.outDateLayout = (LinearLayout) bindings[21];
        this.recordTime = (TextView) bindings[15];
        this.recordTitle = (TextView) bindings[5];
        this.recordTitleEdit = (LinearLayout) bindings[6];
        this.recordTitleList = (ImageView) bindings[7];
        this.recordTitleLayout = (LinearLayout) bindings[4];
        this.recordTitleSetting = (ImageView) bindings[3];
        this.recordVolumeSmallTips = (TextView) bindings[14];
        this.renameEdit = (CustomEditText) bindings[10];
        this.renameLayout = (LinearLayout) bindings[8];
        this.saveAudio = (TextView) bindings[26];
        this.saveName = (TextView) bindings[12];
        this.scrollView = (ScrollView) bindings[18];
        this.starRecord = (Button) bindings[25];
        this.uploadProgress = (CustomProgressView) bindings[17];
        this.waveForm = (RecordingWaveformView) bindings[16];
        setRootTag(view);
        // Marks everything dirty and schedules the first executeBindings pass.
        invalidateAll();
    }

    /**
     * Replaces rather than ORs the flags with 1L, the only bit this binding uses, then asks the
     * framework to schedule executeBindings.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Locked because invalidateAll and executeBindings write the flags under the same monitor.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static ActivityRecordBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_record_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityRecordBinding(bindingComponent, view);
    }
}
