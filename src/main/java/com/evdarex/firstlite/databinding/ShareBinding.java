/*
 * Binds the share layout by capturing 26 views into fields: slot 0 is the root and slots 1 to 25
 * are found by resource id. Callers work with those fields directly, because the binding has no
 * variables and no observed objects. setVariable and onFieldChange therefore always return false.
 * The only state is mDirtyFlags, which invalidateAll sets to 1 and executeBindings resets to 0, so
 * hasPendingBindings is true just between those two calls.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class ShareBinding extends ViewDataBinding {
    /**
     * Null because this layout has no included layouts.
     */
    private static final IncludedLayouts sIncludes;
    /**
     * Maps resource ids to slots 1 to 25. The root in slot 0 has no entry here.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Holds 1 after invalidateAll and 0 after executeBindings. No other bit is ever set.
     */
    private long mDirtyFlags;
    @NonNull
    public final ImageView pyqImage;
    @NonNull
    public final ImageView pyqImagePressed;
    @NonNull
    public final TextView qqZoneText;
    @NonNull
    public final ImageView qqZoneImage;
    @NonNull
    public final ImageView qqZoneImagePressed;
    @NonNull
    public final ImageView qqImage;
    @NonNull
    public final ImageView qqImagePressed;
    @NonNull
    public final ImageView wxImage;
    @NonNull
    public final ImageView wxImagePressed;
    @NonNull
    public final TextView cancelText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView localText;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout outLayout;
    @NonNull
    public final TextView pengyouText;
    @NonNull
    public final TextView qqText;
    @NonNull
    public final ImageView localImage;
    @NonNull
    public final ImageView localImagePressed;
    @NonNull
    public final LinearLayout cancelLayout;
    @NonNull
    public final LinearLayout localLayout;
    @NonNull
    public final LinearLayout qqLayout;
    @NonNull
    public final LinearLayout qqZoneLayout;
    @NonNull
    public final LinearLayout wxLayout;
    @NonNull
    public final LinearLayout wxPyqLayout;
    @NonNull
    public final TextView textlogoShare;
    @NonNull
    public final TextView weixinText;

    /**
     * The 0 passed to the superclass means no observable slots, which is why onFieldChange has
     * nothing to route.
     */
    public ShareBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Overwritten with 1 by the invalidateAll call at the end of the constructor.
        this.mDirtyFlags = -1;
        Object[] bindings = mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds);
        this.pyqImage = (ImageView) bindings[13];
        this.pyqImagePressed = (ImageView) bindings[14];
        this.qqZoneText = (TextView) bindings[19];
        this.qqZoneImage = (ImageView) bindings[17];
        this.qqZoneImagePressed = (ImageView) bindings[18];
        this.qqImage = (ImageView) bindings[5];
        this.qqImagePressed = (ImageView) bindings[6];
        this.wxImage = (ImageView) bindings[9];
        this.wxImagePressed = (ImageView) bindings[10];
        this.cancelText = (TextView) bindings[25];
        this.iconImage = (ImageView) bindings[3];
        this.localText = (TextView) bindings[23];
        this.rootLayout = (LinearLayout) bindings[0];
        // The root has no id entry, so its tag is cleared here before setRootTag stores the
        // binding on the view.
        this.rootLayout.setTag(null);
        this.outLayout = (LinearLayout) bindings[1];
        this.pengyouText = (TextView) bindings[15];
        this.qqText = (TextView) bindings[7];
        this.localImage = (ImageView) bindings[21];
        this.localImagePressed = (ImageView) bindings[22];
        this.cancelLayout = (LinearLayout) bindings[24];
        this.localLayout = (LinearLayout) bindings[20];
        this.qqLayout = (LinearLayout) bindings[4];
        this.qqZoneLayout = (LinearLayout) bindings[16];
        this.wxLayout = (LinearLayout) bindings[8];
        this.wxPyqLayout = (LinearLayout) bindings[12];
        this.textlogoShare = (TextView) bindings[2];
        this.weixinText = (TextView) bindings[11];
        // invalidateAll must follow the field assignments so the first pass is scheduled only once
        // the binding is complete.
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Setting the flag to 1 keeps hasPendingBindings true until the next executeBindings.
     */
    public void invalidateAll() {
        synchronized(this) {
            this.mDirtyFlags = 1;
        }

        this.requestRebind();
    }

    /**
     * Only this binding's own flag is checked, since it contains no other binding.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * No view values depend on data, so a pass consists only of resetting the flags to 0. That is
     * what ends the pending state.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.outLL, 1);
        sViewsWithIds.put(R.id.textlogo_share, 2);
        sViewsWithIds.put(R.id.icon, 3);
        sViewsWithIds.put(R.id.share_qq, 4);
        sViewsWithIds.put(R.id.QQimage, 5);
        sViewsWithIds.put(R.id.QQimage_press, 6);
        sViewsWithIds.put(R.id.qqText, 7);
        sViewsWithIds.put(R.id.share_wx, 8);
        sViewsWithIds.put(R.id.WXimage, 9);
        sViewsWithIds.put(R.id.WXimage_press, 10);
        sViewsWithIds.put(R.id.weixinText, 11);
        sViewsWithIds.put(R.id.share_wx_pyq, 12);
        sViewsWithIds.put(R.id.PYimage, 13);
        sViewsWithIds.put(R.id.PYimage_press, 14);
        sViewsWithIds.put(R.id.pengyouText, 15);
        sViewsWithIds.put(R.id.share_qq_zone, 16);
        sViewsWithIds.put(R.id.QQZoneimage, 17);
        sViewsWithIds.put(R.id.QQZoneimage_press, 18);
        sViewsWithIds.put(R.id.QQZoneText, 19);
        sViewsWithIds.put(R.id.share_local, 20);
        sViewsWithIds.put(R.id.shar_local_img, 21);
        sViewsWithIds.put(R.id.shar_local_img_press, 22);
        sViewsWithIds.put(R.id.localText, 23);
        sViewsWithIds.put(R.id.share_cancel, 24);
        sViewsWithIds.put(R.id.cancelTxt, 25);
    }

    /**
     * The layout declares no variables, so every id is refused.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    /**
     * Throws a RuntimeException carrying the view's actual tag unless it matches this layout's tag
     * string. Otherwise it builds the binding around that view.
     */
    @NonNull
    public static ShareBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if(!"layout/activity_share_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn\'t correct on view:" + view.getTag());
        } else {
            return new ShareBinding(bindingComponent, view);
        }
    }
}
