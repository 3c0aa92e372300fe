/*
 * Binds a form layout with several CustomEditText inputs, text and image views, a commit button
 * and an embedded header layout, and keeps references to all of them. The dirty bits are 0x1 when
 * the header changed, 0x2 when the title-bar model changed and 0x4 for a full refresh.
 * executeBindings hands the model to the header when 0x2 or 0x4 is set, then runs the header's own
 * pending bindings. invalidateAll and hasPendingBindings also reach into the header, so the parent
 * and the included binding are refreshed and reported together.
 */
package com.evdarex.firstlite.databinding;

import android.view.View;

public class VoinceBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    private com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel viewModel;
    @android.support.annotation.NonNull
    public final android.widget.Button commitButton;
    @android.support.annotation.Nullable
    public final HeaderBinding header;
    @android.support.annotation.NonNull
    public final android.widget.ImageView companyImage;
    @android.support.annotation.NonNull
    public final com.evdarex.firstlite.customui.customedittext.CustomEditText addressEdit;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView moneyText;
    @android.support.annotation.NonNull
    public final com.evdarex.firstlite.customui.customedittext.CustomEditText nameEdit;
    @android.support.annotation.NonNull
    public final com.evdarex.firstlite.customui.customedittext.CustomEditText numberEdit;
    @android.support.annotation.NonNull
    public final com.evdarex.firstlite.customui.customedittext.CustomEditText personEdit;
    @android.support.annotation.NonNull
    public final com.evdarex.firstlite.customui.customedittext.CustomEditText phoneEdit;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout backLayout;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout companyLayout;
    @android.support.annotation.NonNull
    public final android.widget.ImageView personImage;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout introduceLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView moneyNoText;
    
    static {
        // Reserves fifteen slots. Entry 0 says the root includes one layout named header, placed
        // in slot 1 and inflated from R.layout.header.
        includes = new android.databinding.ViewDataBinding.IncludedLayouts(15);
        includes.setIncludes(0, new String[] {"header"}, new int[] {1}, new int[] {com.evdarex.firstlite.R.layout.header});
        // Views located by id fill slots 2 through 14.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evdarex.firstlite.R.id.selectitem_voince_back, 2);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.selectitem_voince_introduce, 3);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.te_invoince_money_no, 4);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.selectitem_voince_company, 5);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.selectitem_voince_person, 6);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.ed_voince_name, 7);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.layout_voince_company, 8);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.ed_voince_number, 9);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.ed_voince_money, 10);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.ed_voince_address, 11);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.ed_voince_person, 12);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.ed_voince_phone, 13);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.btn_voince_commit, 14);
    }
    
    public VoinceBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Reserves two observable slots, 0 for the header binding and 1 for the model, matching
        // the two cases in onFieldChange.
        super(bindingComponent, root, 2);
        this.dirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 15, includes, sViewsWithIds);
        this.commitButton = ((android.widget.Button) bindings[14]);
        this.header = ((HeaderBinding) bindings[1]);
        // Registers the header as contained in this binding, so it is tracked as a child of this
        // one.
        setContainedBinding(this.header);
        this.companyImage = ((android.widget.ImageView) bindings[5]);
        this.addressEdit = ((com.evdarex.firstlite.customui.customedittext.CustomEditText) bindings[11]);
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
        // Only the root's tag is cleared. The id-mapped views and the header are left untouched.
        this.rootLayout.setTag(null);
        this.moneyText = ((android.widget.TextView) bindings[10]);
        this.nameEdit = ((com.evdarex.firstlite.customui.customedittext.CustomEditText) bindings[7]);
        this.numberEdit = ((com.evdarex.firstlite.customui.customedittext.CustomEditText) bindings[9]);
        this.personEdit = ((com.evdarex.firstlite.customui.customedittext.CustomEditText) bindings[12]);
        this.phoneEdit = ((com.evdarex.firstlite.customui.customedittext.CustomEditText) bindings[13]);
        this.backLayout = ((android.widget.LinearLayout) bindings[2]);
        this.companyLayout = ((android.widget.LinearLayout) bindings[8]);
        this.personImage = ((android.widget.ImageView) bindings[6]);
        this.introduceLayout = ((android.widget.LinearLayout) bindings[3]);
        this.moneyNoText = ((android.widget.TextView) bindings[4]);
        setRootTag(root);
        this.invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with the full-refresh bit. The header is invalidated as well,
            // so both bindings rewrite on the next pass.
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
        // The header is consulted only when this binding has no flags of its own. Either source
        // makes the pair pending.
        if (this.header.hasPendingBindings()) {
            return true;
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // A header change sets bit 0x1, and a model change at slot 1 sets bit 0x2.
                return this.onChangeHeader(((HeaderBinding) object), fieldId);
            case 1 :
                return this.onChangeViewModel(((com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel) object), fieldId);
        }
        return false;
    }
    
    
    private boolean onChangeHeader(HeaderBinding header, int fieldId) {
        // Only field id 0 counts as a change. Other field ids return false and leave the flags
        // unchanged.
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
        // The mask 0x6 covers bits 0x2 and 0x4. Example: after invalidateAll the flags are 0x4, 4
        // & 6 = 4, so setModel runs. A header-only change leaves 0x1, 1 & 6 = 0, so setModel is
        // skipped.
        if ((dirtyFlags & 0x6L) != 0) {
            this.header.setModel(viewModel1);
        }
        // Runs unconditionally, so the header applies whatever it has pending, including a model
        // just passed to it.
        executeBindingsOn(this.header);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Refuses every variable id and ignores the value.
        return false;
    }

    @android.support.annotation.NonNull
    public static VoinceBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with the activity_voince marker is accepted. Any other or null tag
        // throws with the tag that was found.
        if (!"layout/activity_voince_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new VoinceBinding(bindingComponent, view);
    }
}
