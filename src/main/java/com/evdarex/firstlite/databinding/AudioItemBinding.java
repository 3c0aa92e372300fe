/*
 * Holds the views of one audio row and copies an AudioDetail's title, price and time into three
 * text views, with the time first passed through formatHmsString. setItem (or setVariable with id
 * 1) stores the item and sets bit 0x1, and invalidateAll sets bit 0x2. executeBindings takes a
 * snapshot of the flags under the object lock, clears them, and writes the views if either bit was
 * set. The constructor, the static id table and bind all rely on the layout keeping its five-view
 * slot order and its root tag.
 */
package com.evdarex.firstlite.databinding;

import android.view.View;

public class AudioItemBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    /**
     * Places the status text, which is located by its id, in slot 4. Slots 0 to 3 come from the
     * layout's binding tags, which is why the constructor clears the tags on those four views
     * only.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 means the item changed, bit 0x2 means a full refresh, and 0 means nothing is
     * pending.
     */
    private long dirtyFlags;
    private com.evdarex.firstlite.data.bean.AudioDetail viewModel;
    @android.support.annotation.NonNull
    public final android.widget.TextView priceText;
    @android.support.annotation.NonNull
    private final android.widget.LinearLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.TextView statusText;
    @android.support.annotation.NonNull
    public final android.widget.TextView timeText;
    @android.support.annotation.NonNull
    public final android.widget.TextView titleText;
    
    static {
        includes = null;
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evdarex.firstlite.R.id.audioStatus, 4);
    }
    
    public AudioItemBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        super(bindingComponent, root, 0);
        // All bits are set while the views are mapped, so hasPendingBindings would report true.
        // invalidateAll at the end narrows the value to 0x2.
        this.dirtyFlags = -1L;
        // Fills five slots: 0 root, 1 title, 2 time, 3 price and 4 status.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, includes, sViewsWithIds);
        this.statusText = ((android.widget.TextView) bindings[4]);
        this.rootLayout = ((android.widget.LinearLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.priceText = ((android.widget.TextView) bindings[3]);
        this.priceText.setTag(null);
        this.titleText = ((android.widget.TextView) bindings[1]);
        this.titleText.setTag(null);
        this.timeText = ((android.widget.TextView) bindings[2]);
        this.timeText.setTag(null);
        // Stores this binding on the root view so it can be found from that view later.
        setRootTag(root);
        this.invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags instead of ORing, which drops any pending 0x1. 0x2 alone still
            // passes executeBindings' 0x3 mask, so all three texts are rewritten.
            this.dirtyFlags = 0x2L;
        }
        this.requestRebind();
    }
    
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * Null is accepted. The next rebind then writes null into the title and price views and passes
     * a null time to formatHmsString.
     */
    public void setItem(@android.support.annotation.Nullable com.evdarex.firstlite.data.bean.AudioDetail Item) {
        this.viewModel = Item;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Property id 1 is the same id that setVariable routes to this setter.
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        java.lang.String audioPriceDesc1 = null;
        java.lang.String audiotime1 = null;
        java.lang.String audiotitle1 = null;
        synchronized (this) {
            // Copying and zeroing inside the lock means a setItem that arrives during the rebind
            // sets a fresh bit and triggers another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.evdarex.firstlite.data.bean.AudioDetail viewModel1 = this.viewModel;
        java.lang.String audioHMSString = null;

        // Example: after construction the flags are 0x2, and 0x2 & 0x3 = 2, so this branch runs
        // even with no item set. With flags 0, nothing is read and nothing is written.
        if ((dirtyFlags & 0x3L) != 0) {

                if (viewModel1 != null) {
                    audiotitle1 = viewModel1.getAudiotitle();
                    audiotime1 = viewModel1.getAudiotime();
                    audioPriceDesc1 = viewModel1.getAudioPriceDesc();
                }

            // This call sits outside the null check, so with no item it receives null.
            audioHMSString = com.evdarex.firstlite.utils.DateTimeUtil.formatHmsString(audiotime1);
        }
        // Uses the same mask as the read step, so the views are written exactly when the values
        // above were computed.
        if ((dirtyFlags & 0x3L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.priceText, audioPriceDesc1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, audiotitle1);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.timeText, audioHMSString);
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than 1 is refused with false, and the value is ignored.
        if (1 == variableId) {
            setItem((com.evdarex.firstlite.data.bean.AudioDetail) variable);
        } else {
            return false;
        }
        return true;
    }

    @android.support.annotation.NonNull
    public static AudioItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean flag) {
        return inflate(inflater, root, flag, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    @android.support.annotation.NonNull
    public static AudioItemBinding inflate(@android.support.annotation.NonNull android.view.LayoutInflater inflater, @android.support.annotation.Nullable android.view.ViewGroup root, boolean flag, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        return (AudioItemBinding) android.databinding.DataBindingUtil.inflate(inflater, com.evdarex.firstlite.R.layout.adapter_audio_item, root, flag, bindingComponent);
    }
    @android.support.annotation.NonNull
    public static AudioItemBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Only a view whose tag equals this layout's marker is accepted. Any other tag, null
        // included, throws with the tag that was found.
        if (!"layout/adapter_audio_item_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new AudioItemBinding(bindingComponent, view);
    }
}
