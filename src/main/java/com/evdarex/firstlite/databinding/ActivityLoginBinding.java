/*
 * Binds the views of the layout tagged "layout/activity_login_0" and holds one nullable
 * TitleBarViewModel variable. The static id table fills slots 1–9 of the mapped view array, slot 0
 * is the root, and the constructor casts each slot into a field. setVariable routes variable id 4
 * to setViewModel. Change notifications on observable slot 0 set bit 0 of mDirtyFlags.
 * executeBindings clears all bits without writing to any view.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.CustomBtn;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.customui.viewpager.MyViewPager;

public class ActivityLoginBinding extends ViewDataBinding  {

    private static final IncludedLayouts sIncludes = null;
    /**
     * Slots 1–9 for the mapped views; the constructor casts from the same numbers.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.register_layout_wrap, 1);
        sViewsWithIds.put(R.id.login_close, 2);
        sViewsWithIds.put(R.id.login_txt_title, 3);
        sViewsWithIds.put(R.id.view_page_title, 4);
        sViewsWithIds.put(R.id.activity_left_btn, 5);
        sViewsWithIds.put(R.id.activity_left_highlight, 6);
        sViewsWithIds.put(R.id.activity_right_btn, 7);
        sViewsWithIds.put(R.id.activity_right_highlight, 8);
        sViewsWithIds.put(R.id.view_pager, 9);
    }
    // views
    @NonNull
    public final CustomBtn leftTabButton;
    @NonNull
    public final ImageView leftHighlight;
    @NonNull
    public final CustomBtn rightTabButton;
    @NonNull
    public final ImageView rightHighlight;
    @NonNull
    public final LinearLayout loginClose;
    @NonNull
    public final TextView loginTitle;
    // variables
    @Nullable
    private TitleBarViewModel mViewModel;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final LinearLayout registerLayout;
    @NonNull
    public final LinearLayout viewPageTitle;
    @NonNull
    public final MyViewPager viewPager;


    /**
     * All bits are set until the constructor's invalidateAll replaces the value with 2.
     */
    private long mDirtyFlags = -1L;

    public ActivityLoginBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // One observable slot, local id 0, which onFieldChange maps to the view model.
        super(bindingComponent, root, 1);
        // 10 slots are the root at 0 plus the nine table entries.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.leftTabButton = (CustomBtn) bindings[5];
        this.leftHighlight = (ImageView) bindings[6];
        this.rightTabButton = (CustomBtn) bindings[7];
        this.rightHighlight = (ImageView) bindings[8];
        this.loginClose = (LinearLayout) bindings[2];
        this.loginTitle = (TextView) bindings[3];
        this.rootLayout = (LinearLayout) bindings[0];
        // Clears the layout tag after mapping, so a repeated bind() on this root fails its tag
        // check.
        this.rootLayout.setTag(null);
        this.registerLayout = (LinearLayout) bindings[1];
        this.viewPageTitle = (LinearLayout) bindings[4];
        this.viewPager = (MyViewPager) bindings[9];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks a full invalidation and bit 0 a view model change; the value 2 sets
                // only the former.
                mDirtyFlags = 2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                return mDirtyFlags != 0;
        }
    }

    public void setViewModel(@Nullable TitleBarViewModel ViewModel) {
        // Only stores the reference: no dirty bit is set and no rebind is requested here.
        this.mViewModel = ViewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only observable slot 0 is handled; any other id returns false, so no rebind follows.
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel((TitleBarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewModel(TitleBarViewModel ViewModel, int fieldId) {
        // Only fieldId 0 sets bit 0 and returns true to ask for a rebind; for example, fieldId 3
        // returns false and leaves the flags as they were.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Consumes all pending bits under the lock; no view is updated from them.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only id 4 is accepted. Its value is cast to TitleBarViewModel, so an object of another
        // type throws ClassCastException, while null passes through.
        if (4 == variableId) {
            setViewModel((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static ActivityLoginBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // Rejects any root that does not carry this layout's tag.
        if(!"layout/activity_login_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityLoginBinding(bindingComponent, view);
    }
}
