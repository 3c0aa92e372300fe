/*
 * Binds the layout tagged "layout/activity_main_0". Its view at slot 1 holds an included
 * header_blue layout, bound by a child HeaderBlueBinding kept in slot 2. Slots 3–11 come from the
 * id table, and slot 0 is the root. Three dirty bits track header changes (bit 0), view model
 * changes (bit 1) and full invalidation (bit 2). invalidateAll and hasPendingBindings also cover
 * the child binding. executeBindings passes mViewModel to the header when bit 1 or 2 is set, then
 * runs the header's own pending bindings.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.CustomCheckBtn;
import com.evdarex.firstlite.customui.CustomHomeLinear;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.customui.viewpager.MyViewPager;

public class ActivityMainBinding extends ViewDataBinding  {

    /**
     * Sized to the same 12 slots that mapBindings receives; include information is keyed by the
     * slot of the view that contains it.
     */
    private static final IncludedLayouts sIncludes = new IncludedLayouts(12);
    private static final SparseIntArray sViewsWithIds;

    static {
        // The header_blue include sits inside the view at slot 1 (mainLayout), and its binding is
        // placed in slot 2; the layout id lets mapBindings create that child binding.
        sIncludes.setIncludes(1, new String[]{"header_blue"}, new int[]{2}, new int[]{R.layout.header_blue});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.headerFL, 3);
        sViewsWithIds.put(R.id.check_title, 4);
        sViewsWithIds.put(R.id.activity_left_btn, 5);
        sViewsWithIds.put(R.id.activity_right_btn, 6);
        sViewsWithIds.put(R.id.botLL, 7);
        sViewsWithIds.put(R.id.my_audio, 8);
        sViewsWithIds.put(R.id.record, 9);
        sViewsWithIds.put(R.id.center, 10);
        sViewsWithIds.put(R.id.view_pager, 11);
    }

    // views
    @NonNull
    public final CustomCheckBtn leftButton;
    @NonNull
    public final RelativeLayout rootLayout;
    @NonNull
    public final CustomCheckBtn rightButton;
    @NonNull
    public final LinearLayout bottomLayout;
    @NonNull
    public final CustomHomeLinear centerLayout;
    @NonNull
    public final LinearLayout checkTitle;
    @NonNull
    public final FrameLayout headerLayout;
    @Nullable
    public final HeaderBlueBinding headerBinding;
    @NonNull
    public final CustomHomeLinear myAudioLayout;
    @NonNull
    public final LinearLayout mainLayout;
    @NonNull
    public final CustomHomeLinear recordLayout;
    // variables
    @Nullable
    private TitleBarViewModel mViewModel;
    @NonNull
    public final MyViewPager viewPager;


    /**
     * All bits are set until the constructor's invalidateAll replaces the value with 4.
     */
    private long mDirtyFlags = -1L;

    public ActivityMainBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observable local slots: 0 for the header binding and 1 for the view model, matching
        // the cases in onFieldChange.
        super(bindingComponent, root, 2);
        // Must equal the IncludedLayouts size: the root, mainLayout, the header binding and nine
        // table views make 12.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.leftButton = (CustomCheckBtn) bindings[5];
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rightButton = (CustomCheckBtn) bindings[6];
        this.bottomLayout = (LinearLayout) bindings[7];
        this.centerLayout = (CustomHomeLinear) bindings[10];
        this.checkTitle = (LinearLayout) bindings[4];
        this.headerLayout = (FrameLayout) bindings[3];
        this.headerBinding = (HeaderBlueBinding) bindings[2];
        // Registers the header as a child of this binding, so its rebinds run through this
        // binding's executeBindings.
        setContainedBinding(this.headerBinding);
        this.myAudioLayout = (CustomHomeLinear) bindings[8];
        this.mainLayout = (LinearLayout) bindings[1];
        // mainLayout carried a tag for the include lookup, which is cleared once mapping is done.
        this.mainLayout.setTag(null);
        this.recordLayout = (CustomHomeLinear) bindings[9];
        this.viewPager = (MyViewPager) bindings[11];
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 4;
        }
        // The header is invalidated too, so a full rebind also reaches its views.
        headerBinding.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
                if (mDirtyFlags != 0) {
                    return true;
                }
        }
        // Work is pending if either this binding or the header has unflushed flags.
        if (headerBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local slot 0 is the header binding and slot 1 the view model; other ids return false.
        switch (localFieldId) {
            case 0 :
                return onChangeHeader((HeaderBlueBinding) object, fieldId);
            case 1 :
                return onChangeViewModel((TitleBarViewModel) object, fieldId);
        }
        return false;
    }
    private boolean onChangeHeader(HeaderBlueBinding Header, int fieldId) {
        // A header change sets bit 0, which alone does not re-pass the view model.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 1;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeViewModel(TitleBarViewModel ViewModel, int fieldId) {
        // A view model change sets bit 1, which makes executeBindings pass the model to the header
        // again.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 2;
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
        // Read once after the flags are consumed, so this pass uses one consistent reference.
        TitleBarViewModel viewModel = mViewModel;
        // The mask 6 covers bits 1 and 2. After invalidateAll the flags are 4, and 4 & 6 = 4, so
        // the header receives the view model; after only a header change the flags are 1, and 1 &
        // 6 = 0, so the setter is skipped.
        if ((dirtyFlags & 6) != 0) {
                headerBinding.setViewModel(viewModel);
        }
        // Runs the header's pending bindings on every pass, including one where only bit 0 was
        // set.
        executeBindingsOn(headerBinding);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This binding accepts no variable ids and returns false for each.
        return false;
    }

    @NonNull
    public static ActivityMainBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        final Object tag = view.getTag();
        // Rejects any root that does not carry this layout's tag.
        if(!"layout/activity_main_0".equals(tag)) {
            throw new RuntimeException("view tag isn't correct on view:" + tag);
        }
        return new ActivityMainBinding(bindingComponent, view);
    }
}
