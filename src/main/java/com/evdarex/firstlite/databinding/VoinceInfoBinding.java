/*
 * Binds a three-slot layout made of a root, an embedded header binding and one id-located bottom
 * layout, and forwards a title-bar model into the header. The dirty bits are 0x1 when the header
 * changed, 0x2 when the model changed and 0x8 for a full refresh. executeBindings passes the model
 * to the header when 0x2 or 0x8 is set, then always runs the header's pending bindings.
 */
package com.evdarex.firstlite.databinding;

import android.view.View;

public class VoinceInfoBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel viewModel;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout rootLayout;
    @android.support.annotation.Nullable
    public final HeaderBinding header;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout bottomLayout;
    
    static {
        // Three slots: the root at 0, the included header at 1, and the bottom layout, found by
        // id, at 2.
        includes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        includes.setIncludes(0, new String[] {"header"}, new int[] {1}, new int[] {com.evdarex.firstlite.R.layout.header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evdarex.firstlite.R.id.bottLL, 2);
    }
    
    public VoinceInfoBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Reserves two observable slots, 0 for the header and 1 for the model, as dispatched by
        // onFieldChange.
        super(bindingComponent, root, 2);
        this.dirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.bottomLayout = ((android.widget.LinearLayout) bindings[2]);
        this.header = ((HeaderBinding) bindings[1]);
        setContainedBinding(this.header);
        setRootTag(root);
        this.invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // The full-refresh bit here is 0x8, not 0x4, and executeBindings' mask of 0xa is what
            // includes it.
            this.dirtyFlags = 0x8L;
        }
        this.header.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // The header is asked only when this binding's own flags are zero.
        if (this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return this.onChangeHeader(((HeaderBinding) object), fieldId);
            case 1 :
                return this.onChangeViewModel(((com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel) object), fieldId);
        }
        return false;
    }
    
    
    private boolean onChangeHeader(HeaderBinding header, int fieldId) {
        // Only field id 0 counts. Other ids return false and leave the flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    
    private boolean onChangeViewModel(com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel ViewModel, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x2L;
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
            this.dirtyFlags = 0;
        }
        com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel viewModel1 = this.viewModel;
        // 0xa is 0x8 | 0x2. Example: after invalidateAll the flags are 0x8, 8 & 0xa = 8, so
        // setModel runs. A header-only change leaves 0x1, 1 & 0xa = 0, so only the header's own
        // pass below runs.
        if ((dirtyFlags & 0xaL) != 0) {
            this.header.setModel(viewModel1);
        }
        // Runs on every pass, whether or not setModel was called.
        executeBindingsOn(this.header);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Refuses every variable id and ignores the value.
        return false;
    }

    @android.support.annotation.NonNull
    public static VoinceInfoBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with the activity_voince_info marker is accepted. Any other or null
        // tag throws with the tag that was found.
        if (!"layout/activity_voince_info_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VoinceInfoBinding(bindingComponent, view);
    }
}
