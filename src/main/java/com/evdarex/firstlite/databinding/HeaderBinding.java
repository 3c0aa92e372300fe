/*
 * Binds a header layout's views to a HeaderModel. The constructor finds the views, and each later
 * binding pass copies the model's observable values into them. Changes reach the views through a
 * dirty-flag bitmask: setModel, invalidateAll and the observable-change handlers set bits under
 * the object's lock, and executeBindings snapshots and clears those bits. It then re-reads and
 * re-registers only the model fields whose bits are set. Inverse listeners copy text in four text
 * views back into the model's fields, and three click callbacks route taps to the model's click
 * methods by source id.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.ObservableBoolean;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.header.model.HeaderModel;

/**
 * Implements the click-callback Listener interface so the three callback objects built in the
 * constructor can hand each click, tagged with a fixed source id, back to _internalCallbackOnClick
 * on this binding.
 */
public class HeaderBinding extends android.databinding.ViewDataBinding
        implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * The layout has no included sub-layouts, so mapBindings receives null for them.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots 9 through 22 of the bindings array. Slots 0 through 8 are filled from
     * views found by tag instead, which is why the constructor clears those views' tags
     * afterwards.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.headerRL, 9);
        sViewsWithIds.put(R.id.include_head_gap, 10);
        sViewsWithIds.put(R.id.include_head_setting, 11);
        sViewsWithIds.put(R.id.include_head_tv_sub_name, 12);
        sViewsWithIds.put(R.id.include_head_ll_right_menu, 13);
        sViewsWithIds.put(R.id.trans_promo_image, 14);
        sViewsWithIds.put(R.id.include_head_menu, 15);
        sViewsWithIds.put(R.id.include_head_play_menu, 16);
        sViewsWithIds.put(R.id.include_head_ll_right_btn2, 17);
        sViewsWithIds.put(R.id.include_head_img_right_btn, 18);
        sViewsWithIds.put(R.id.include_head_layout_right_btn2, 19);
        sViewsWithIds.put(R.id.include_head_txt_right_btn2, 20);
        sViewsWithIds.put(R.id.include_head_img_right_btn2, 21);
        sViewsWithIds.put(R.id.normal_record_image_setup_hot, 22);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout headerRL;
    /**
     * Views from slots 9 to 22 (found by id, e.g. includeHeadGap is slot 10) are only exposed and
     * never touched by executeBindings. Views from slots 0 to 8 (found by tag, e.g. titleText is
     * slot 4) receive values or listeners there.
     */
    @NonNull
    public final android.widget.LinearLayout includeHeadGap;
    @NonNull
    public final android.widget.ImageView includeHeadImgRightBtn;
    @NonNull
    public final android.widget.ImageView includeHeadImgRightBtn2;
    @NonNull
    public final android.widget.FrameLayout includeHeadLayoutRightBtn2;
    @NonNull
    public final android.widget.LinearLayout leftLayout;
    @NonNull
    public final android.widget.LinearLayout leftButton;
    @NonNull
    public final android.widget.LinearLayout rightBtn2Layout;
    @NonNull
    public final android.widget.LinearLayout rightMenuLayout;
    @NonNull
    public final android.widget.ImageView menuImage;
    @NonNull
    public final android.widget.ImageView playMenuImage;
    @NonNull
    public final android.widget.ImageView leftImage;
    @NonNull
    public final android.widget.ImageView settingImage;
    @NonNull
    public final android.widget.TextView rightMenu;
    @NonNull
    public final android.widget.TextView rightMenuAlt;
    @NonNull
    public final android.widget.TextView titleText;
    @NonNull
    public final android.widget.TextView leftText;
    @NonNull
    public final android.widget.TextView subTitleText;
    @NonNull
    public final android.widget.TextView rightBtn2Text;
    @NonNull
    private final android.widget.LinearLayout rootLayout;
    @NonNull
    public final android.widget.ImageView playImage;
    @NonNull
    public final android.widget.ImageView centerImage;
    @NonNull
    public final android.widget.ImageView promoImage;
    // variables
    @Nullable
    private HeaderModel model;
    // dirty flags, see the flag mapping at the end of the file
    private long mDirtyFlags = -1L;
    // listeners
    @Nullable
    private final View.OnClickListener mCallback1;
    /**
     * Click callbacks are created once in the constructor and attached on a full binding pass;
     * each carries the source id that _internalCallbackOnClick switches on.
     */
    @Nullable
    private final View.OnClickListener mCallback2;
    @Nullable
    private final View.OnClickListener mCallback3;
    /**
     * Two-way text binding for rightMenu: on each text change the view's current text is written
     * into model.rightText. With no model, or a null rightText field, the change is dropped.
     * Writing the field fires onChangeRightText, which marks flag 0x100 so the next pass pushes
     * the value back out to both right text views.
     */
    private android.databinding.InverseBindingListener rightMenuTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.rightText.get()
            String rightTextGet = android.databinding.adapters.TextViewBindingAdapter.getTextString(rightMenu);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            HeaderModel model = HeaderBinding.this.model;
            // model.rightText != null
            boolean modelRightTextJavaLangObjectNull = false;
            // model.rightText
            android.databinding.ObservableField<String> modelRightText = null;



            // The model is read once into a local so the null check and the write below use the
            // same reference.
            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelRightText = model.rightText;

                modelRightTextJavaLangObjectNull = (modelRightText) != (null);
                if (modelRightTextJavaLangObjectNull) {




                    // Set as a String; the value comes straight from getTextString, so whatever
                    // the view shows becomes the field's value.
                    modelRightText.set(((String) (rightTextGet)));
                }
            }
        }
    };
    /**
     * Same as the rightMenu listener but reads rightMenuAlt; both write the one model.rightText
     * field, so editing either text view changes the shared value that both then display.
     */
    private android.databinding.InverseBindingListener rightMenuAltTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.rightText.get()
            String rightTextGet = android.databinding.adapters.TextViewBindingAdapter.getTextString(rightMenuAlt);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            HeaderModel model = HeaderBinding.this.model;
            // model.rightText != null
            boolean modelRightTextJavaLangObjectNull = false;
            // model.rightText
            android.databinding.ObservableField<String> modelRightText = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelRightText = model.rightText;

                modelRightTextJavaLangObjectNull = (modelRightText) != (null);
                if (modelRightTextJavaLangObjectNull) {




                    modelRightText.set(((String) (rightTextGet)));
                }
            }
        }
    };
    /**
     * Copies titleText's text into model.title on each change, and does nothing when the model or
     * its title field is null.
     */
    private android.databinding.InverseBindingListener titleTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.title.get()
            String titleTextGet = android.databinding.adapters.TextViewBindingAdapter.getTextString(titleText);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            HeaderModel model = HeaderBinding.this.model;
            // model.title != null
            boolean modelTitleJavaLangObjectNull = false;
            // model.title
            android.databinding.ObservableField<java.lang.String> modelTitle = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelTitle = model.title;

                modelTitleJavaLangObjectNull = (modelTitle) != (null);
                if (modelTitleJavaLangObjectNull) {




                    modelTitle.set(((String) (titleTextGet)));
                }
            }
        }
    };
    /**
     * Copies leftText's text into model.leftText on each change, and does nothing when the model
     * or its leftText field is null.
     */
    private android.databinding.InverseBindingListener leftTextAttrChanged = new android.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Inverse of model.leftText.get()
            String leftTextGet = android.databinding.adapters.TextViewBindingAdapter.getTextString(leftText);
            // model != null
            boolean modelJavaLangObjectNull = false;
            // model
            HeaderModel model = HeaderBinding.this.model;
            // model.leftText != null
            boolean modelLeftTextJavaLangObjectNull = false;
            // model.leftText
            android.databinding.ObservableField<String> modelLeftText = null;



            modelJavaLangObjectNull = (model) != (null);
            if (modelJavaLangObjectNull) {


                modelLeftText = model.leftText;

                modelLeftTextJavaLangObjectNull = (modelLeftText) != (null);
                if (modelLeftTextJavaLangObjectNull) {




                    modelLeftText.set(((String) (leftTextGet)));
                }
            }
        }
    };

    /**
     * Looks up every view once and stores it in a final field, builds the click callbacks, and
     * finally requests a full first binding; no model is set yet, so that pass binds defaults
     * (null text, GONE visibility).
     */
    public HeaderBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 9 is the number of observable slots, matching ids 0 to 8 used with
        // updateRegistration and in onFieldChange.
        super(bindingComponent, root, 9);
        // 23 slots in total: 0 to 8 found by tag, 9 to 22 found by id through sViewsWithIds; each
        // cast below must match the view type at that slot in the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 23, sIncludes, sViewsWithIds);
        this.headerRL = ((android.widget.RelativeLayout) bindings[9]);
        this.includeHeadGap = ((android.widget.LinearLayout) bindings[10]);
        this.includeHeadImgRightBtn = ((android.widget.ImageView) bindings[18]);
        this.includeHeadImgRightBtn2 = ((android.widget.ImageView) bindings[21]);
        this.includeHeadLayoutRightBtn2 = ((android.widget.FrameLayout) bindings[19]);
        this.leftLayout = ((android.widget.LinearLayout) bindings[3]);
        // The tag of each view found by tag is cleared once the view is stored.
        this.leftLayout.setTag(null);
        this.leftButton = ((android.widget.LinearLayout) bindings[1]);
        this.leftButton.setTag(null);
        this.rightBtn2Layout = ((android.widget.LinearLayout) bindings[17]);
        this.rightMenuLayout = ((android.widget.LinearLayout) bindings[13]);
        this.menuImage = ((android.widget.ImageView) bindings[15]);
        this.playMenuImage = ((android.widget.ImageView) bindings[16]);
        this.leftImage = ((android.widget.ImageView) bindings[2]);
        this.leftImage.setTag(null);
        this.settingImage = ((android.widget.ImageView) bindings[11]);
        this.rightMenu = ((android.widget.TextView) bindings[7]);
        this.rightMenu.setTag(null);
        this.rightMenuAlt = ((android.widget.TextView) bindings[6]);
        this.rightMenuAlt.setTag(null);
        this.titleText = ((android.widget.TextView) bindings[4]);
        this.titleText.setTag(null);
        this.leftText = ((android.widget.TextView) bindings[5]);
        this.leftText.setTag(null);
        this.subTitleText = ((android.widget.TextView) bindings[12]);
        this.rightBtn2Text = ((android.widget.TextView) bindings[20]);
        // Slot 0 is the layout root; kept private and only untagged here.
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.playImage = ((android.widget.ImageView) bindings[22]);
        this.centerImage = ((android.widget.ImageView) bindings[8]);
        this.centerImage.setTag(null);
        this.promoImage = ((android.widget.ImageView) bindings[14]);
        // Marks the root view as owned by this binding.
        setRootTag(root);
        // listeners
        mCallback1 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // The source ids run opposite to the field numbers: mCallback1 carries 3, mCallback2
        // carries 2, mCallback3 carries 1. Click dispatch depends on these ids, not on field
        // names.
        mCallback2 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 1);
        // Must run after all fields are set, since it sets the full-rebind flag and schedules
        // executeBindings, which reads those fields.
        invalidateAll();
    }

    /**
     * Forces the next pass to rebind every view and reattach listeners.
     */
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: 0x200 (flag 9) is included in every mask
                // executeBindings tests, so this bit alone makes each block run and covers any
                // bits already pending.
                mDirtyFlags = 0x200L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True while any bit is set, including right after construction, until executeBindings
            // clears the flags.
            return mDirtyFlags != 0;
        }
    }

    /**
     * Swaps in a new model (or null) and schedules a pass that re-reads all of its fields;
     * listeners already attached keep working because they look up the current model when they
     * fire.
     */
    public void setModel(@Nullable HeaderModel Model) {
        // Observes the model itself in slot 3, so a whole-model change notification marks flag
        // 0x8; this replaces whatever was observed in that slot before.
        updateRegistration(3, Model);
        this.model = Model;
        synchronized(this) {
            // 0x8 is part of all eight per-field masks in executeBindings (0x209, 0x20a, 0x20c,
            // 0x218, 0x228, 0x248, 0x288, 0x308), so a new model re-reads every field.
            mDirtyFlags |= 0x8L;
        }
        // 4 is the same variable id that setVariable accepts for the model.
        notifyPropertyChanged(4);
        super.requestRebind();
    }

    /**
     * Receives the slot id an observable was registered under and casts it to the type registered
     * in that slot. A true result tells the base class to request a rebind; any slot outside 0 to
     * 8 returns false.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLeftIcon((android.databinding.ObservableField<android.graphics.drawable.Drawable>) object, fieldId);
            case 1 :
                return onChangeLeftVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 2 :
                return onChangeLeftText((android.databinding.ObservableField<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeModel((HeaderModel) object, fieldId);
            case 4 :
                return onChangeTitle((android.databinding.ObservableField<String>) object, fieldId);
            case 5 :
                return onChangeLeftEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 6 :
                return onChangeTitleVisible((android.databinding.ObservableBoolean) object, fieldId);
            case 7 :
                return onChangeRightEnabled((android.databinding.ObservableBoolean) object, fieldId);
            case 8 :
                return onChangeRightText((android.databinding.ObservableField<String>) object, fieldId);
        }
        return false;
    }
    /**
     * Each change handler reacts only to field id 0 and sets the bit for its slot, 1 shifted left
     * by the slot id: slot 0 (leftIcon) sets 0x1, and slot 8 (rightText) sets 0x100. Any other
     * field id returns false and causes no rebind.
     */
    private boolean onChangeLeftIcon(android.databinding.ObservableField<android.graphics.drawable.Drawable> LeftIcon, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLeftVisible(android.databinding.ObservableBoolean LeftVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLeftText(android.databinding.ObservableField<java.lang.String> LeftText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    /**
     * Only a whole-model notification (field id 0) marks the model dirty. Notifications for other
     * property ids on the model return false, so property-level changes on HeaderModel itself do
     * not refresh the views.
     */
    private boolean onChangeModel(HeaderModel Model, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(android.databinding.ObservableField<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLeftEnabled(android.databinding.ObservableBoolean LeftEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitleVisible(android.databinding.ObservableBoolean TitleVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRightEnabled(android.databinding.ObservableBoolean RightEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRightText(android.databinding.ObservableField<String> RightText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }

    /**
     * Runs a binding pass in two phases. First it reads each model field whose flags are set,
     * re-registering observation of that field. Then it writes the results to the views under the
     * same masks, so a view is touched only when its source value was computed in this pass.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and zeroing the flags in one locked step means a change that arrives during this
        // pass sets fresh bits and gets its own later pass rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // field declarations
        android.databinding.ObservableField<Drawable> modelLeftIcon = null;
        // The model is read once so every block in this pass works from the same instance.
        HeaderModel model = this.model;
        Drawable modelLeftIconGet = null;
        String modelRightTextGet = null;
        int modelTitleVisibleViewVISIBLEViewGONE = 0;
        String modelTitleGet = null;
        int modelRightEnabledViewVISIBLEViewGONE = 0;
        int modelLeftVisibleViewVISIBLEViewGONE = 0;
        int modelLeftEnabledViewVISIBLEViewGONE = 0;
        String modelLeftTextGet = null;

        // 0x3ff covers flags 0 through 9, so any pending change enters the read phase.
        if ((dirtyFlags & 0x3ffL) != 0) {

            // 0x209 is flag 9 (full rebind), flag 3 (model) and flag 0 (leftIcon): the icon is
            // re-read when everything, the model, or the icon field itself changed.
            if ((dirtyFlags & 0x209L) != 0) {
                // read model.leftIcon
                if (model != null) {
                    modelLeftIcon = model.leftIcon;
                }
                // Registration is repeated on each read so that, after a model swap, the new
                // model's field is the one observed in slot 0. With no model, null is passed and
                // the icon binds as null.
                updateRegistration(0, modelLeftIcon);
                if (modelLeftIcon != null) {
                    modelLeftIconGet = modelLeftIcon.get();
                }
            }
            // 0x20a is flags 9, 3 and 1 (leftVisible).
            if ((dirtyFlags & 0x20aL) != 0) {
                // read model.leftVisible
                ObservableBoolean modelLeftVisible = null;
                if (model != null) {
                    modelLeftVisible = model.leftVisible;
                }
                updateRegistration(1, modelLeftVisible);
                boolean modelLeftVisibleGet = false;
                if (modelLeftVisible != null) {
                    modelLeftVisibleGet = modelLeftVisible.get();
                }
                if ((dirtyFlags & 0x20aL) != 0) {
                    if (modelLeftVisibleGet) {
                        dirtyFlags |= 0x20000L;
                    } else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                // A missing model or field leaves the value false, giving View.GONE; true gives
                // View.VISIBLE.
                modelLeftVisibleViewVISIBLEViewGONE = (modelLeftVisibleGet) ? (View.VISIBLE) : (View.GONE);
            }
            // 0x20c is flags 9, 3 and 2 (leftText); with no model the text binds as null.
            if ((dirtyFlags & 0x20cL) != 0) {
                // read model.leftText
                android.databinding.ObservableField<String> modelLeftText = null;
                if (model != null) {
                    modelLeftText = model.leftText;
                }
                updateRegistration(2, modelLeftText);
                if (modelLeftText != null) {
                    modelLeftTextGet = modelLeftText.get();
                }
            }
            // 0x218 is flags 9, 3 and 4 (title).
            if ((dirtyFlags & 0x218L) != 0) {
                // read model.title
                android.databinding.ObservableField<String> modelTitle = null;
                if (model != null) {
                    modelTitle = model.title;
                }
                updateRegistration(4, modelTitle);
                if (modelTitle != null) {
                    modelTitleGet = modelTitle.get();
                }
            }
            // 0x228 is flags 9, 3 and 5 (leftEnabled); a false or missing value yields View.GONE.
            if ((dirtyFlags & 0x228L) != 0) {
                // read model.leftEnabled
                ObservableBoolean modelLeftEnabled = null;
                if (model != null) {
                    modelLeftEnabled = model.leftEnabled;
                }
                updateRegistration(5, modelLeftEnabled);
                boolean modelLeftEnabledGet = false;
                if (modelLeftEnabled != null) {
                    modelLeftEnabledGet = modelLeftEnabled.get();
                }
                if ((dirtyFlags & 0x228L) != 0) {
                    if (modelLeftEnabledGet) {
                        dirtyFlags |= 0x8000L;
                    } else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                modelLeftEnabledViewVISIBLEViewGONE = (modelLeftEnabledGet) ? (View.VISIBLE) : (View.GONE);
            }
            // 0x248 is flags 9, 3 and 6 (titleVisible); a false or missing value yields View.GONE.
            if ((dirtyFlags & 0x248L) != 0) {
                // read model.titleVisible
                ObservableBoolean modelTitleVisible = null;
                if (model != null) {
                    modelTitleVisible = model.titleVisible;
                }
                updateRegistration(6, modelTitleVisible);
                boolean modelTitleVisibleGet = false;
                if (modelTitleVisible != null) {
                    modelTitleVisibleGet = modelTitleVisible.get();
                }
                if ((dirtyFlags & 0x248L) != 0) {
                    if (modelTitleVisibleGet) {
                        dirtyFlags |= 0x800L;
                    } else {
                        dirtyFlags |= 0x400L;
                    }
                }
                modelTitleVisibleViewVISIBLEViewGONE = (modelTitleVisibleGet) ? (View.VISIBLE) : (View.GONE);
            }
            // 0x288 is flags 9, 3 and 7 (rightEnabled); a false or missing value yields View.GONE.
            if ((dirtyFlags & 0x288L) != 0) {
                // read model.rightEnabled
                ObservableBoolean modelRightEnabled = null;
                if (model != null) {
                    modelRightEnabled = model.rightEnabled;
                }
                updateRegistration(7, modelRightEnabled);
                boolean modelRightEnabledGet = false;
                if (modelRightEnabled != null) {
                    modelRightEnabledGet = modelRightEnabled.get();
                }
                if ((dirtyFlags & 0x288L) != 0) {
                    if (modelRightEnabledGet) {
                        dirtyFlags |= 0x2000L;
                    } else {
                        dirtyFlags |= 0x1000L;
                    }
                }
                modelRightEnabledViewVISIBLEViewGONE = (modelRightEnabledGet) ? (View.VISIBLE) : (View.GONE);
            }
            // 0x308 is flags 9, 8 and 3; the one value read here feeds both rightMenu and
            // rightMenuAlt.
            if ((dirtyFlags & 0x308L) != 0) {
                // read model.rightText
                android.databinding.ObservableField<String> modelRightText = null;
                if (model != null) {
                    modelRightText = model.rightText;
                }
                updateRegistration(8, modelRightText);
                if (modelRightText != null) {
                    modelRightTextGet = modelRightText.get();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x20aL) != 0) {
            // The write phase starts here, after all reads are done and each value is held in a
            // local.
            this.leftLayout.setVisibility(modelLeftVisibleViewVISIBLEViewGONE);
        }
        // Listeners are attached only on a full pass (flag 9), that is after construction or
        // invalidateAll. A model swap alone leaves them in place, which is enough because the
        // callbacks and inverse listeners read the current model each time they fire.
        if ((dirtyFlags & 0x200L) != 0) {
            this.leftButton.setOnClickListener(mCallback3);
            this.rightMenu.setOnClickListener(mCallback1);
            // Only the inverse listener is passed; the before, on and after text-change callbacks
            // are null.
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rightMenu, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, rightMenuTextAttrChanged);
            this.rightMenuAlt.setOnClickListener(mCallback2);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.rightMenuAlt, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, rightMenuAltTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.titleText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, titleTextAttrChanged);
            android.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.leftText, (android.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.OnTextChanged) null, (android.databinding.adapters.TextViewBindingAdapter.AfterTextChanged) null, leftTextAttrChanged);
        }
        if ((dirtyFlags & 0x209L) != 0) {
            // Applies the icon drawable, which is null when there is no model or no icon field.
            android.databinding.adapters.ImageViewBindingAdapter.setImageDrawable(this.leftImage, modelLeftIconGet);
        }
        if ((dirtyFlags & 0x308L) != 0) {
            // Both text views show the same rightText value.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightMenu, modelRightTextGet);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.rightMenuAlt, modelRightTextGet);
        }
        if ((dirtyFlags & 0x288L) != 0) {
            this.rightMenu.setVisibility(modelRightEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0x248L) != 0) {
            this.rightMenuAlt.setVisibility(modelTitleVisibleViewVISIBLEViewGONE);
        }
        // Binds title only when flag 9, 3 or 4 was set.
        if ((dirtyFlags & 0x218L) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, modelTitleGet);
        }
        // Binds left text only when flag 9, 3 or 2 was set.
        if ((dirtyFlags & 0x20cL) != 0) {
            android.databinding.adapters.TextViewBindingAdapter.setText(this.leftText, modelLeftTextGet);
        }
        if ((dirtyFlags & 0x228L) != 0) {
            this.centerImage.setVisibility(modelLeftEnabledViewVISIBLEViewGONE);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int mSourceId, android.view.View view) {
        // Routes a click by source id: 1 (leftButton) calls onLeftClick, and 2 (rightMenuAlt) and
        // 3 (rightMenu) both call onRightClick. A null model turns any click into a no-op, and an
        // unknown id does nothing.
        switch(mSourceId) {
            case 1: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                HeaderModel model = HeaderBinding.this.model;



                // The model is read into a local, so the check and the call use one reference.
                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onLeftClick();
                }
                break;
            }
            // Source id 2 belongs to mCallback2, attached to rightMenuAlt.
            case 2: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                HeaderModel model = HeaderBinding.this.model;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onRightClick();
                }
                break;
            }
            // Source id 3 belongs to mCallback1, attached to rightMenu.
            case 3: {
                // localize variables for thread safety
                // model != null
                boolean modelJavaLangObjectNull = false;
                // model
                HeaderModel model = HeaderBinding.this.model;



                modelJavaLangObjectNull = (model) != (null);
                if (modelJavaLangObjectNull) {




                    model.onRightClick();
                }
                break;
            }
        }
    }
    /**
     * Accepts only variable id 4 and hands the value to setModel. A value of another type throws
     * ClassCastException from the cast, and any other id returns false so the caller knows this
     * binding has no such variable.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (4 == variableId) {
            setModel((HeaderModel) variable);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Wraps an already inflated header view. The constructor maps its views and schedules the
     * first full binding, so the returned binding has pending bindings until that pass runs.
     */
    @NonNull
    public static HeaderBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // The root must carry the tag "layout/header_0"; a missing or different tag throws a
        // RuntimeException that includes the tag found.
        if (!"layout/header_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderBinding(bindingComponent, view);
    }
}
/* flag mapping
    flag 0 (0x1L): leftIcon
    flag 1 (0x2L): leftVisible
    flag 2 (0x4L): leftText
    flag 3 (0x8L): model
    flag 4 (0x10L): title
    flag 5 (0x20L): leftEnabled
    flag 6 (0x40L): titleVisible
    flag 7 (0x80L): rightEnabled
    flag 8 (0x100L): rightText
    flag 9 (0x200L): null
flag mapping end*/
