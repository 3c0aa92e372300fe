/*
 * Gives callers direct references to the twenty views of a user-center screen, so they need no
 * view lookups. One observable slot and a TitleBarViewModel field exist, but executeBindings only
 * takes and clears the dirty flags, so the model writes nothing to the views here. setViewModel
 * just stores the reference. Model change callbacks that arrive through onFieldChange with field
 * id 0 set bit 0x1. Instances come from bind after a root-tag check.
 */
package com.evdarex.firstlite.databinding;

import android.view.View;

public class UserCenterLoggedInBinding extends android.databinding.ViewDataBinding {
    private static final android.databinding.ViewDataBinding.IncludedLayouts includes;
    private static final android.util.SparseIntArray sViewsWithIds;
    private long dirtyFlags;
    /**
     * Assigned only by setViewModel and not read anywhere else in this class.
     */
    private com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel viewModel;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout myCenterLine;
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout myCenterRelative;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout myCenterTel;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout myInvoice;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout myInvoiceManage;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout myTicket;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout myUseClose;
    /**
     * Unlike the same field in other bindings of this package, the root here is public.
     */
    @android.support.annotation.NonNull
    public final android.widget.RelativeLayout rootLayout;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout userCenterAction;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout userCenterCard;
    @android.support.annotation.NonNull
    public final android.widget.TextView userCenterCardCounter;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout userCenterGiftPackage;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout userCenterHelpCenter;
    @android.support.annotation.NonNull
    public final android.widget.TextView userCenterOrderCounter;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout userCenterOrderForm;
    @android.support.annotation.NonNull
    public final android.widget.TextView userCenterPhone;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout userCenterRelationService;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout userCenterSetting;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout userCenterShare;
    @android.support.annotation.NonNull
    public final android.widget.LinearLayout userCenterWords;
    
    static {
        includes = null;
        // Maps nineteen ids to slots 1 through 19. The tagged root takes slot 0, so mapBindings is
        // asked for 20 slots in total.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.evdarex.firstlite.R.id.mycenter_relative, 1);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.mycenter_line, 2);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.myUse_close, 3);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.mycenter_tel, 4);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.user_center_phone, 5);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.user_center_orderform, 6);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.user_center_order_counter, 7);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.user_center_card, 8);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.user_center_card_counter, 9);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.user_center_words, 10);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.user_center_gift_package, 11);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.user_center_action, 12);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.my_ticket, 13);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.my_invoice, 14);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.my_invoice_manage, 15);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.user_center_share, 16);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.user_center_hrlpcenter, 17);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.user_center_relationservice, 18);
        sViewsWithIds.put(com.evdarex.firstlite.R.id.user_center_setting, 19);
    }
    
    public UserCenterLoggedInBinding(@android.support.annotation.NonNull android.databinding.DataBindingComponent bindingComponent, @android.support.annotation.NonNull View root) {
        // The 1 reserves one local observable slot, index 0, which is the case that onFieldChange
        // handles.
        super(bindingComponent, root, 1);
        // All bits are set until invalidateAll narrows the value to 0x2 at the end of the
        // constructor.
        this.dirtyFlags = -1L;
        // Returns an array where slot 0 is the root and slots 1 to 19 are the views listed in the
        // static table.
        final Object[] bindings = mapBindings(bindingComponent, root, 20, includes, sViewsWithIds);
        this.rootLayout = ((android.widget.RelativeLayout) bindings[0]);
        // Only the root's tag is reset. The views mapped by id are left as they are.
        this.rootLayout.setTag(null);
        // Each cast must match the view class in the layout. A mismatch throws ClassCastException
        // during construction, for example if a counter TextView became a LinearLayout.
        this.myInvoice = ((android.widget.LinearLayout) bindings[14]);
        this.myInvoiceManage = ((android.widget.LinearLayout) bindings[15]);
        this.myTicket = ((android.widget.LinearLayout) bindings[13]);
        this.myUseClose = ((android.widget.LinearLayout) bindings[3]);
        this.myCenterLine = ((android.widget.LinearLayout) bindings[2]);
        this.myCenterRelative = ((android.widget.RelativeLayout) bindings[1]);
        this.myCenterTel = ((android.widget.LinearLayout) bindings[4]);
        this.userCenterAction = ((android.widget.LinearLayout) bindings[12]);
        this.userCenterCard = ((android.widget.LinearLayout) bindings[8]);
        this.userCenterCardCounter = ((android.widget.TextView) bindings[9]);
        this.userCenterGiftPackage = ((android.widget.LinearLayout) bindings[11]);
        this.userCenterHelpCenter = ((android.widget.LinearLayout) bindings[17]);
        this.userCenterOrderCounter = ((android.widget.TextView) bindings[7]);
        this.userCenterOrderForm = ((android.widget.LinearLayout) bindings[6]);
        this.userCenterPhone = ((android.widget.TextView) bindings[5]);
        this.userCenterRelationService = ((android.widget.LinearLayout) bindings[18]);
        this.userCenterSetting = ((android.widget.LinearLayout) bindings[19]);
        this.userCenterShare = ((android.widget.LinearLayout) bindings[16]);
        this.userCenterWords = ((android.widget.LinearLayout) bindings[10]);
        setRootTag(root);
        this.invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // Sets 0x2 and discards a pending 0x1. Either value makes hasPendingBindings return
            // true until the next executeBindings.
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
     * Stores the reference only: there is no observer registration, no dirty bit and no rebind
     * request, so this call does not refresh any view.
     */
    public void setViewModel(@android.support.annotation.Nullable com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel ViewModel) {
        this.viewModel = ViewModel;
    }
    
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observable slot reserved by the constructor. Any other index falls
        // through to false.
        switch (localFieldId) {
            case 0 :
                return this.onChangeViewModel(((com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel) object), fieldId);
        }
        return false;
    }
    
    
    private boolean onChangeViewModel(com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel ViewModel, int fieldId) {
        // Only field id 0 marks the binding dirty. Any other field id returns false and leaves the
        // flags unchanged.
        if (fieldId == 0) {
            synchronized (this) {
                this.dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags under the lock is the whole rebind. Afterwards
            // hasPendingBindings returns false, and no view has been touched.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Variable id 4 is routed to setViewModel. Any other id returns false and the value is
        // dropped.
        if (4 == variableId) {
            setViewModel((com.evdarex.firstlite.customui.titlebar.model.TitleBarViewModel) variable);
        } else {
            return false;
        }
        return true;
    }

    @android.support.annotation.NonNull
    public static UserCenterLoggedInBinding bind(@android.support.annotation.NonNull View view, @android.support.annotation.Nullable android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a view carrying the activity_user_center_logined marker tag. A different or
        // null tag throws with the tag that was found.
        if (!"layout/activity_user_center_logined_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new UserCenterLoggedInBinding(bindingComponent, view);
    }
}
