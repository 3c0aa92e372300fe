/*
 * Binds the feedback screen: the constructor maps a nine-slot array into typed fields for the
 * message input, word-count text, the feedbackPhone, feedbackEmail and feedbackQQ inputs, the
 * submit button and a wrapper, plus an included header binding that receives a TitleBarViewModel.
 * A change is recorded in mDirtyFlags under synchronized(this): 1 for the header, 2 for the model,
 * 4 for everything. setModel registers the model, sets bit 2, reports id 4 and requests a rebind;
 * executeBindings snapshots and clears the mask, passes the model to the header if bit 2 or 4 is
 * set, and then lets the header run its own bindings.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;

public class ActivityFeedbackBinding extends ViewDataBinding {

    /**
     * Nine matches the array size passed to mapBindings.
     */
    private static final IncludedLayouts includes = new IncludedLayouts(9);
    private static final SparseIntArray viewsWithIds;
    @NonNull
    public final CustomEditText feedbackEdit;
    @NonNull
    public final EditText feedbackEmail;
    @NonNull
    public final EditText feedbackPhone;
    @NonNull
    public final EditText feedbackQQ;
    @NonNull
    public final Button feedbackSubmit;
    @NonNull
    public final TextView feedbackWordNumber;
    @NonNull
    public final LinearLayout feedbackWrap;
    @Nullable
    public final HeaderBinding header;
    @Nullable
    private TitleBarViewModel model;
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootView;

    static {
        // Include entry 0 says the root holds the header layout, which mapBindings puts at slot 1.
        includes.setIncludes(0, new String[]{"header"}, new int[]{1}, new int[]{R.layout.header});
        viewsWithIds = new SparseIntArray();
        // Slots 0 and 1 are taken by the root and the header, so id'DataBindingComponent views start at 2 and end at
        // 8.
        viewsWithIds.put(R.id.feedback_wrap, 2);
        viewsWithIds.put(R.id.feedback_edit, 3);
        viewsWithIds.put(R.id.feedback_word_number, 4);
        viewsWithIds.put(R.id.feedback_phone, 5);
        viewsWithIds.put(R.id.feedback_email, 6);
        viewsWithIds.put(R.id.feedback_QQ, 7);
        viewsWithIds.put(R.id.feedback_submit, 8);
    }

    public ActivityFeedbackBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // Two observed slots: 0 for the header binding, 1 for the model.
        super(bindingComponent, root, 2);
        Object[] bindings = mapBindings(bindingComponent, root, 9, includes, viewsWithIds);
        this.feedbackEdit = (CustomEditText) bindings[3];
        this.feedbackEmail = (EditText) bindings[6];
        this.feedbackPhone = (EditText) bindings[5];
        this.feedbackQQ = (EditText) bindings[7];
        this.feedbackSubmit = (Button) bindings[8];
        this.feedbackWordNumber = (TextView) bindings[4];
        this.feedbackWrap = (LinearLayout) bindings[2];
        this.header = (HeaderBinding) bindings[1];
        // Makes the header a child so its rebind requests are handled through this binding.
        setContainedBinding(this.header);
        this.rootView = (LinearLayout) bindings[0];
        this.rootView.setTag(null);
        setRootTag(root);
        // Starts at mask 4, so the first pass hands the header a null model.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 4;
        }
        // Invalidates the header as well so both levels rebind on the next pass.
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
        // This binding's lock is not held while the header is asked.
        if (!this.header.hasPendingBindings()) {
            return false;
        }
        return true;
    }

    public void setModel(@Nullable TitleBarViewModel model) {
        // Slot 1 now watches the new model and stops watching the old one; later changes on it
        // arrive as localFieldId 1.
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
        // A fieldId other than 0 returns false and leaves the mask unchanged.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2;
        }
        return true;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        TitleBarViewModel model = this.model;
        // 6 covers bits 2 and 4: a mask of 1, from a header change only, skips setModel, while 2,
        // 4 or 6 resends the model.
        if ((dirtyFlags & 6) != 0) {
            this.header.setModel(model);
        }
        // Runs on every pass, after the model is set, so a header-only change still gets its
        // bindings executed.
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
    public static ActivityFeedbackBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // Checks the root's tag before building; a mismatched or missing tag throws instead of
        // mapping the wrong layout.
        if ("layout/activity_feedback_0".equals(view.getTag())) {
            return new ActivityFeedbackBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
