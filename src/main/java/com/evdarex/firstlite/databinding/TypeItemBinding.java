/*
 * Binds the list-item layout that holds a single button, exposed as fileNameButton. It has no
 * variables or expressions, so callers set the button's text and listeners themselves. The inflate
 * overloads create the view through DataBindingUtil, while bind wraps an existing view after
 * checking its tag.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;

public class TypeItemBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts bindingComponent = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final Button fileNameButton;
    @NonNull
    private final LinearLayout rootView;
    private long dirtyFlags;

    static {
        sViewsWithIds = new SparseIntArray();
        // The button is the only view found by id; the root sits in slot 0.
        sViewsWithIds.put(R.id.fileName, 1);
    }

    public TypeItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1;
        // Two slots: the root and the button.
        Object[] bindings = mapBindings(bindingComponent, root, 2, TypeItemBinding.bindingComponent, sViewsWithIds);
        this.fileNameButton = (Button) bindings[1];
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Marks one pending pass, which clears the flag and changes no views.
            dirtyFlags = 0x1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long mDirtyFlags = dirtyFlags;
            // Only resets the flags; nothing is bound.
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so any id is refused.
        return false;
    }

    @NonNull
    public static TypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Delegates with DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TypeItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (TypeItemBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.adapter_type_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TypeItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only the adapter_type_item tag; any other tag throws a RuntimeException.
        if ("layout/adapter_type_item_0".equals(view.getTag())) {
            return new TypeItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
