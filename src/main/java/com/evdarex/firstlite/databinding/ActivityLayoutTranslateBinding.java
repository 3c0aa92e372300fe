/*
 * Binds the translation screen's layout as a plain view holder. The constructor pulls twenty-four
 * mapped views plus the root out of the inflated tree and stores them in fields, most of them
 * public. There is no variable, expression or observed object, so the binding pass only clears its
 * flag and setVariable turns down every id. bind rejects a root that was not inflated from this
 * layout.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class ActivityLayoutTranslateBinding extends ViewDataBinding {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Both text fields are EditText, so the layout must place editable text views at slots 13 and
     * 10.
     */
    @NonNull
    public final EditText contentTxt;
    @NonNull
    public final EditText contentTxtTransfer;
    @NonNull
    public final TextView errorDesc;
    @NonNull
    public final ImageView imgClear;
    @NonNull
    public final ImageView imgRecordBg;
    @NonNull
    public final ImageView imgRecordBg1;
    @NonNull
    public final ImageView imgRecordBg2;
    @NonNull
    public final ImageView imgRecordBg3;
    @NonNull
    public final ImageView imgRecordBg4;
    @NonNull
    public final ImageView imgSelected;
    @NonNull
    public final ImageView imgSwitch;
    @NonNull
    public final ImageView includeHeadReturn;
    @NonNull
    public final FrameLayout layoutContent;
    /**
     * Held as a plain View, which matches slot 24 whatever its concrete class.
     */
    @NonNull
    public final View layoutHalftrans;
    @NonNull
    public final LinearLayout layoutResult;
    @NonNull
    public final RelativeLayout layoutSelectedTitle;
    @NonNull
    public final RelativeLayout layoutTitle;
    /**
     * Private, so outside code reaches the root through getRoot() rather than through this field.
     */
    @NonNull
    private final RelativeLayout rootLayout;
    @NonNull
    public final TextView netTip;
    @NonNull
    public final LinearLayout outDateLayout;
    @NonNull
    public final ScrollView scrView;
    @NonNull
    public final ScrollView scrView1;
    @NonNull
    public final ImageView starRecord;
    @NonNull
    public final TextView tvLanguageFrom;
    @NonNull
    public final TextView tvLanguageTo;
    private long mDirtyFlags = -1L;

    public ActivityLayoutTranslateBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Twenty-five slots: the root at 0 and the ids at 1 through 24.
        Object[] bindings = mapBindings(bindingComponent, root, 25, includes, sViewsWithIds);
        this.contentTxt = (EditText) bindings[13];
        this.contentTxtTransfer = (EditText) bindings[10];
        this.errorDesc = (TextView) bindings[16];
        this.imgClear = (ImageView) bindings[17];
        this.imgRecordBg = (ImageView) bindings[18];
        this.imgRecordBg1 = (ImageView) bindings[19];
        this.imgRecordBg2 = (ImageView) bindings[20];
        this.imgRecordBg3 = (ImageView) bindings[21];
        this.imgRecordBg4 = (ImageView) bindings[22];
        this.imgSelected = (ImageView) bindings[7];
        this.imgSwitch = (ImageView) bindings[5];
        this.includeHeadReturn = (ImageView) bindings[2];
        this.layoutContent = (FrameLayout) bindings[11];
        this.layoutHalftrans = (View) bindings[24];
        this.layoutResult = (LinearLayout) bindings[8];
        this.layoutSelectedTitle = (RelativeLayout) bindings[3];
        this.layoutTitle = (RelativeLayout) bindings[1];
        this.rootLayout = (RelativeLayout) bindings[0];
        // The tag read during inflation is cleared once the root is stored.
        this.rootLayout.setTag(null);
        this.netTip = (TextView) bindings[14];
        this.outDateLayout = (LinearLayout) bindings[15];
        this.scrView = (ScrollView) bindings[12];
        this.scrView1 = (ScrollView) bindings[9];
        this.starRecord = (ImageView) bindings[23];
        this.tvLanguageFrom = (TextView) bindings[4];
        this.tvLanguageTo = (TextView) bindings[6];
        // Marks the root as owned by this binding before the first invalidation.
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // The value 1 only needs to be nonzero to mark a pass as pending.
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true until executeBindings has run once.
            if (this.mDirtyFlags != 0L) {
                return true;
            } else {
                return false;
            }
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // There are no observed fields, so no local id is handled.
        switch (localFieldId) {
            default:
                return false;
        }
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            // The pass consumes the flag and sets nothing on any view.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Every variable id is unknown to this layout.
        return false;
    }

    @NonNull
    public static ActivityLayoutTranslateBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        Object tag = view.getTag();
        // A mismatched or null tag throws before any view is cast.
        if (!"layout/activity_layout_translate_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        } else {
            return new ActivityLayoutTranslateBinding(bindingComponent, view);
        }
    }

    static {
        // These indexes must stay in step with the casts in the constructor; the five record
        // background images occupy slots 18 to 22.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_title, 1);
        sViewsWithIds.put(R.id.include_head_retrun, 2);
        sViewsWithIds.put(R.id.layout_selected_title, 3);
        sViewsWithIds.put(R.id.tv_language_from, 4);
        sViewsWithIds.put(R.id.img_switch, 5);
        sViewsWithIds.put(R.id.tv_language_to, 6);
        sViewsWithIds.put(R.id.img_selected, 7);
        sViewsWithIds.put(R.id.layout_result, 8);
        sViewsWithIds.put(R.id.scrView1, 9);
        sViewsWithIds.put(R.id.contentTxt_transfer, 10);
        sViewsWithIds.put(R.id.layout_content, 11);
        sViewsWithIds.put(R.id.scrView, 12);
        sViewsWithIds.put(R.id.contentTxt, 13);
        sViewsWithIds.put(R.id.netTip, 14);
        sViewsWithIds.put(R.id.outDateLL, 15);
        sViewsWithIds.put(R.id.error_desc, 16);
        sViewsWithIds.put(R.id.img_clear, 17);
        sViewsWithIds.put(R.id.img_record_bg, 18);
        sViewsWithIds.put(R.id.img_record_bg_1, 19);
        sViewsWithIds.put(R.id.img_record_bg_2, 20);
        sViewsWithIds.put(R.id.img_record_bg_3, 21);
        sViewsWithIds.put(R.id.img_record_bg_4, 22);
        sViewsWithIds.put(R.id.starRecord, 23);
        sViewsWithIds.put(R.id.layout_halftrans, 24);
    }
}
