/*
 * Binds a second settings-style screen holding an included header, an about row and a
 * relation-service row. The TitleBarViewModel in item reaches the header through executeBindings.
 * Observable slot 0 watches the header binding and raises 1L, slot 1 watches item and raises 2L,
 * and invalidateAll raises 4L. The header receives the model whenever 2L or 4L is pending.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

public class ActivitySettingsBinding extends android.databinding.ViewDataBinding {
    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(4);

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // The include sits inside slot 0, is tagged "header", lands in slot 1 and comes from
        // R.layout.header.
        sIncludes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds.put(R.id.relationservice, 2);
        sViewsWithIds.put(R.id.about, 3);
    }

    @NonNull
    public final LinearLayout aboutLayout;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout relationServiceLayout;

    private long mDirtyFlags = -1L;

    public ActivitySettingsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // Two observable slots, matching the two cases in onFieldChange.
        super(bindingComponent, view, 2);
        final Object[] bindings = mapBindings(bindingComponent, view, 4, sIncludes, sViewsWithIds);
        this.aboutLayout = (LinearLayout) bindings[3];
        this.header = (HeaderBinding) bindings[1];
        setContainedBinding(this.header);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.relationServiceLayout = (LinearLayout) bindings[2];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 4L;
        }
        // Invalidates the included header as well, so the next pass refreshes both.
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
        // Also pending when the header alone has unexecuted bindings.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Nullable
    private TitleBarViewModel item;

    public void setItem(@Nullable TitleBarViewModel item) {
        // Rebinds observation slot 1 to the new model, dropping the old one's listener, before the
        // field is replaced.
        updateRegistration(1, item);
        this.item = item;
        synchronized (this) {
            mDirtyFlags |= 2L;
        }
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
        // Field id 0 from the header raises bit 1L; other ids are ignored and return false.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeItem(TitleBarViewModel Item, int fieldId) {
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

        // 6 masks bits 2L and 4L; for example, flags of 4 after invalidateAll give 4&6 = 4, so the
        // header gets the current item as is, even when it is null.
        if ((dirtyFlags & 6) != 0) {
            header.setModel(item);
        }
        // Always executed, so the header's own pending work completes in the same pass.
        executeBindingsOn(this.header);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 4 is accepted; the value is cast to TitleBarViewModel, so a wrong type throws
        // ClassCastException.
        if (4 == variableId) {
            setItem((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivitySettingsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        if (!"layout/activity_settings_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivitySettingsBinding(bindingComponent, view);
    }
}
