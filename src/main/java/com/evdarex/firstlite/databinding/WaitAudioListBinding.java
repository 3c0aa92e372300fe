/*
 * Gives callers references to seventeen views of a list screen plus its root: RelativeLayout and
 * LinearLayout containers, image and text views, a CustomEditText, a button and two RecyclerViews.
 * There are no variables and no observable slots, so the only binding state is one dirty bit:
 * invalidateAll sets 0x1, and executeBindings clears it without writing to any view. Instances
 * come from bind after a root-tag check.
 */
package com.evdarex.firstlite.databinding;

import android.view.View;

public class WaitAudioListBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Holds -1 only during construction, then just 0x1 or 0.
     */
    private long dirtyFlags;
    @android.support.annotation.NonNull
    public final android.widget.TextView cancelText;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout clearLL;
    @android.support.annotation.NonNull
    public final com.evdarex.firstlite.customui.customedittext.CustomEditText searchEdit;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.RecyclerView searchList;
    @android.support.annotation.NonNull
    public final android.widget.TextView editLabel;
    @android.support.annotation.NonNull
    public final android.widget.ImageView searchImage;
    @android.support.annotation.NonNull
    private final android.widget.RelativeLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.ImageView backImage;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout firstTabLayout;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout secondTabLayout;
    @android.support.annotation.NonNull
    public final android.widget.Button searchButton;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout searchLayout;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout emptyView;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout searchEmptyView;
    @android.support.annotation.NonNull
    public final android.widget.ImageView noResultImage;
    /**
     * Typed as plain View, so the view in slot 17 may be of any View class.
     */
    @android.support.annotation.NonNull
    public final android.view.View halfBlackView;
    @android.support.annotation.NonNull
    public final android.widget.ImageView noResultImage2;
    @android.support.annotation.NonNull
    public final android.support.v7.widget.RecyclerView resultList;
    
    static {
        includes = null;
        // Seventeen ids fill slots 1 through 17. The tagged root is slot 0, so mapBindings is
        // asked for 18 slots.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evdarex.firstlite.R.id.layout_firsttab_audiolist, 1);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.include_head_retrun, 2);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.img_search_waitaudio, 3);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.img_edit_waitaudio, 4);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.layout_secondtab_audiolist, 5);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.searchLL, 6);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.searchExt, 7);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.clearLL, 8);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.searchBtn, 9);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.cancelTxt, 10);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.rv_walist_result, 11);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.rv_walist_search, 12);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.layout_walist_noresult, 13);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.img_walist_noresult, 14);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.layout_walist_noresult2, 15);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.img_walist_noresult2, 16);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.view_wa_halfblack, 17);
    }
    
    public WaitAudioListBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // Zero observable slots are reserved, so onFieldChange has nothing to dispatch.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        final Object[] bindings = mapBindings(bindingComponent, root, 18, includes, sViewsWithIds);
        // Each cast must match the view class in the layout. A mismatch throws ClassCastException
        // while the binding is built.
        this.cancelText = ((android.widget.TextView) bindings[10]);
        this.clearLL = ((android.widget.LinearLayout) bindings[8]);
        this.searchEdit = ((com.evdarex.firstlite.customui.customedittext.CustomEditText) bindings[7]);
        // Both lists use the support-library RecyclerView, so the layout must declare that class
        // for the cast to succeed.
        this.searchList = ((android.support.v7.widget.RecyclerView) bindings[12]);
        this.editLabel = ((android.widget.TextView) bindings[4]);
        this.searchImage = ((android.widget.ImageView) bindings[3]);
        this.rootLayout = ((android.widget.RelativeLayout) bindings[0]);
        // Only the root's tag is reset. The id-mapped views are left as they are.
        this.rootLayout.setTag(null);
        this.backImage = ((android.widget.ImageView) bindings[2]);
        this.firstTabLayout = ((android.widget.RelativeLayout) bindings[1]);
        this.secondTabLayout = ((android.widget.RelativeLayout) bindings[5]);
        this.searchButton = ((android.widget.Button) bindings[9]);
        this.searchLayout = ((android.widget.LinearLayout) bindings[6]);
        this.emptyView = ((android.widget.RelativeLayout) bindings[13]);
        this.searchEmptyView = ((android.widget.RelativeLayout) bindings[15]);
        this.noResultImage = ((android.widget.ImageView) bindings[14]);
        this.halfBlackView = ((android.view.View) bindings[17]);
        this.noResultImage2 = ((android.widget.ImageView) bindings[16]);
        this.resultList = ((android.support.v7.widget.RecyclerView) bindings[11]);
        setRootTag(root);
        this.invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // With a single bit in use, overwriting and ORing give the same result.
            this.dirtyFlags = 0x1L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports true from construction until the first executeBindings clears the bit.
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
    
    
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observable slots, no change is ever claimed, so false is returned for any input.
        return false;
    }
    
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // This is the whole rebind: the flags are taken and zeroed under the lock, and nothing
            // else happens.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Refuses every variable id and ignores the value.
        return false;
    }

    @android.support.annotation.NonNull
    public static WaitAudioListBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view tagged with the activity_waitaudio_list marker is accepted. Any other or
        // null tag throws with the tag that was found.
        if (!"layout/activity_waitaudio_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new WaitAudioListBinding(bindingComponent, view);
    }
}
