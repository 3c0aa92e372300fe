/*
 * Exposes the views of the extended transfer-result activity layout, including a recycler view,
 * progress view and editable text, and nests a TransferHeaderBinding for the included header.
 * mapBindings fills a 24-slot array with the root in slot 0, the header in slot 1 and the id-table
 * views in slots 2 to 23. The dirty flags use value 1 for a header change and value 2 for a full
 * invalidation. Invalidation, pending-work checks and binding passes are always forwarded to the
 * header, so the two stay in step. No variables are bound.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.customedittext.EnterEditText;
import com.evdarex.firstlite.customui.waveformview.WaveformView;
import com.evdarex.firstlite.utils.ui.CustomHProgressView;

public class TransferResultExBinding extends ViewDataBinding {
    /**
     * Records one include inside the root: the transfer_header layout, bound into slot 1 from
     * R.layout.transfer_header.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Gives each view id its array slot from 2 to 23; slots 0 and 1 belong to the root and the
     * header.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ScrollView allScroll;
    @NonNull
    public final LinearLayout audioListLL;
    @NonNull
    public final RecyclerView audioRecyclerView;
    @NonNull
    public final Button downBtn;
    @NonNull
    public final FrameLayout downFL;
    @NonNull
    public final LinearLayout downingLL;
    @Nullable
    public final TransferHeaderBinding includedHeader;
    @NonNull
    public final LinearLayout noDownLL;
    @NonNull
    public final CustomHProgressView progressBar;
    @NonNull
    public final LinearLayout registerLayoutWrap;
    @NonNull
    public final LinearLayout topLL;
    @NonNull
    public final Button topPlay;
    @NonNull
    public final TextView tvUploadSize;
    @NonNull
    public final LinearLayout waveLL;
    @NonNull
    public final WaveformView waveform;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Value 1 means the header reported a change and value 2 means everything was invalidated;
     * accessed under the instance lock.
     */
    private long dirtyFlags;
    @NonNull
    public final TextView contentTxt;
    @NonNull
    public final ScrollView editScroll;
    @NonNull
    public final TextView editTime;
    @NonNull
    public final EnterEditText editTxt;
    @NonNull
    public final Button exportTxt;
    @NonNull
    public final TextView fileSize;
    @NonNull
    public final TextView playTime;
    @NonNull
    public final View topLine;

    public TransferResultExBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // One observed local field, the header, which onFieldChange handles as id 0.
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1;
        // The size 24 is one more than the top slot, 23, so every cast below reads a valid index.
        Object[] bindings = mapBindings(bindingComponent, root, 24, includedLayouts, sViewsWithIds);
        this.allScroll = (ScrollView) bindings[17];
        this.audioListLL = (LinearLayout) bindings[22];
        this.audioRecyclerView = (RecyclerView) bindings[23];
        this.contentTxt = (TextView) bindings[18];
        this.downBtn = (Button) bindings[11];
        this.downFL = (FrameLayout) bindings[7];
        this.downingLL = (LinearLayout) bindings[8];
        this.editScroll = (ScrollView) bindings[19];
        this.editTime = (TextView) bindings[6];
        this.editTxt = (EnterEditText) bindings[20];
        this.exportTxt = (Button) bindings[21];
        this.fileSize = (TextView) bindings[16];
        this.includedHeader = (TransferHeaderBinding) bindings[1];
        // Makes this binding the header's container, so header rebind requests are scheduled
        // through this one.
        setContainedBinding(this.includedHeader);
        this.rootLayout = (LinearLayout) bindings[0];
        // Dropping the layout-name tag here means a second bind() on this root fails the tag
        // check.
        this.rootLayout.setTag(null);
        this.noDownLL = (LinearLayout) bindings[12];
        this.playTime = (TextView) bindings[15];
        this.progressBar = (CustomHProgressView) bindings[10];
        this.registerLayoutWrap = (LinearLayout) bindings[13];
        this.topLL = (LinearLayout) bindings[14];
        this.topLine = (View) bindings[2];
        this.topPlay = (Button) bindings[4];
        this.tvUploadSize = (TextView) bindings[9];
        this.waveLL = (LinearLayout) bindings[3];
        this.waveform = (WaveformView) bindings[5];
        setRootTag(root);
        invalidateAll();
    }

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(24);
        includedLayouts.setIncludes(0, new String[]{"transfer_header"}, new int[]{1}, new int[]{R.layout.transfer_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.topLine, 2);
        sViewsWithIds.put(R.id.waveLL, 3);
        sViewsWithIds.put(R.id.topPlay, 4);
        sViewsWithIds.put(R.id.waveform, 5);
        sViewsWithIds.put(R.id.editTime, 6);
        sViewsWithIds.put(R.id.downFL, 7);
        sViewsWithIds.put(R.id.downingLL, 8);
        sViewsWithIds.put(R.id.tv_uploadSize, 9);
        sViewsWithIds.put(R.id.progressBar, 10);
        sViewsWithIds.put(R.id.downBtn, 11);
        sViewsWithIds.put(R.id.noDownLL, 12);
        sViewsWithIds.put(R.id.register_layout_wrap, 13);
        sViewsWithIds.put(R.id.topLL, 14);
        sViewsWithIds.put(R.id.playTime, 15);
        sViewsWithIds.put(R.id.fileSize, 16);
        sViewsWithIds.put(R.id.allScroll, 17);
        sViewsWithIds.put(R.id.contentTxt, 18);
        sViewsWithIds.put(R.id.editScroll, 19);
        sViewsWithIds.put(R.id.editTxt, 20);
        sViewsWithIds.put(R.id.exportTxt, 21);
        sViewsWithIds.put(R.id.audioListLL, 22);
        sViewsWithIds.put(R.id.audio_recycler_view, 23);
    }

    /**
     * Sets value 2 alone, replacing any earlier bits, then invalidates the header and schedules a
     * pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.includedHeader.invalidateAll();
        requestRebind();
    }

    /**
     * Checks this binding's flags under the lock first, then asks the header outside it; either
     * having work gives true.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (this.includedHeader.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeader((TransferHeaderBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Only field id 0 counts: it sets value 1 and returns true so the base class schedules a
     * rebind; other ids return false.
     */
    private boolean onChangeHeader(TransferHeaderBinding HeaderObj, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 1;
            }
            return true;
        }
        return false;

    }


    /**
     * Clears the flags under the lock and then runs the header's bindings every time, whatever was
     * dirty.
     */
    @Override
    protected void executeBindings() {
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        executeBindingsOn(this.includedHeader);
    }

    /**
     * No variable ids are accepted; each call returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static TransferResultExBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Anything but this layout's tag, null included, ends in the exception showing the tag
        // seen.
        if ("layout/activity_transfer_result_ex_0".equals(view.getTag())) {
            return new TransferResultExBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
