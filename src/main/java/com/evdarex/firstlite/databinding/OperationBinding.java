/*
 * Binds the operation screen: a FrameLayout root holds a LinearLayout that contains the included
 * header layout, a background layout and a text view. It uses the same scheme as AboutBinding. A
 * TitleBarViewModel set through setViewModel or setVariable id 4 is registered for change
 * callbacks and sets dirty bit 0x2. executeBindings then pushes it into the header binding before
 * running the header's own bindings. Bit 0x1 tracks header changes and 0x4 a full invalidation.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class OperationBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final LinearLayout backgroundLayout;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    public final TextView getButton;
    @Nullable
    private com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel viewModel;
    private long dirtyFlags = -1L;

    static {
        // Five slots: the root at 0, the inner layout at 1, the header binding at 2, and the two
        // mapped views at 3 and 4.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(5);
        // The header is included inside the view at index 1, not the root, and its binding lands
        // at index 2.
        sIncludes.setIncludes(1, new String[]{"header"}, new int[]{2}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.operation_bg, 3);
        sViewsWithIds.put(R.id.operation_get, 4);
    }

    @NonNull
    private final FrameLayout rootLayout;
    @NonNull
    private final LinearLayout contentLayout;

    public OperationBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View view) {
        // Two observed local fields: 0 for the header and 1 for the view model.
        super(bindingComponent, view, 2);
        final Object[] bindings = mapBindings(bindingComponent, view, 5, sIncludes, sViewsWithIds);
        this.header = (HeaderBinding) bindings[2];
        // The header is attached as a child binding; invalidateAll, hasPendingBindings and
        // executeBindings below also act on it.
        setContainedBinding(this.header);
        this.rootLayout = (FrameLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.contentLayout = (LinearLayout) bindings[1];
        // Both the root and the inner layout have their tags cleared after mapping.
        this.contentLayout.setTag(null);
        this.backgroundLayout = (LinearLayout) bindings[3];
        this.getButton = (TextView) bindings[4];
        setRootTag(view);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Set to 0x4 alone, which is enough for executeBindings to push the current model into
            // the header.
            dirtyFlags = 0x4L;
        }
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header alone also counts as pending here.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setViewModel(@Nullable com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel viewModel) {
        // Registers the model as local field 1 so its notifications reach onChangeViewModel.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2L;
        }
        // Notifies listeners with id 4, the same id that setVariable maps to this setter.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1:
                return onChangeViewModel((com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel) object, fieldId);
        }
        return false;
    }

    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        // Only fieldId 0 sets the header bit; other ids return false.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModel(com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2L;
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
            // The snapshot and reset happen under one lock, so changes made afterwards set new
            // bits for the next pass.
            this.dirtyFlags = 0;
        }
        com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel viewModel = this.viewModel;
        // For example, 0x4 after invalidateAll or 0x2 after setViewModel passes this mask, while
        // 0x1 from a header change alone does not.
        if ((dirtyFlags & 0x6L) != 0) {
            this.header.setModel(viewModel);
        }
        // Runs whatever the flags are, so the header's own pending bindings execute on every pass.
        executeBindingsOn(this.header);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setViewModel((com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static OperationBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // A root tagged with anything but the activity_operation marker causes a RuntimeException.
        if (!"layout/activity_operation_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new OperationBinding(bindingComponent, view);
    }

}
