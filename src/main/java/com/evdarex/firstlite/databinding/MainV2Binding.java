/*
 * Binds the main screen layout, mapping six views into public fields by index with no included
 * layouts. It accepts a TitleBarViewModel through setVariable id 4. executeBindings only clears
 * the dirty bits, so no view in this class receives the model. Change notifications for local
 * field 0 set bit 0x1, invalidateAll sets 0x2, and hasPendingBindings reports whether any bit is
 * still set.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class MainV2Binding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final TextView importButtonText;
    @NonNull
    public final LinearLayout mainLayout;
    @NonNull
    public final TextView startRecordText;
    @NonNull
    public final LinearLayout titleImportLayout;
    @NonNull
    public final LinearLayout titleListLayout;
    @NonNull
    public final LinearLayout titleMyLayout;
    @Nullable
    private com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel viewModel;
    /**
     * -1 sets every bit until the constructor's invalidateAll narrows them to 0x2.
     */
    private long dirtyFlags = -1L;

    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Indexes 1 to 6 follow the listed ids; index 0 is the root.
        sViewsWithIds.put(R.id.main_ll, 1);
        sViewsWithIds.put(R.id.title_my, 2);
        sViewsWithIds.put(R.id.title_import, 3);
        sViewsWithIds.put(R.id.title_list, 4);
        sViewsWithIds.put(R.id.main_start_record, 5);
        sViewsWithIds.put(R.id.main_import_transfer, 6);
    }

    @NonNull
    private final LinearLayout rootLayout;

    public MainV2Binding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Reserves one observed local field, index 0, which onFieldChange treats as the view
        // model.
        super(bindingComponent, view, 1);
        // Seven slots: the root plus the six mapped views.
        final Object[] bindings = mapBindings(bindingComponent, view, 7, sIncludes, sViewsWithIds);
        this.importButtonText = (TextView) bindings[6];
        this.mainLayout = (LinearLayout) bindings[1];
        this.startRecordText = (TextView) bindings[5];
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.titleImportLayout = (LinearLayout) bindings[3];
        this.titleListLayout = (LinearLayout) bindings[4];
        this.titleMyLayout = (LinearLayout) bindings[2];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigning drops any earlier 0x1 bit; the value only affects hasPendingBindings,
            // since executeBindings tests no bit.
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

    public void setViewModel(@Nullable com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel viewModel) {
        // Only stores the reference; it does not register the model as local field 0, set a dirty
        // bit or request a rebind.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel((com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeViewModel(com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel ViewModel, int fieldId) {
        // Only fieldId 0 counts as a change; any other id returns false and leaves the flags
        // alone.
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
        // Reading and zeroing happen under one lock, so a concurrent change cannot be cleared
        // without being seen.
        synchronized (this) {
            long dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 4 goes to setViewModel; every other id returns false.
        if (4 == variableId) {
            setViewModel((com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static MainV2Binding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Throws for any root tag other than the activity_main_v2 marker.
        if (!"layout/activity_main_v2_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new MainV2Binding(bindingComponent, view);
    }

}
