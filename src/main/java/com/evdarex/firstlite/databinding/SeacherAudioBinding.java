/*
 * Gives typed access to the root, a title TextView and a search container, with no variables and
 * no observed fields. The constructor maps three slots, stores itself on the root and calls
 * invalidateAll. After that, executeBindings only clears the dirty bit. Instances come from a
 * LayoutInflater through DataBindingUtil, or from an existing view through bind, which checks the
 * layout tag first.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class SeacherAudioBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * All bits set until invalidateAll() runs, so c() reports pending work before the first rebind.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;
    @NonNull
    public final LinearLayout searchLayout;
    
    static {
        sViewsWithIds = new SparseIntArray();
        // Slot 0 is the root, so the two views with ids take slots 1 and 2 and mapBindings is
        // given a size of 3.
        sViewsWithIds.put(R.id.searchLL, 1);
        sViewsWithIds.put(R.id.seachTitle, 2);
    }
    
    public SeacherAudioBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Zero observable slots, which is why onFieldChange returns false for every call.
        super(bindingComponent, root, 0);
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.title = (TextView) bindings[2];
        this.searchLayout = (LinearLayout) bindings[1];
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Bit 1 is the only bit used; the pass that clears it does no other work.
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        boolean pending;
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                pending = true;
            } else {
                pending = false;
            }
        }
        return pending;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the mask is the pass's only effect, after which hasPendingBindings returns
            // false.
            long dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
            return;
        }
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // No variables are accepted; every id returns false.
        return false;
    }

    @NonNull
    public static SeacherAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the default binding component held by DataBindingUtil.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static SeacherAudioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // Inflates the layout under root, attaching it only when attachToRoot is true.
        return (SeacherAudioBinding) DataBindingUtil.inflate(inflater, R.layout.seacher_audio, root, attachToRoot, bindingComponent);
    }
    
    @NonNull
    public static SeacherAudioBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from any other layout, or one with no tag, throws instead of being cast.
        if ("layout/seacher_audio_0".equals(view.getTag())) {
            return new SeacherAudioBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
