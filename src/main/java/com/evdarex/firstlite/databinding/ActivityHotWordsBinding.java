/*
 * Connects the hot words layout, which includes a header layout whose binding is held as a child,
 * and passes a title bar model on to that header. setItem, or setVariable with id 4, stores the
 * model, sets bit 0x2 and asks for a rebind. executeBindings then hands the model to
 * header.setModel when the item bit or the rebind-all bit 0x4 is set, and always runs the header's
 * pending bindings. invalidateAll and hasPendingBindings both call into the header as well as
 * using this binding's own flags.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.utils.ui.FlowLayout;

public class ActivityHotWordsBinding extends ViewDataBinding  {

    @Nullable
    private static final IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Seven slots in all. The include table puts the header layout at slot 1 under the root at
        // slot 0, and the id table fills slots 2 to 6.
        sIncludes = new IncludedLayouts(7);
        sIncludes.setIncludes(0, new String[]{"header"},
                new int[]{1}, new int[]{R.layout.header});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.feedback_wrap, 2);
        sViewsWithIds.put(R.id.contactLl, 3);
        sViewsWithIds.put(R.id.contactTxt, 4);
        sViewsWithIds.put(R.id.tag_container, 5);
        sViewsWithIds.put(R.id.listWords, 6);
    }
    // views
    @NonNull
    public final LinearLayout contactLl;
    @NonNull
    public final TextView contactTxt;
    @NonNull
    public final LinearLayout feedbackWrap;
    @Nullable
    public final HeaderBinding header;
    @NonNull
    private final LinearLayout root2;

    @NonNull
    public final FlowLayout listWords;
    @NonNull
    public final FlowLayout tagContainer;
    @Nullable
    private TitleBarViewModel item;

    // 0x1: header changed, 0x2: item changed, 0x4: rebind all
    private long mDirtyFlags = -1;
    public ActivityHotWordsBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // The 2 keeps two observed slots: 0 for the header binding and 1 for the item model,
        // matching the cases in onFieldChange.
        super(bindingComponent, root, 2);
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.contactLl = ((LinearLayout) bindings[3]);
        this.contactTxt = ((TextView) bindings[4]);
        this.feedbackWrap = ((LinearLayout) bindings[2]);
        this.header = ((HeaderBinding) bindings[1]);
        // Registers the included header as a child binding of this one.
        setContainedBinding(this.header);
        this.listWords = ((FlowLayout) bindings[6]);
        this.root2 = ((LinearLayout) bindings[0]);
        this.root2.setTag(null);
        this.tagContainer=((FlowLayout) bindings[5]);
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x4L;
        }
        // The header keeps its own dirty flags, so it is invalidated too; otherwise only this
        // binding's 0x4 bit would be set.
        header.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Pending work in the header also counts, even when this binding's own flags are zero.
        if (header.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    public void setItem(@Nullable TitleBarViewModel item) {
        // Registers slot 1 on the new model, replacing the previous registration in that slot, so
        // that later changes on the model arrive in onChangeItem.
        updateRegistration(1, item);
        this.item = item;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        // Announces variable id 4, the same id that setVariable accepts.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((HeaderBinding) object, fieldId);
            case 1 :
                return onChangeItem((TitleBarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(HeaderBinding Header, int fieldId) {
        // Only field id 0 sets the header bit and reports a change; any other id returns false and
        // sets nothing.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeItem(TitleBarViewModel Item, int fieldId) {
        // Same rule as for the header, but it sets the item bit 0x2.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }



    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so setModel receives a single value even if setItem runs again
        // during this pass.
        TitleBarViewModel itemData = item;

        // 0x6 covers the item bit and the rebind-all bit. Flags of 0x1 give 0x1 & 0x6 = 0 and skip
        // setModel, while 0x4 after invalidateAll gives 0x4 and sets the model even when it is
        // null.
        if ((dirtyFlags & 0x6L) != 0) {
            this.header.setModel(itemData);
        }
        // Runs whatever the flags are, so the header's pending work is done in the same pass.
        executeBindingsOn(header);
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 4 is accepted, and its value is cast to TitleBarViewModel. Any other id returns
        // false without storing anything.
        if (4 == variableId) {
            setItem((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityHotWordsBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Throws for any view not tagged with this layout's marker, including an untagged one.
        if (!"layout/activity_hot_words_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHotWordsBinding(bindingComponent, view);
    }
}
