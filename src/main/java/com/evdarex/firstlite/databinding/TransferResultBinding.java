/*
 * Exposes the views of the transfer-result activity layout as fields and nests a
 * TransferHeaderBinding for the included header, which it drives along with itself. mapBindings
 * fills a 25-slot array: slot 0 is the root, slot 1 is the included header and slots 2 to 24 are
 * the views in the id table. In the dirty flags, value 1 records a header change and value 2 a
 * full invalidation. invalidateAll, hasPendingBindings and executeBindings each also pass through
 * to the header, so the pair is refreshed and queried together. No variables are bound.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.CustomTransBtn;
import com.evdarex.firstlite.customui.waveformview.WaveformView;

public class TransferResultBinding extends ViewDataBinding {
    /**
     * Tells mapBindings that the root, slot 0, holds one include named transfer_header, to be
     * inflated from R.layout.transfer_header and bound into slot 1.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    /**
     * Maps each view id to its slot in the mapped array; slots 0 and 1 are taken by the root and
     * the header, so numbering starts at 2.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final CustomTransBtn activityLeftBtn;
    @NonNull
    public final CustomTransBtn activityRightBtn;
    @NonNull
    public final ScrollView allScroll;
    @NonNull
    public final Button bottomComplete;
    @NonNull
    public final Button bottomPlay;
    @Nullable
    public final TransferHeaderBinding includedHeader;
    @NonNull
    public final ImageView imgDownload;
    @NonNull
    public final ImageView imgDownloading;
    @NonNull
    public final LinearLayout noDownLL;
    @NonNull
    public final TextView playTime;
    @NonNull
    public final LinearLayout registerLayoutWrap;
    @NonNull
    public final LinearLayout topLL;
    @NonNull
    public final Button topPlay;
    @NonNull
    public final TextView txtDownload;
    @NonNull
    public final LinearLayout viewPageTitle;
    @NonNull
    public final LinearLayout waveLL;
    @NonNull
    public final WaveformView waveform;
    @NonNull
    private final LinearLayout rootLayout;
    /**
     * Value 1 marks a header change and value 2 a full invalidation; both are read and cleared
     * under this object's lock.
     */
    private long dirtyFlags;
    @NonNull
    public final TextView contentTxt;
    @NonNull
    public final LinearLayout downLL;
    @NonNull
    public final LinearLayout editBottomLL;
    @NonNull
    public final ScrollView editScroll;
    @NonNull
    public final TextView editTime;
    @NonNull
    public final EditText editTxt;
    @NonNull
    public final Button exportTxt;

    public TransferResultBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 1 is the number of observed local fields: only the header, handled as local field id
        // 0 in onFieldChange.
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1;
        // The size 25 must match the highest slot used here, 24, plus one; a slot whose id is
        // absent from the layout stays null.
        Object[] bindings = mapBindings(bindingComponent, root, 25, includedLayouts, sViewsWithIds);
        this.activityLeftBtn = (CustomTransBtn) bindings[15];
        this.activityRightBtn = (CustomTransBtn) bindings[16];
        this.allScroll = (ScrollView) bindings[17];
        this.bottomComplete = (Button) bindings[24];
        this.bottomPlay = (Button) bindings[23];
        this.contentTxt = (TextView) bindings[18];
        this.downLL = (LinearLayout) bindings[5];
        this.editBottomLL = (LinearLayout) bindings[22];
        this.editScroll = (ScrollView) bindings[19];
        this.editTime = (TextView) bindings[4];
        this.editTxt = (EditText) bindings[20];
        this.exportTxt = (Button) bindings[21];
        this.includedHeader = (TransferHeaderBinding) bindings[1];
        // Links the header to this binding as its container, so a rebind the header asks for is
        // scheduled through this parent.
        setContainedBinding(this.includedHeader);
        this.imgDownload = (ImageView) bindings[6];
        this.imgDownloading = (ImageView) bindings[7];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout-name tag once the tree is mapped, so bind() on this same root will not
        // match again.
        this.rootLayout.setTag(null);
        this.noDownLL = (LinearLayout) bindings[9];
        this.playTime = (TextView) bindings[12];
        this.registerLayoutWrap = (LinearLayout) bindings[10];
        this.topLL = (LinearLayout) bindings[11];
        this.topPlay = (Button) bindings[13];
        this.txtDownload = (TextView) bindings[8];
        this.viewPageTitle = (LinearLayout) bindings[14];
        this.waveLL = (LinearLayout) bindings[2];
        this.waveform = (WaveformView) bindings[3];
        setRootTag(root);
        // Replaces the -1 set above with the invalidation bit and also invalidates the header
        // before the first pass.
        invalidateAll();
    }

    static {
        includedLayouts = new ViewDataBinding.IncludedLayouts(25);
        includedLayouts.setIncludes(0, new String[]{"transfer_header"}, new int[]{1}, new int[]{R.layout.transfer_header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.waveLL, 2);
        sViewsWithIds.put(R.id.waveform, 3);
        sViewsWithIds.put(R.id.editTime, 4);
        sViewsWithIds.put(R.id.downLL, 5);
        sViewsWithIds.put(R.id.img_download, 6);
        sViewsWithIds.put(R.id.img_downloading, 7);
        sViewsWithIds.put(R.id.txt_download, 8);
        sViewsWithIds.put(R.id.noDownLL, 9);
        sViewsWithIds.put(R.id.register_layout_wrap, 10);
        sViewsWithIds.put(R.id.topLL, 11);
        sViewsWithIds.put(R.id.playTime, 12);
        sViewsWithIds.put(R.id.topPlay, 13);
        sViewsWithIds.put(R.id.view_page_title, 14);
        sViewsWithIds.put(R.id.activity_left_btn, 15);
        sViewsWithIds.put(R.id.activity_right_btn, 16);
        sViewsWithIds.put(R.id.allScroll, 17);
        sViewsWithIds.put(R.id.contentTxt, 18);
        sViewsWithIds.put(R.id.editScroll, 19);
        sViewsWithIds.put(R.id.editTxt, 20);
        sViewsWithIds.put(R.id.exportTxt, 21);
        sViewsWithIds.put(R.id.editBottomLL, 22);
        sViewsWithIds.put(R.id.bottomPlay, 23);
        sViewsWithIds.put(R.id.bottomComplete, 24);
    }

    /**
     * Sets only the full-invalidation value 2, dropping any pending header bit, then invalidates
     * the header so both are redone on the next pass.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 2;
        }
        this.includedHeader.invalidateAll();
        requestRebind();
    }

    /**
     * True if either this binding or the header has work pending. The lock is released before the
     * header is asked, so the two checks are not one atomic read.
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
        // Local field 0 is the header; any other id is not observed and reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeHeader((TransferHeaderBinding) object, fieldId);
            default:
                return false;
        }
    }

    /**
     * Field id 0 on the header sets value 1 and returns true, which makes the base class schedule
     * a rebind; other field ids are ignored.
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
     * Takes and clears the flags under the lock, then always runs the header's pending bindings,
     * whichever bits were set.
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
     * Accepts no variables: every id returns false and nothing is stored.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static TransferResultBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A null or different tag skips construction and throws, naming the tag found.
        if ("layout/activity_transfer_result_0".equals(view.getTag())) {
            return new TransferResultBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
