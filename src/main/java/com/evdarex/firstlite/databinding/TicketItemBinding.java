/*
 * Holds typed references to the views of a ticket or coupon list item: the card, its type and
 * amount texts, expiry text, status icons and a check button. Nothing is bound from data, so
 * callers fill these views directly. An item can be created by inflating the layout through
 * DataBindingUtil, or by bind on an already-inflated view whose tag matches. The dirty-flag
 * methods only mark and clear a pending pass that updates no views.
 */
package com.evdarex.firstlite.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class TicketItemBinding extends android.databinding.ViewDataBinding {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts bindingComponent = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds;
    @NonNull
    public final ImageView bgTicketInvalid;
    @NonNull
    public final RelativeLayout cardRL;
    @NonNull
    public final ImageButton couponChecked;
    @NonNull
    public final TextView expiredText;
    @NonNull
    public final ImageView doingIcon;
    @NonNull
    public final LinearLayout ticketCardItem;
    @NonNull
    public final TextView textOne;
    @NonNull
    public final TextView textTwo;
    @NonNull
    public final LinearLayout typeLayout;
    @NonNull
    public final TextView typeContextText;
    @NonNull
    public final TextView typeYuanText;
    @NonNull
    private final LinearLayout rootView;
    private long dirtyFlags;

    static {
        // Every view except the root is found by id, so slots 1 to 11 all come from this table and
        // none of them has its tag cleared.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cardRL, 1);
        sViewsWithIds.put(R.id.ticket_card_item, 2);
        sViewsWithIds.put(R.id.ticket_card_type, 3);
        sViewsWithIds.put(R.id.ticket_card_text_two, 4);
        sViewsWithIds.put(R.id.ticket_card_text_one, 5);
        sViewsWithIds.put(R.id.ticket_card_expired, 6);
        sViewsWithIds.put(R.id.ticket_doing, 7);
        sViewsWithIds.put(R.id.ticket_card_type_context, 8);
        sViewsWithIds.put(R.id.ticket_card_type_yuan, 9);
        sViewsWithIds.put(R.id.couponChecked, 10);
        sViewsWithIds.put(R.id.bg_ticket_invalid, 11);
    }

    public TicketItemBinding(@NonNull android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1;
        // 12 slots: the root at 0 plus the eleven id-mapped views.
        Object[] bindings = mapBindings(bindingComponent, root, 12, TicketItemBinding.bindingComponent, sViewsWithIds);
        this.bgTicketInvalid = (ImageView) bindings[11];
        this.cardRL = (RelativeLayout) bindings[1];
        this.couponChecked = (ImageButton) bindings[10];
        this.rootView = (LinearLayout) bindings[0];
        // Only the root's tag is cleared; setRootTag then ties the root view to this binding.
        this.rootView.setTag(null);
        this.expiredText = (TextView) bindings[6];
        this.ticketCardItem = (LinearLayout) bindings[2];
        this.textOne = (TextView) bindings[5];
        this.textTwo = (TextView) bindings[4];
        this.typeLayout = (LinearLayout) bindings[3];
        this.typeContextText = (TextView) bindings[8];
        this.typeYuanText = (TextView) bindings[9];
        this.doingIcon = (ImageView) bindings[7];
        setRootTag(root);
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            // Sets the one bit used here. It has no view to refresh and only keeps
            // hasPendingBindings true until executeBindings clears it.
            dirtyFlags = 0x2;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldChangeId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clears the flags; there are no expressions to evaluate, so the copied value goes
            // unread.
            long mDirtyFlags = dirtyFlags;
            dirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // The layout declares no variables, so every id returns false.
        return false;
    }

    @NonNull
    public static TicketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Same as the four-argument form, using DataBindingUtil's default component.
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static TicketItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // DataBindingUtil inflates adapter_ticket_item and returns this class for it; attachToRoot
        // decides whether the new view is added to root.
        return (TicketItemBinding) android.databinding.DataBindingUtil.inflate(inflater, R.layout.adapter_ticket_item, root, attachToRoot, bindingComponent);
    }

    @NonNull
    public static TicketItemBinding bind(@NonNull View view, @Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only views tagged for adapter_ticket_item and throws on any other tag.
        if ("layout/adapter_ticket_item_0".equals(view.getTag())) {
            return new TicketItemBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
