/*
 * Binds an audio list item to an AudioFile. The name and the date-and-duration text come from the
 * item, while the play, rename, delete and progress views are exposed for callers to drive.
 * setAudioItem stores the item and sets bit 0x1, invalidateAll sets 0x2, and executeBindings
 * copies both texts whenever either bit is set. The AudioFile itself is not observed, so a change
 * inside the same object shows only after setAudioItem or invalidateAll runs again.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.data.bean.AudioFile;

public class WaitAudioBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts bindingComponent = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout audioListItem;
    @NonNull
    public final TextView audioNameText;
    @NonNull
    public final ImageButton audioPlayButton;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final ImageButton deleteButton;
    @NonNull
    public final TextView dateDurationText;
    @NonNull
    public final SeekBar playProgressBar;
    @NonNull
    public final RelativeLayout playViewLayout;
    @NonNull
    public final TextView playingTimeText;
    @NonNull
    public final ImageButton renameButton;
    @NonNull
    public final Button rightButton;
    @NonNull
    private final LinearLayout rootView;
    private long dirtyFlags;
    /**
     * Variable id 8. It may be null, and both texts are then cleared.
     */
    @Nullable
    private AudioFile audioItem;

    static {
        sViewsWithIds = new SparseIntArray();
        // Slots 3 to 11 come from ids. Slots 1 and 2 are the text views bound by expressions, and
        // slot 0 is the root.
        sViewsWithIds.put(R.id.audio_list_item, 3);
        sViewsWithIds.put(R.id.rightBtn, 4);
        sViewsWithIds.put(R.id.audioPlay, 5);
        sViewsWithIds.put(R.id.rename, 6);
        sViewsWithIds.put(R.id.delete, 7);
        sViewsWithIds.put(R.id.playViewLL, 8);
        sViewsWithIds.put(R.id.btn_play, 9);
        sViewsWithIds.put(R.id.play_progresss, 10);
        sViewsWithIds.put(R.id.playingTimeTv, 11);
    }

    public WaitAudioBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1;
        // 12 slots, indices 0 to 11.
        Object[] bindings = mapBindings(bindingComponent, root, 12, WaitAudioBinding.bindingComponent, sViewsWithIds);
        this.audioListItem = (LinearLayout) bindings[3];
        this.audioNameText = (TextView) bindings[1];
        // The tag is cleared on views found through a binding tag (slots 0, 1 and 2) once they
        // have been located.
        this.audioNameText.setTag(null);
        this.audioPlayButton = (ImageButton) bindings[5];
        this.playButton = (ImageView) bindings[9];
        this.deleteButton = (ImageButton) bindings[7];
        this.dateDurationText = (TextView) bindings[2];
        this.dateDurationText.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.playProgressBar = (SeekBar) bindings[10];
        this.playViewLayout = (RelativeLayout) bindings[8];
        this.playingTimeText = (TextView) bindings[11];
        this.renameButton = (ImageButton) bindings[6];
        this.rightButton = (Button) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the full-rebind bit; together with 0x1 it forms the 0x3 mask tested in
            // executeBindings.
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setAudioItem(@Nullable AudioFile audioItem) {
        // Plain assignment without updateRegistration, so the binding does not listen to the
        // AudioFile; onFieldChange always returns false.
        this.audioItem = audioItem;
        synchronized (this) {
            dirtyFlags |= 0x1;
        }
        // 8 is the variable id that setVariable also accepts.
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        String audioItemAudioName = null;
        long dirtyFlags = 0;
        String audioItemDateAndDuration = null;
        synchronized (this) {
            // Takes and zeroes the flags under the lock, so a setAudioItem call during the pass
            // triggers a later pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        AudioFile audioItem = this.audioItem;
        // Either a new item (0x1) or a full rebind (0x2) reads both getters. A null item leaves
        // both strings null.
        if ((dirtyFlags & 0x3) != 0) {
            if (audioItem != null) {
                audioItemAudioName = audioItem.getAudioName();
                audioItemDateAndDuration = audioItem.getDateAndDuration();
            }
        }
        if ((dirtyFlags & 0x3) != 0) {
            // Example: an item whose getAudioName returns "memo" shows "memo"; after
            // setAudioItem(null) both text views are given null.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.audioNameText, audioItemAudioName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.dateDurationText, audioItemDateAndDuration);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 8 is the only variable; any other id returns false.
        if (8 == variableId) {
            setAudioItem((AudioFile) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static WaitAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static WaitAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Inflates adapter_waite_audio through DataBindingUtil, which constructs this class for
        // that layout.
        return (WaitAudioBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.adapter_waite_audio, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static WaitAudioBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A view whose tag is not this layout's tag string throws a RuntimeException instead of
        // being bound.
        if ("layout/adapter_waite_audio_0".equals(view.getTag())) {
            return new WaitAudioBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
