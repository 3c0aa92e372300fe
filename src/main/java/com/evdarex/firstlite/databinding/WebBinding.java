/*
 * Binds a layout holding an embedded header binding and a ProgressWebView, and passes a
 * TitleBarViewModel into the header. setViewModel registers the model under observable slot 1,
 * sets bit 0x2, notifies property 4 and requests a rebind. Later model changes with field id 0 set
 * the same bit through onFieldChange. executeBindings passes the model to the header when bit 0x2
 * or the full-refresh bit 0x4 is set, then runs the header's pending bindings.
 */
package com.evdarex.firstlite.databinding;

import android.view.View;

public class WebBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel viewModel;
    @android.support.annotation.Nullable
    public final HeaderBinding header;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @android.support.annotation.NonNull
    public final com.evdarex.firstlite.customui.ProgressWebView webView;
    
    static {
        // Three slots: the root at 0, the included header at 1, and the web view, found by id, at
        // 2.
        includes = new android.databinding.ViewDataBinding.IncludedLayouts(3);
        includes.setIncludes(0, new String[] {"header"}, new int[] {1}, new int[] {com.evdarex.firstlite.R.layout.header});
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evdarex.firstlite.R.id.web_view, 2);
    }
    
    public WebBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Reserves two observable slots, 0 for the header and 1 for the model, matching
        // onFieldChange.
        super(bindingComponent, root, 2);
        this.dirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 3, includes, sViewsWithIds);
        this.header = ((HeaderBinding) bindings[1]);
        setContainedBinding(this.header);
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.webView = ((com.evdarex.firstlite.customui.ProgressWebView) bindings[2]);
        setRootTag(root);
        this.invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x4 and invalidates the header too, so both bindings
            // rewrite on the next pass.
            this.dirtyFlags = 0x4L;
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
        // The header is consulted only when this binding's own flags are zero.
        if (this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    
    public void setViewModel(@android.support.annotation.Nullable com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel ViewModel) {
        // Moves slot 1's observer onto the given model, so its change callbacks reach
        // onFieldChange case 1. This is done before the field is assigned.
        updateRegistration(1, ViewModel);
        this.viewModel = ViewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        // Property id 4 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(4);
        super.requestRebind();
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
        // Example: setViewModel sets 0x2, and 2 & 6 = 2, so the header receives the model. A
        // header-only change leaves 0x1, and 1 & 6 = 0, so setModel is skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            this.header.setModel(viewModel1);
        }
        // Runs on every pass, so the header applies its pending work even when the model is not
        // resent.
        executeBindingsOn(this.header);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 4 is routed to setViewModel with a cast. Any other id returns false and the value is
        // dropped.
        if (4 == variableId) {
            setViewModel((com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @android.support.annotation.NonNull
    public static WebBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with the activity_web marker is accepted. Any other or null tag
        // throws with the tag that was found.
        if (!"layout/activity_web_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WebBinding(bindingComponent, view);
    }
}
