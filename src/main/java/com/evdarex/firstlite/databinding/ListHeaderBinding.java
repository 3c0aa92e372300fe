/*
 * Binds a title TextView both ways to the ObservableField<String> held in an
 * ObservableStringHolder. setItem stores the holder and sets bit 2. executeBindings then registers
 * the holder's field at observable slot 0, so later set() calls reach onChangeText and set bit 1,
 * and it copies the field's current text into the view. On a full rebind (bit 4) it also attaches
 * textCallback as a text watcher, which writes edits made in the view back into the same field.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.main.model.ObservableStringHolder;

public class ListHeaderBinding extends ViewDataBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = null;
    @NonNull
    public final TextView titleView;
    // Writes text edited in the view back into the bound item's field.
    private InverseBindingListener textCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            boolean hasField = true;
            // The view's text is read before the item is checked, so a null item or a null field
            // simply discards the edit.
            String text = TextViewBindingAdapter.getTextString(ListHeaderBinding.this.titleView);
            ObservableStringHolder _title = ListHeaderBinding.this.item;
            boolean hasItem;
            if (_title != null) {
                hasItem = true;
            } else {
                hasItem = false;
            }
            if (hasItem) {
                // The field is looked up at change time, so it follows whichever holder setItem
                // last stored.
                ObservableField<String> title = _title.value;
                if (title == null) {
                    hasField = false;
                }
                if (hasField) {
                    // Setting the field notifies slot 0, which sets bit 1 and schedules a pass
                    // that copies the field back into the view.
                    title.set(text);
                }
            }
        }
    };
    /**
     * Starts at all bits set so that any check before the first invalidateAll() sees work pending.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout rootView;
    @Nullable
    private ObservableStringHolder item;
    
    public ListHeaderBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, used for the item's ObservableField.
        super(bindingComponent, root, 1);
        // Two slots: the root at 0 and the title at 1. With no id table, both are found through
        // their binding tags.
        Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // With flags 4, 7 & 4 is non-zero and 4 & 4 is too, so the first pass refreshes the
            // text and attaches the watcher.
            this.mDirtyFlags = 4;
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
    
    public void setItem(@Nullable ObservableStringHolder Item) {
        this.item = Item;
        synchronized (this) {
            // Bit 2 refreshes the text and re-registers slot 0 on the new item's field without
            // reattaching the watcher.
            this.mDirtyFlags |= 2;
        }
        // 9 is the id that setVariable routes here.
        notifyPropertyChanged(9);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeText((ObservableField) object, fieldId);
            default:
                return false;
        }
    }
    
    private boolean onChangeText(ObservableField<String> text, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Bit 1 means the registered field changed; the next pass reads it again because 7
                // & 1 is non-zero.
                this.mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        ObservableStringHolder item = this.item;
        String textStr = null;
        ObservableField<String> textField = null;
        // Mask 7 covers all three bits, so any change re-reads the field. For example, after set()
        // on the field the flags are 1, so the field is re-registered and its new value is copied
        // into the view.
        if ((7 & dirtyFlags) != 0) {
            if (item != null) {
                textField = item.value;
            }
            // Registering even a null field replaces the previous registration, so an old holder's
            // field stops dirtying this binding.
            updateRegistration(0, textField);
            if (textField != null) {
                textStr = textField.get();
            }
        }
        if ((7 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.titleView, textStr);
        }
        // The watcher goes on only with a full rebind, so it is added once per invalidateAll() and not on
        // every text update.
        if ((4 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setTextWatcher(this.titleView, (TextViewBindingAdapter.BeforeTextChanged) null,
                    (TextViewBindingAdapter.OnTextChanged) null, (TextViewBindingAdapter.AfterTextChanged) null,
                    this.textCallback);
        }
    }
    
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 9 is accepted; other ids return false.
        if (9 == variableId) {
            setItem((ObservableStringHolder) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    
    @NonNull
    public static ListHeaderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable DataBindingComponent bindingComponent) {
        // The cast relies on DataBindingUtil producing this binding type for the list_header
        // layout.
        return (ListHeaderBinding) DataBindingUtil.inflate(inflater, R.layout.list_header, root, attachToRoot, bindingComponent);
    }
    
    @NonNull
    public static ListHeaderBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root from any other layout, or one with no tag, throws instead of being bound.
        if ("layout/list_header_0".equals(view.getTag())) {
            return new ListHeaderBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
