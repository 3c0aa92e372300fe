/*
 * Binds the settings screen and its included header layout, passing one TitleBarViewModel from
 * item into the header's model. Observable slot 0 tracks the header binding and slot 1 tracks the
 * item; their changes raise bits 1L and 2L, and invalidateAll raises 4L. executeBindings hands the
 * item to the header when bit 2L or 4L is set, then always runs the header's own pending bindings.
 * Pending state covers both this binding's flags and the header's.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

public class ActivitySettingBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(9);

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Declares one include inside the root (slot 0) under the tag "header", stored in slot 1
        // and inflated from R.layout.header.
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds.put(R.id.user_center_reset_password, 2);
        sViewsWithIds.put(R.id.uploa_in_wifi, 3);
        sViewsWithIds.put(R.id.wifi_switch, 4);
        sViewsWithIds.put(R.id.about_update_version, 5);
        sViewsWithIds.put(R.id.user_center_about, 6);
        sViewsWithIds.put(R.id.tv_clearover, 7);
        sViewsWithIds.put(R.id.user_center_logout, 8);
    }

    @NonNull
    public final LinearLayout aboutUpdateLayout;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView tvClearover;
    @NonNull
    public final LinearLayout uploadInWifiLayout;
    @NonNull
    public final LinearLayout aboutLayout;
    @NonNull
    public final Button logoutButton;
    @NonNull
    public final LinearLayout resetPasswordLayout;
    @NonNull
    public final ImageView wifiSwitch;

    private long mDirtyFlags = -1L;

    public ActivitySettingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // 2 observable slots: local id 0 for the header binding and 1 for item, matching the cases
        // in onFieldChange.
        super(bindingComponent, view, 2);
        final Object[] bindings = mapBindings(bindingComponent, view, 9, sIncludes, sViewsWithIds);
        this.aboutUpdateLayout = (LinearLayout) bindings[5];
        this.header = (HeaderBinding) bindings[1];
        // Records this binding as the header's container.
        setContainedBinding(this.header);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvClearover = (TextView) bindings[7];
        this.uploadInWifiLayout = (LinearLayout) bindings[3];
        this.aboutLayout = (LinearLayout) bindings[6];
        this.logoutButton = (Button) bindings[8];
        this.resetPasswordLayout = (LinearLayout) bindings[2];
        this.wifiSwitch = (ImageView) bindings[4];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // 4L marks everything dirty; the header is invalidated too, so both refresh on the
            // next pass.
            mDirtyFlags = 4L;
        }
        this.header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Also pending when only the header has work, even with this binding's flags at zero.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Nullable
    private TitleBarViewModel item;

    public void setItem(@Nullable TitleBarViewModel item) {
        // Moves observation from the old model to the new one in slot 1 before storing it, so
        // later field changes reach onChangeItem.
        updateRegistration(1, item);
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
        // Notifies listeners on property id 4, the same id setVariable routes to setItem.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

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

    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItem(TitleBarViewModel Item, int fieldId) {
        // Field id 0 raises bit 2L; other field ids return false and change nothing.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TitleBarViewModel item = this.item;

        // Mask 6 is 2L|4L. After setItem the flags are 2, and 2&6 != 0, so the header gets the
        // model. After only a header change the flags are 1, and 1&6 == 0, so setModel is skipped.
        if ((dirtyFlags & 6) != 0) {
            header.setModel(item);
        }
        // Runs on every pass regardless of flags, so the header's own updates still apply.
        executeBindingsOn(this.header);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 4 routes to setItem and returns true; other ids return false.
        if (4 == variableId) {
            setItem((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivitySettingBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_setting_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingBinding(bindingComponent, view);
    }
}
