/*
 * Connects a header layout's views to a TitleBarViewModel. The constructor captures the views by
 * slot index. executeBindings then copies observable values from the model into the views' text,
 * drawable and visibility. Changes flow back two ways: four inverse text listeners write edited
 * TextView text into the model's observable strings, and four click listeners route taps through
 * _internalCallbackOnClick to onLeftClick or onRightClick. A shared long bitmask, mDirtyFlags,
 * records which of nine observed sources changed and is read and written only while synchronized
 * on the binding. onFieldChange and setViewModel OR bits into it, invalidateAll sets the
 * full-rebind bit 0x200, and executeBindings takes and clears the mask before refreshing only the
 * views whose group mask overlaps it.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.InverseBindingListener;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.ImageViewBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.generated.callback.OnClickListener;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel;

/**
 * Implements OnClickListener.Listener so that each click listener built with this binding and a
 * source id calls back into _internalCallbackOnClick with that id.
 */
public class HeaderBlueBinding extends ViewDataBinding implements OnClickListener.Listener {
    @Nullable
    private static final IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray viewsWithIds = new SparseIntArray();
    @NonNull
    public final FrameLayout rightBtn2Layout;
    @NonNull
    public final LinearLayout toggleLayout;
    @NonNull
    public final LinearLayout itemLayout;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final TextView statusText;
    @NonNull
    public final TextView subNameText;
    @NonNull
    public final ImageView dividerImage;
    @NonNull
    private final LinearLayout rootLayout;
    @Nullable
    private final View.OnClickListener headerClickListener2;
    @Nullable
    private final View.OnClickListener headerClickListener3;
    @Nullable
    private final View.OnClickListener headerClickListener4;
    @Nullable
    private final View.OnClickListener headerClickListener1;
    
