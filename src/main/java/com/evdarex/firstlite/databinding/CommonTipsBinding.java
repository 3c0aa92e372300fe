/*
 * Binds a tips dialog layout to a DialogViewModel. Five observable strings on the model (title,
 * subtitle, hint, cancel text and confirm text) fill text views and decide which views are shown.
 * The confirm and cancel text views call back into the model. setViewModel stores and registers
 * the model, and each observable field's change sets its own bit in dirtyFlags through
 * onFieldChange. executeBindings later takes and clears those bits under the instance lock and
 * refreshes only the views whose bits are set, re-registering every field it reads so that
 * observation follows the current model.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.viewmodel.DialogViewModel;

/**
 * Implements the click Listener so the two OnClickListener objects built in the constructor report
 * clicks to _internalCallbackOnClick, each with its own source id.
 */
public class CommonTipsBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps layout ids to binding-array slots for views found by id; these take slots 8 to 12,
     * while the views bound by expressions use slots 0 to 7.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final View dividerView;
    @NonNull
    public final LinearLayout cancelLayout;
    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final ImageView leftIcon;
    @NonNull
    public final ImageView leftLineIcon;
    @NonNull
    public final ProgressBar lineProgress;
    @NonNull
    public final ProgressBar roundProgress;
    @NonNull
    public final TextView progressText;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView confirmText;
    @NonNull
    public final TextView cancelText;
    /**
     * TextView in slot 1 that shows the view model's hintText and is hidden when that text is
     * blank.
     */
    @NonNull
    public final TextView bindingComponent;
    @NonNull
    public final TextView subtitleText;
    @Nullable
    private final View.OnClickListener cancelClickListener;
    @Nullable
    private final View.OnClickListener confirmClickListener;
    /**
     * Bits: 0x1 title, 0x2 view model, 0x4 subtitle, 0x8 hint, 0x10 cancel text, 0x20 confirm
     * text, 0x40 full rebind. Guarded by synchronized(this).
     */
    private long dirtyFlags;
    @Nullable
    private DialogViewModel viewModel;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_progress_round, 8);
        sViewsWithIds.put(R.id.dialog_progress_line, 9);
        sViewsWithIds.put(R.id.dialog_progress_txt, 10);
        sViewsWithIds.put(R.id.cancelBtn, 11);
        sViewsWithIds.put(R.id.dialog_iv_left_line_click, 12);
    }

    public CommonTipsBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The 6 is the number of observable slots, matching local field ids 0 to 5 handled in
        // onFieldChange.
        super(bindingComponent, root, 6);
        // All bits are set for the span of construction; invalidateAll at the end narrows this to
        // the full-rebind bit.
        this.dirtyFlags = -1;
        // 13 is the slot count (0 to 12), one past the highest index used both here and in
        // sViewsWithIds.
        Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.cancelLayout = (LinearLayout) bindings[11];
        this.rootView = (LinearLayout) bindings[0];
        // Views located through a binding tag get that tag cleared once found; views found by id
        // in sViewsWithIds are left as they are.
        this.rootView.setTag(null);
        this.subtitleText = (TextView) bindings[3];
        this.subtitleText.setTag(null);
        this.leftIcon = (ImageView) bindings[6];
        this.leftIcon.setTag(null);
        this.leftLineIcon = (ImageView) bindings[12];
        this.lineProgress = (ProgressBar) bindings[9];
        this.roundProgress = (ProgressBar) bindings[8];
        this.progressText = (TextView) bindings[10];
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.confirmText = (TextView) bindings[5];
        this.confirmText.setTag(null);
        this.cancelText = (TextView) bindings[7];
        this.cancelText.setTag(null);
        this.bindingComponent = (TextView) bindings[1];
        this.bindingComponent.setTag(null);
        this.dividerView = (View) bindings[2];
        this.dividerView.setTag(null);
        setRootTag(root);
        // Source id 2 is routed to onCancel and id 1 to onConfirm in _internalCallbackOnClick; the
        // listeners are only attached to views during a pass that carries 0x40.
        cancelClickListener = new android.databinding.generated.callback.OnClickListener(this, 2);
        confirmClickListener = new android.databinding.generated.callback.OnClickListener(this, 1);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, because every section of executeBindings also tests 0x40. A
            // full pass therefore refreshes every bound view and re-attaches both click listeners.
            dirtyFlags = 0x40;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Stays true from any setter or field change until executeBindings takes the flags and
            // zeroes them.
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    public void setViewModel(@Nullable DialogViewModel viewModel) {
        // Observes the model in slot 1, so its change events reach onViewModelChanged through
        // onFieldChange case 1; the registration must come before the rebind that reads the model.
        updateRegistration(1, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x2;
        }
        // 3 is the same variable id that setVariable accepts.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
        // Slot ids match the updateRegistration calls in executeBindings: 0 title, 1 model, 2
        // subtitle, 3 hint, 4 cancel, 5 confirm. Any other id reports no change.
        switch (localFieldId) {
            case 0:
                return onTitleChanged((android.databinding.ObservableField) object, fieldChangeId);
            case 1:
                return onViewModelChanged((DialogViewModel) object, fieldChangeId);
            case 2:
                return onSubtitleChanged((android.databinding.ObservableField) object, fieldChangeId);
            case 3:
                return onMessageChanged((android.databinding.ObservableField) object, fieldChangeId);
            case 4:
                return onCancelTextChanged((android.databinding.ObservableField) object, fieldChangeId);
            case 5:
                return onConfirmTextChanged((android.databinding.ObservableField) object, fieldChangeId);
        }
        return false;
    }

    private boolean onViewModelChanged(DialogViewModel viewModel, int fieldId) {
        // Only change id 0 marks the model dirty. Any other id returns false, which requests no
        // rebind.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x2;
            }
            return true;
        }
        return false;
    }

    private boolean onTitleChanged(android.databinding.ObservableField<String> titleText, int fieldId) {
        // The same pattern repeats in each handler below: change id 0 sets the field's own bit,
        // and the mask in executeBindings then refreshes only the views that depend on it.
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x1;
            }
            return true;
        }
        return false;
    }

    private boolean onSubtitleChanged(android.databinding.ObservableField<String> subtitleText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x4;
            }
            return true;
        }
        return false;
    }

    private boolean onMessageChanged(android.databinding.ObservableField<String> hintText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x8;
            }
            return true;
        }
        return false;
    }

    private boolean onCancelTextChanged(android.databinding.ObservableField<String> cancelText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x10;
            }
            return true;
        }
        return false;
    }

    private boolean onConfirmTextChanged(android.databinding.ObservableField<String> confirmText, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                dirtyFlags |= 0x20;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String titleTextGet = null;
        int titleTextViewVISIBLETitleTextStringUtilsisBlankTitleTextGet = 0;
        String subtitleTextGet = null;
        String messageGet = null;
        int dividerVisibility = 0;
        int textViewGONETextViewVISIBLEHintTextStringUtilsisBlankMessageGet = 0;
        String confirmTextGet = null;
        String cancelTextGet = null;
        int confirmTextVisibility = 0;
        boolean titleTextStringUtilsisBlankTitleTextGet = false;
        boolean hintTextStringUtilsisBlankMessageGet = false;
        synchronized (this) {
            // Copies and zeroes the flags under the lock, so any change that lands during this
            // pass sets fresh bits and causes another pass rather than being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once; a model set while the pass runs is picked up by the rebind that its setter
        // requests.
        DialogViewModel viewModel = this.viewModel;
        android.databinding.ObservableField<String> titleText = null;
        android.databinding.ObservableField<String> subtitleText = null;
        android.databinding.ObservableField<String> hintText = null;
        android.databinding.ObservableField<String> cancelText = null;
        boolean confirmTextNotBlank = false;
        android.databinding.ObservableField<String> confirmText = null;
        boolean isBlankHintText = false;
        // Each mask combines one observable field's bit with the view model bit (0x2) and the rebind-all bit (0x40).
        if ((dirtyFlags & 0x7f) != 0) {
            // Runs for a title change (0x1), a new model (0x2) or a full rebind (0x40).
            if ((dirtyFlags & 0x43) != 0) {
                if (viewModel != null) {
                    titleText = viewModel.titleText;
                }
                // Points slot 0 at the current model's titleText, or at null when there is no
                // model, so later set() calls on that field come back as case 0.
                updateRegistration(0, titleText);
                if (titleText != null) {
                    titleTextGet = titleText.get();
                }
                // Despite the variable's name, the value is true when the title is NOT blank.
                titleTextStringUtilsisBlankTitleTextGet = !StringUtils.isBlank(titleTextGet);
                if ((dirtyFlags & 0x43) != 0) {
                    if (titleTextStringUtilsisBlankTitleTextGet) {
                        dirtyFlags |= 0x400;
                    }
                    else {
                        dirtyFlags |= 0x200;
                    }
                }
                // 0 and 8 are View.VISIBLE and View.GONE. Example: title "Done" leads to notBlank
                // true and visibility 0; a blank title gives 8 and the title view is hidden.
                titleTextViewVISIBLETitleTextStringUtilsisBlankTitleTextGet = titleTextStringUtilsisBlankTitleTextGet ? 0 : 8;
            }
            if ((dirtyFlags & 0x46) != 0) {
                if (viewModel != null) {
                    subtitleText = viewModel.subtitleText;
                }
                updateRegistration(2, subtitleText);
                if (subtitleText != null) {
                    subtitleTextGet = subtitleText.get();
                }
            }
            if ((dirtyFlags & 0x4a) != 0) {
                if (viewModel != null) {
                    hintText = viewModel.hintText;
                }
                updateRegistration(3, hintText);
                if (hintText != null) {
                    messageGet = hintText.get();
                }
                // This one result drives two views in opposite directions, as the next lines show.
                isBlankHintText = StringUtils.isBlank(messageGet);
                if ((dirtyFlags & 0x4a) != 0) {
                    if (isBlankHintText) {
                        dirtyFlags |= 0x100;
                    }
                    else {
                        dirtyFlags |= 0x80;
                    }
                }
                hintTextStringUtilsisBlankMessageGet = !isBlankHintText;
                // The divider is VISIBLE (0) when the hint is blank and GONE (8) when the hint has
                // text.
                dividerVisibility = isBlankHintText ? 0 : 8;
                if ((dirtyFlags & 0x4a) != 0) {
                    if (hintTextStringUtilsisBlankMessageGet) {
                        dirtyFlags |= 0x1000;
                    }
                    else {
                        dirtyFlags |= 0x800;
                    }
                }
                // The hint view does the opposite: text "Saved" gives 0, shown; a blank hint gives
                // 8, hidden.
                textViewGONETextViewVISIBLEHintTextStringUtilsisBlankMessageGet = hintTextStringUtilsisBlankMessageGet ? 0 : 8;
            }
            if ((dirtyFlags & 0x52) != 0) {
                if (viewModel != null) {
                    cancelText = viewModel.cancelText;
                }
                updateRegistration(4, cancelText);
                if (cancelText != null) {
                    cancelTextGet = cancelText.get();
                }
            }
            if ((dirtyFlags & 0x62) != 0) {
                if (viewModel != null) {
                    confirmText = viewModel.confirmText;
                }
                updateRegistration(5, confirmText);
                if (confirmText != null) {
                    confirmTextGet = confirmText.get();
                }
                // True when the confirm text has content; this decides the visibility of both the
                // confirm text and leftIcon.
                confirmTextNotBlank = !StringUtils.isBlank(confirmTextGet);
                if ((dirtyFlags & 0x62) != 0) {
                    if (confirmTextNotBlank) {
                        dirtyFlags |= 0x4000;
                    }
                    else {
                        dirtyFlags |= 0x2000;
                    }
                }
                confirmTextVisibility = confirmTextNotBlank ? 0 : 8;
            }
        }
        // View updates come after every value has been computed. Each is guarded by the same mask
        // as its computing block, so unchanged views are not touched.
        if ((dirtyFlags & 0x46) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, subtitleTextGet);
        }
        if ((dirtyFlags & 0x62) != 0) {
            // leftIcon has no source of its own; it follows the confirm text's visibility.
            this.leftIcon.setVisibility(confirmTextVisibility);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.confirmText, confirmTextGet);
            this.confirmText.setVisibility(confirmTextVisibility);
        }
        if ((dirtyFlags & 0x43) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, titleTextGet);
            this.titleText.setVisibility(titleTextViewVISIBLETitleTextStringUtilsisBlankTitleTextGet);
        }
        if ((dirtyFlags & 0x40) != 0) {
            // Listeners are set only on a full rebind (construction or invalidateAll); changing
            // the model does not re-attach them, because they read this.viewModel when clicked.
            this.cancelText.setOnClickListener(cancelClickListener);
            this.confirmText.setOnClickListener(confirmClickListener);
        }
        if ((dirtyFlags & 0x52) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.cancelText, cancelTextGet);
        }
        if ((dirtyFlags & 0x4a) != 0) {
            // Sets the hint text on the slot-1 TextView named bindingComponent.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bindingComponent, messageGet);
            this.bindingComponent.setVisibility(textViewGONETextViewVISIBLEHintTextStringUtilsisBlankMessageGet);
            this.dividerView.setVisibility(dividerVisibility);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View view) {
        // Each case reads the model at click time. With no model set, the click does nothing.
        switch (sourceId) {
            case 1: {
                DialogViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.onConfirm();
                }
                break;
            }
            case 2: {
                DialogViewModel viewModel = this.viewModel;
                boolean viewModelNotNull = viewModel != null;
                if (viewModelNotNull) {
                    viewModel.onCancel();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Id 3 is the only variable here. Other ids return false so the caller can tell the
        // variable was not taken.
        if (3 == variableId) {
            setViewModel((DialogViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static CommonTipsBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a root carrying this layout's tag string can be bound; any other view, including
        // one with a null tag, throws a RuntimeException.
        if ("layout/dialog_common_tips_0".equals(view.getTag())) {
            return new CommonTipsBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
