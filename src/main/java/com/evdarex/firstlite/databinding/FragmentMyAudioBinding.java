/*
 * Binds the my-audio fragment layout: a sticky-header list, an empty-state layout with its text,
 * and a `FrameLayout` root. Unlike the other bindings here, it can also inflate its own layout,
 * `R.layout.fragment_my_audio`, through `DataBindingUtil`. Whether it is inflated or bound, the
 * constructor fills four slots from `viewIdMap` and casts them into fields. Nothing is observed or
 * settable, so the dirty flag only covers the initial rebind.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.listcomponent.StickyListHeadersListView;

public class FragmentMyAudioBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Slots 1 to 3 go to the list, the empty layout and the empty text; slot 0 is the root.
     */
    @Nullable
    private static final SparseIntArray viewIdMap = new SparseIntArray();
    /**
     * Holds 0x1 after construction until `executeBindings` clears it; guarded by the lock on this
     * object.
     */
    private long dirtyFlags = -1L;

    static {
        viewIdMap.put(R.id.activity_history_l_list_view, 1);
        viewIdMap.put(R.id.emptyLL, 2);
        viewIdMap.put(R.id.emptyTxt, 3);
    }
    @NonNull
    public final StickyListHeadersListView listView;
    @NonNull
    public final LinearLayout emptyLayout;
    @NonNull
    public final TextView emptyTxt;
    @NonNull
    private final FrameLayout rootLayout;

    public FragmentMyAudioBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        // Four slots; a view whose type does not match its cast, e.g. a
        // non-`StickyListHeadersListView` at slot 1, throws `ClassCastException`.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, viewIdMap);
        this.listView = (StickyListHeadersListView) bindings[1];
        this.emptyLayout = (LinearLayout) bindings[2];
        this.emptyTxt = (TextView) bindings[3];
        this.rootLayout = (FrameLayout) bindings[0];
        // The root here is a `FrameLayout`; clearing its tag removes the layout tag that `bind`
        // checks.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x1L;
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

    @Override
    protected boolean onFieldChange(int localFieldId, Object variable, int variableId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @NonNull
    public static FragmentMyAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static FragmentMyAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (FragmentMyAudioBinding)android.databinding.DataBindingUtil.inflate(inflater, com.evdarex.firstlite.R.layout.fragment_my_audio, root, attachToRoot, bindingComponent);
    }
    @NonNull
    public static FragmentMyAudioBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        if (!"layout/fragment_my_audio_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentMyAudioBinding(bindingComponent, view);
    }
}