    /**
     * Inverse listener registered on titleText in executeBindings: it reads the view's current
     * text and stores it into viewModel.rightText, and does nothing when the model or that field
     * is null.
     */
    private InverseBindingListener pTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String _pTemp = TextViewBindingAdapter.getTextString(HeaderBlueBinding.this.titleText);
            TitleBarViewModel viewModel = HeaderBlueBinding.this.viewModel;
            // The int comparison is only a null test; it is true when a model is set.
            boolean _pJavaLangObjectNull = (viewModel != null ? 1 : 0) != 0;
            if (_pJavaLangObjectNull) {
                ObservableField<String> rightText = viewModel.rightText;
                boolean _rightTextObjectNull = (rightText == null ? 0 : 1) != 0;
                if (_rightTextObjectNull) {
                    rightText.set(_pTemp);
                }
            }
        }
    };
    
    /**
     * Same shape as pTextCallback, but it reads subtitleText; the text also goes into
     * viewModel.rightText.
     */
    private InverseBindingListener qTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String _mRqString = TextViewBindingAdapter.getTextString(HeaderBlueBinding.this.subtitleText);
            TitleBarViewModel viewModel = HeaderBlueBinding.this.viewModel;
            boolean _viewModelJavaLangObjectNull = (viewModel != null ? 1 : 0) != 0;
            if (_viewModelJavaLangObjectNull) {
                ObservableField<String> rightText = viewModel.rightText;
                boolean _rightTextObjectNull = (rightText == null ? 0 : 1) != 0;
                if (_rightTextObjectNull) {
                    rightText.set(_mRqString);
                }
            }
        }
    };
    
    /**
     * Reads statusText and stores the text into viewModel.title, skipping a null model or null
     * field.
     */
    private InverseBindingListener rTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String _mRqString = TextViewBindingAdapter.getTextString(HeaderBlueBinding.this.statusText);
            TitleBarViewModel viewModel = HeaderBlueBinding.this.viewModel;
            boolean _viewModelJavaLangObjectNull = (viewModel != null ? 1 : 0) != 0;
            if (_viewModelJavaLangObjectNull) {
                ObservableField<String> _mRqObservablField = viewModel.title;
                boolean _mRqObservablFieldObjectNull = (_mRqObservablField == null ? 0 : 1) != 0;
                if (_mRqObservablFieldObjectNull) {
                    _mRqObservablField.set(_mRqString);
                }
            }
        }
    };
    
    /**
     * Reads subNameText and stores the text into viewModel.leftText, skipping a null model or null
     * field.
     */
    private InverseBindingListener sTextCallback = new InverseBindingListener() {
        @Override
        public void onChange() {
            String leftText = TextViewBindingAdapter.getTextString(HeaderBlueBinding.this.subNameText);
            TitleBarViewModel viewModel = HeaderBlueBinding.this.viewModel;
            boolean _viewModelJavaLangObjectNull = (viewModel != null ? 1 : 0) != 0;
            if (_viewModelJavaLangObjectNull) {
                ObservableField<String> _mRqObservablField = viewModel.leftText;
                boolean _mRqObservablFieldObjectNull = (_mRqObservablField == null ? 0 : 1) != 0;
                if (_mRqObservablFieldObjectNull) {
                    _mRqObservablField.set(leftText);
                }
            }
        }
    };
    /**
     * Bit layout: 0x1 leftIcon, 0x2 leftVisible, 0x4 leftText, 0x8 viewModel, 0x10 title, 0x20
     * leftEnabled, 0x40 titleVisible, 0x80 rightEnabled, 0x100 rightText, and 0x200 full rebind.
     * It starts with all bits set; the constructor's invalidateAll then replaces the value with
     * 0x200.
     */
    private long mDirtyFlags = -1;
    @Nullable
    private TitleBarViewModel viewModel;
    static {
        // Slots 10 to 22 hold views located by id. Slots 0 to 9 are the tagged views, whose tags
        // the constructor clears with setTag(null).
        viewsWithIds.put(R.id.headerRL, 10);
        viewsWithIds.put(R.id.include_head_gap, 11);
        viewsWithIds.put(R.id.include_head_setting, 12);
        viewsWithIds.put(R.id.include_head_tv_sub_name, 13);
        viewsWithIds.put(R.id.include_head_ll_right_menu, 14);
        viewsWithIds.put(R.id.trans_promo_image, 15);
        viewsWithIds.put(R.id.include_head_menu, 16);
        viewsWithIds.put(R.id.include_head_play_menu, 17);
        viewsWithIds.put(R.id.include_head_ll_right_btn2, 18);
        viewsWithIds.put(R.id.include_head_img_right_btn, 19);
        viewsWithIds.put(R.id.include_head_layout_right_btn2, 20);
        viewsWithIds.put(R.id.include_head_txt_right_btn2, 21);
        viewsWithIds.put(R.id.normal_record_image_setup_hot, 22);
    }

    @NonNull
    public final RelativeLayout headerRl;
    @NonNull
    public final LinearLayout headGap;
    @NonNull
    public final ImageView headImgRightBtn;
    @NonNull
    public final ImageView headerIcon;
    
    @NonNull
    public final LinearLayout rightMenuLayout;
    @NonNull
    public final LinearLayout rightBtn2Container;
    @NonNull
    public final ImageView menuImage;
    @NonNull
    public final ImageView playMenuImage;
    @NonNull
    public final ImageView settingImage;

    @NonNull
    public final TextView subNameLabel;
    @NonNull
    public final TextView rightBtn2Text;

    
    @NonNull
    public final ImageView recordSetupHotImage;

    
    @NonNull
    public final ImageView transPromoImage;

    public HeaderBlueBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View view) {
        // 9 is the number of observable slots, matching localFieldId cases 0 to 8 in
        // onFieldChange.
        super(bindingComponent, view, 9);
        // 23 is the size of the slot array, covering every index from 0 to 22 read below.
        Object[] bindings = mapBindings(bindingComponent, view, 23, includes, viewsWithIds);
        headerRl = (RelativeLayout) bindings[10];
        headGap = (LinearLayout) bindings[11];
        headImgRightBtn = (ImageView) bindings[19];
        headerIcon = (ImageView) bindings[8];
        // Drops the binding tag once the view has been captured; each of slots 0 to 9 gets the
        // same treatment.
        headerIcon.setTag(null);
        rightBtn2Layout = (FrameLayout) bindings[20];
        toggleLayout = (LinearLayout) bindings[3];
        toggleLayout.setTag(null);
        itemLayout = (LinearLayout) bindings[1];
        itemLayout.setTag(null);
        rightBtn2Container = (LinearLayout) bindings[18];
        rightMenuLayout = (LinearLayout) bindings[14];
        menuImage = (ImageView) bindings[16];
        playMenuImage = (ImageView) bindings[17];
        iconImage = (ImageView) bindings[2];
        iconImage.setTag(null);
        settingImage = (ImageView) bindings[12];
        titleText = (TextView) bindings[7];
        titleText.setTag(null);
        subtitleText = (TextView) bindings[6];
        subtitleText.setTag(null);
        statusText = (TextView) bindings[4];
        statusText.setTag(null);
        subNameText = (TextView) bindings[5];
        subNameText.setTag(null);
        subNameLabel = (TextView) bindings[13];
        rightBtn2Text = (TextView) bindings[21];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        recordSetupHotImage = (ImageView) bindings[22];
        dividerImage = (ImageView) bindings[9];
        dividerImage.setTag(null);
        transPromoImage = (ImageView) bindings[15];
        // Attaches this binding to the root view.
        setRootTag(view);
        // Source ids pair with the cases in _internalCallbackOnClick. Id 4 is headerIcon, 3 is
        // titleText and 2 is subtitleText, and all three lead to onRightClick. Id 1 is itemLayout
        // and leads to onLeftClick.
        headerClickListener2 = new OnClickListener(this, 4);
        headerClickListener3 = new OnClickListener(this, 3);
        headerClickListener4 = new OnClickListener(this, 2);
        headerClickListener1 = new OnClickListener(this, 1);
        // Runs last so that the first bind sees every view and listener field already assigned.
        invalidateAll();
    }

    /**
     * Overwrites the mask rather than ORing into it. Bit 0x200 is part of every mask tested in
     * executeBindings, so the next pass refreshes every view and reattaches the listeners.
     */
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True while any bit is still set, that is, until executeBindings has taken and cleared
        // the mask.
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    /**
     * Slot 3 observes the model object itself, so its property callbacks reach onChangeViewModel.
     * Bit 0x8 is part of every model-backed group mask, so all those views refresh, but the 0x200
     * listener block is skipped; for example, a mask of 0x8 passes 0x209, 0x20a and the other
     * group tests, but fails the 0x200 test.
     */
    public void setViewModel(@Nullable TitleBarViewModel viewModel) {
        updateRegistration(3, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x8L;
        }
        // 4 is the same variable id that setVariable accepts.
        notifyPropertyChanged(4);
        super.requestRebind();
    }
    
    /**
     * Dispatches on the slot number given to updateRegistration. Each handler sets its one bit and
     * returns true only for fieldId 0; an unknown slot or any other fieldId marks nothing and
     * returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeIcon((ObservableField<Drawable>) object, fieldId);
            case 1 :
                return onChangeToggleVisible((ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeSubNameText((ObservableField<String>) object, fieldId);
            case 3 :
                return onChangeViewModel((TitleBarViewModel) object, fieldId);
            case 4 :
                return onChangeStatusText((ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeDividerVisible((ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeSubtitleVisible((ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeTitleVisible((ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeTitleText((ObservableField<String>) object, fieldId);
        }
        return false;
    }
    
    /**
     * Slot 0 holds viewModel.leftIcon and maps to bit 0x1; the handlers below follow the same
     * shape for slots 1 to 8 with bits 0x2 to 0x100.
     */
    private boolean onChangeIcon(ObservableField<Drawable> Icon, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized (this) {
                        mDirtyFlags |= 0x1L;
                    }
                    return true;
                }
        }
        return false;
    }
    
    private boolean onChangeToggleVisible(ObservableBoolean toggleVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized (this) {
                        mDirtyFlags |= 0x2L;
                    }
                    return true;
                }
        }
        return false;
    }
    
    private boolean onChangeSubNameText(ObservableField<String> subNameText, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized (this) {
                        mDirtyFlags |= 0x4L;
                    }
                    return true;
                }
        }
        return false;
    }
    
    /**
     * Fires for the model registered in slot 3 by setViewModel, setting the same 0x8 bit that
     * setViewModel sets directly.
     */
    private boolean onChangeViewModel(TitleBarViewModel viewModel, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized (this) {
                        mDirtyFlags |= 0x8L;
                    }
                    return true;
                }
        }
        return false;
    }
    
    private boolean onChangeStatusText(ObservableField<String> statusText, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized (this) {
                        mDirtyFlags |= 0x10L;
                    }
                    return true;
                }
        }
        return false;
    }
    
    private boolean onChangeDividerVisible(ObservableBoolean dividerVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized (this) {
                        mDirtyFlags |= 0x20L;
                    }
                    return true;
                }
        }
        return false;
    }
    
    private boolean onChangeSubtitleVisible(ObservableBoolean subtitleVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized (this) {
                        mDirtyFlags |= 0x40L;
                    }
                    return true;
                }
        }
        return false;
    }
    
    private boolean onChangeTitleVisible(ObservableBoolean titleVisible, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized (this) {
                        mDirtyFlags |= 0x80L;
                    }
                    return true;
                }
        }
        return false;
    }
    
    /**
     * Slot 8 holds viewModel.rightText, and its bit 0x100 drives the text of both titleText and
     * subtitleText.
     */
    private boolean onChangeTitleText(ObservableField<String> rightText, int fieldId) {
        switch (fieldId) {
            case 0 :
                {
                    synchronized (this) {
                        mDirtyFlags |= 0x100L;
                    }
                    return true;
                }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Takes the mask and clears it under the lock, so a change arriving mid-pass sets fresh
        // bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ObservableField<Drawable> leftIcon = null;
        ObservableBoolean leftVisible = null;
        int viewModelLeftVisibleViewGONE = 0;
        int viewModelRightEnabledViewGONE = 0;
        int viewModelTitleVisibleViewGONE = 0;
        int viewModelLeftEnabledViewGONE = 0;
        ObservableField<String> leftText = null;
        String title = null;
        String leftTextValue = null;
        Drawable iconLeftIcon = null;
        String rightText = null;
        TitleBarViewModel viewModel = this.viewModel;
        // Read phase. Each group mask is the group's own bit plus 0x8 (model replaced) plus 0x200
        // (full rebind); for example, a leftText change sets 0x4, which passes only 0x20c, so only
        // subNameText is refreshed.
        if ((dirtyFlags & 0x3ffL) != 0) {
            if ((dirtyFlags & 0x209L) != 0) {
                if (viewModel != null) {
                    leftIcon = viewModel.leftIcon;
                } else {
                    leftIcon = null;
                }
                // Points slot 0 at the current leftIcon, or at null when there is no model, so
                // that later changes on that object reach onChangeIcon.
                updateRegistration(0, leftIcon);
                if (leftIcon != null) {
                    iconLeftIcon = leftIcon.get();
                }
            }
            if ((dirtyFlags & 0x20aL) != 0) {
                if (viewModel != null) {
                    // With no model, leftVisible keeps its null initial value; the false default
                    // then makes toggleLayout GONE.
                    leftVisible = viewModel.leftVisible;
                }
                updateRegistration(1, leftVisible);
                boolean viewModelLeftVisibleGet = false;
                if (leftVisible != null) {
                    viewModelLeftVisibleGet = leftVisible.get();
                }
                // The extra bits only record which visibility branch was taken; they are not read again
                if ((dirtyFlags & 0x20aL) != 0) {
                    dirtyFlags |= viewModelLeftVisibleGet ? 0x20000L : 0x10000L;
                }
                // For example, leftVisible true gives VISIBLE, while false, a null field or a null
                // model gives GONE.
                viewModelLeftVisibleViewGONE = viewModelLeftVisibleGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x20cL) != 0) {
                if (viewModel != null) {
                    leftText = viewModel.leftText;
                } else {
                    leftText = null;
                }
                updateRegistration(2, leftText);
                if (leftText != null) {
                    leftTextValue = leftText.get();
                } else {
                    leftTextValue = null;
                }
            }
            if ((dirtyFlags & 0x218L) != 0) {
                if (viewModel != null) {
                    // The leftText local is reused here to hold viewModel.title, whose value
                    // becomes the statusText text.
                    leftText = viewModel.title;
                } else {
                    leftText = null;
                }
                updateRegistration(4, leftText);
                if (leftText != null) {
                    title = leftText.get();
                } else {
                    title = null;
                }
            }
            if ((dirtyFlags & 0x228L) != 0) {
                if (viewModel != null) {
                    // The leftVisible local is reused for viewModel.leftEnabled, whose value sets
                    // dividerImage visibility.
                    leftVisible = viewModel.leftEnabled;
                } else {
                    leftVisible = null;
                }
                updateRegistration(5, leftVisible);
                boolean viewModelLeftEnabledGet = false;
                if (leftVisible != null) {
                    viewModelLeftEnabledGet = leftVisible.get();
                }
                if ((dirtyFlags & 0x228L) != 0) {
                    dirtyFlags |= viewModelLeftEnabledGet ? 0x8000L : 0x4000L;
                }
                viewModelLeftEnabledViewGONE = viewModelLeftEnabledGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x248L) != 0) {
                if (viewModel != null) {
                    // viewModel.titleVisible sets subtitleText visibility at the end of the pass.
                    leftVisible = viewModel.titleVisible;
                } else {
                    leftVisible = null;
                }
                updateRegistration(6, leftVisible);
                boolean viewModelTitleVisibleGet = false;
                if (leftVisible != null) {
                    viewModelTitleVisibleGet = leftVisible.get();
                }
                if ((dirtyFlags & 0x248L) != 0) {
                    dirtyFlags |= viewModelTitleVisibleGet ? 0x800L : 0x400L;
                }
                viewModelTitleVisibleViewGONE = viewModelTitleVisibleGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x288L) != 0) {
                if (viewModel != null) {
                    // viewModel.rightEnabled sets titleText visibility at the end of the pass.
                    leftVisible = viewModel.rightEnabled;
                } else {
                    leftVisible = null;
                }
                updateRegistration(7, leftVisible);
                boolean viewModelRightEnabledGet = false;
                if (leftVisible != null) {
                    viewModelRightEnabledGet = leftVisible.get();
                }
                if ((dirtyFlags & 0x288l) != 0) {
                    dirtyFlags |= viewModelRightEnabledGet ? 0x2000L : 0x1000L;
                }
                viewModelRightEnabledViewGONE = viewModelRightEnabledGet ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x308L) != 0) {
                if (viewModel != null) {
                    leftText = viewModel.rightText;
                } else {
                    leftText = null;
                }
                updateRegistration(8, leftText);
                if (leftText != null) {
                    // With no else branch, rightText stays null when the field or model is
                    // missing, and both text views are then cleared.
                    rightText = leftText.get();
                }
            }
        }
        // Runs only on a full rebind. It attaches the four click listeners and the four text
        // watchers whose inverse listeners write text back into the model.
        if ((dirtyFlags & 0x200l) != 0) {
            headerIcon.setOnClickListener(headerClickListener2);
            itemLayout.setOnClickListener(headerClickListener1);
            titleText.setOnClickListener(headerClickListener3);
            TextViewBindingAdapter.setTextWatcher(titleText, null, null, null, pTextCallback);
            subtitleText.setOnClickListener(headerClickListener4);
            TextViewBindingAdapter.setTextWatcher(subtitleText, null, null, null, qTextCallback);
            TextViewBindingAdapter.setTextWatcher(statusText, null, null, null, rTextCallback);
            TextViewBindingAdapter.setTextWatcher(subNameText, null, null, null, sTextCallback);
        }
        // Write phase. Each view update is guarded by the same mask as its read group, so a view
        // is touched only when its inputs were read in this pass.
        if ((dirtyFlags & 0x20aL) != 0) {
            toggleLayout.setVisibility(viewModelLeftVisibleViewGONE);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            ImageViewBindingAdapter.setImageDrawable(iconImage, iconLeftIcon);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            TextViewBindingAdapter.setText(titleText, rightText);
            TextViewBindingAdapter.setText(subtitleText, rightText);
        }
        if ((dirtyFlags & 0x288L) != 0) {
            titleText.setVisibility(viewModelRightEnabledViewGONE);
        }
        if ((dirtyFlags & 0x248L) != 0) {
            subtitleText.setVisibility(viewModelTitleVisibleViewGONE);
        }
        if ((dirtyFlags & 0x218L) != 0) {
            TextViewBindingAdapter.setText(statusText, title);
        }
        if ((dirtyFlags & 0x20cL) != 0) {
            TextViewBindingAdapter.setText(subNameText, leftTextValue);
        }
        if ((dirtyFlags & 0x228L) != 0) {
            dividerImage.setVisibility(viewModelLeftEnabledViewGONE);
        }
    }
    
    /**
     * Reads the model at click time, so taps go to whichever model is current. Source ids 2, 3 and
     * 4 call onRightClick and id 1 calls onLeftClick. An unknown id, or a tap while the model is
     * null, does nothing.
     */
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        switch (sourceId) {
            case 2 : {
                    TitleBarViewModel viewModel = this.viewModel;
                    final boolean _v = (viewModel == null ? 0 : 1) != 0;
                    if (_v) {
                        viewModel.onRightClick();
                    }
                    break;
                }
            case 3 : {
                    TitleBarViewModel viewModel = this.viewModel;
                    final boolean _v = (viewModel == null ? 0 : 1) != 0;
                    if (_v) {
                        viewModel.onRightClick();
                    }
                    break;
                }
            case 4 : {
                    TitleBarViewModel viewModel = this.viewModel;
                    final boolean _v = (viewModel == null ? 0 : 1) != 0;
                    if (_v) {
                        viewModel.onRightClick();
                    }
                    break;
                }
            case 1 : {
                    TitleBarViewModel viewModel = this.viewModel;
                    final boolean _v = (viewModel == null ? 0 : 1) != 0;
                    if (_v) {
                        viewModel.onLeftClick();
                    }
                    break;
                }
        }
    }
    /**
     * Only variable id 4 is accepted, and a null value is accepted too, clearing the model. Any
     * other id returns false and changes nothing.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setViewModel((TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @NonNull
    public static HeaderBlueBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComtaonent) {
        // The root view's tag must match this layout's tag string exactly; a null or different tag
        // throws with the actual tag in the message.
        if (!"layout/header_blue_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderBlueBinding(bindingComtaonent, view);
    }

}
