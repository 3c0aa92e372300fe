/*
 * Binds the bind-card screen: the constructor maps the inflated tree once into a six-slot array,
 * keeps typed references to the card number and password inputs, the button and a wrapper, and
 * holds an included header binding that receives a TitleBarViewModel. mDirtyFlags, guarded by
 * synchronized(this), records what changed: 1 a header change, 2 a model change, 4 a full
 * invalidation. setModel and the change callbacks set bits and request a rebind; executeBindings
 * takes and clears the mask, hands the model to the header when bit 2 or 4 is set, then runs the
 * header's pending bindings.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;

public class ActivityBindCardBinding extends ViewDataBinding {

    private static final IncludedLayouts includes = new IncludedLayouts(6);
    private static final SparseIntArray viewsWithIds;
    @NonNull
    public final CustomEditText bindCardNo;
    @NonNull
    public final CustomEditText bindCardPwd;
    @NonNull
    public final Button cardBindBtn;
    @Nullable
    public final HeaderBinding header;
    @Nullable
    private TitleBarViewModel model;
    /**
     * Starts with every bit set; the constructor's invalidateAll replaces it with 4.
     */
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout registerLayoutWrap;

    static {
        includes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        viewsWithIds = new SparseIntArray();
        // The values are slots in the bindings array. Slots 0 and 1 are taken by the root and the
        // header, so id'DataBindingComponent views start at 2.
        viewsWithIds.put(R.id.register_layout_wrap, 2);
        viewsWithIds.put(R.id.bind_card_no, 3);
        viewsWithIds.put(R.id.bind_card_pwd, 4);
        viewsWithIds.put(R.id.card_bind_btn, 5);
    }

    public ActivityBindCardBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed slots: onFieldChange reads 0 as the header and 1 as the model.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 6, includes, viewsWithIds);
        // Each cast expects the layout to hold that view type at that slot; otherwise construction
        // fails with ClassCastException.
        this.bindCardNo = (CustomEditText) bindings[3];
        this.bindCardPwd = (CustomEditText) bindings[4];
        this.cardBindBtn = (Button) bindings[5];
        this.header = (HeaderBinding) bindings[1];
        setContainedBinding(this.header);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        this.registerLayoutWrap = (LinearLayout) bindings[2];
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Assigns 4 instead of OR-ing, since a full pass covers the narrower bits, and invalidates the
     * header as well.
     */
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        this.header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
        }
        if (!this.header.hasPendingBindings()) {
            return false;
        }
        return true;
    }

    public void setModel(@Nullable TitleBarViewModel model) {
        // Moves the change listener to the new model under slot 1; a null model only drops the old
        // listener.
        updateRegistration(1, model);
        this.model = model;
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1:
                return onChangeModel((TitleBarViewModel) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeModel(TitleBarViewModel TitleBarViewModel, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    /**
     * Example: after setModel the mask is 2 and 2 & 6 = 2, so the header gets the model; after
     * only a header change it is 1 and 1 & 6 = 0, so the header's model is left alone but its own
     * bindings still run.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing under the lock keeps a change that arrives during binding as a
            // fresh bit for the next pass.
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TitleBarViewModel model = this.model;
        if ((dirtyFlags & 6) != 0) {
            this.header.setModel(model);
        }
        executeBindingsOn(this.header);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setModel((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityBindCardBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Any other tag, null included, ends in the RuntimeException below.
        if ("layout/activity_bind_card_0".equals(view.getTag())) {
            return new ActivityBindCardBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
