/*
 * Gives typed access to the file-search screen's views: a search row with an input, clear control,
 * search button and cancel text, a wrapper with a transfer button, a RecyclerView for results, and
 * an empty-state panel with its text. The constructor looks them up once from an eleven-slot
 * array; nothing is observed and setVariable rejects every id, so the only state is mDirtyFlags,
 * which invalidateAll sets to 1 and executeBindings resets to 0.
 */
package com.evdarex.firstlite.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.customedittext.CustomEditText;

public class ActivityFileSearcherBinding extends ViewDataBinding{
    @NonNull
    public final TextView cancelTxt;
    @NonNull
    public final RecyclerView careRecyclerView;
    @NonNull
    public final LinearLayout clearLL;
    @NonNull
    public final LinearLayout emptyLL;
    @NonNull
    public final TextView emptyTxt;
    @NonNull
    public final RelativeLayout registerLayoutWrap;
    @NonNull
    public final Button searchBtn;
    @NonNull
    public final CustomEditText searchExt;
    @NonNull
    public final LinearLayout searchLL;
    @NonNull
    public final Button transferBtn;
    private static final IncludedLayouts includes = null;
    private static final SparseIntArray viewsWithIds;
    /**
     * Starts with every bit set; invalidateAll in the constructor replaces it with 1.
     */
    private long mDirtyFlags = -1;
    @NonNull
    private final LinearLayout rootView;

    static {
        // Slots 1 to 10 hold the id'DataBindingComponent views and slot 0 holds the root, for 11 entries.
        viewsWithIds = new SparseIntArray();
        viewsWithIds.put(R.id.searchLL, 1);
        viewsWithIds.put(R.id.searchExt, 2);
        viewsWithIds.put(R.id.clearLL, 3);
        viewsWithIds.put(R.id.searchBtn, 4);
        viewsWithIds.put(R.id.cancelTxt, 5);
        viewsWithIds.put(R.id.register_layout_wrap, 6);
        viewsWithIds.put(R.id.transferBtn, 7);
        viewsWithIds.put(R.id.care_recycler_view, 8);
        viewsWithIds.put(R.id.emptyLL, 9);
        viewsWithIds.put(R.id.emptyTxt, 10);
    }

    public ActivityFileSearcherBinding(@NonNull DataBindingComponent bindingComponent,@NonNull View root) {
        // No observed slots; updateRegistration is never called here.
        super(bindingComponent, root, 0);
        // Eleven covers the root at slot 0 and the ten indexes in viewsWithIds; raising an index
        // past 10 needs a larger count.
        Object[] bindings = mapBindings(bindingComponent, root, 11, includes, viewsWithIds);
        this.cancelTxt = (TextView) bindings[5];
        this.careRecyclerView = (RecyclerView) bindings[8];
        this.clearLL = (LinearLayout) bindings[3];
        this.emptyLL = (LinearLayout) bindings[9];
        this.emptyTxt = (TextView) bindings[10];
        this.rootView = (LinearLayout) bindings[0];
        // The tag string bind() matched is dropped once mapping is done; setRootTag links the root
        // to this binding.
        this.rootView.setTag(null);
        this.registerLayoutWrap = (RelativeLayout) bindings[6];
        this.searchBtn = (Button) bindings[4];
        this.searchExt = (CustomEditText) bindings[2];
        this.searchLL = (LinearLayout) bindings[1];
        this.transferBtn = (Button) bindings[7];
        setRootTag(root);
        // Leaves one pass pending, so hasPendingBindings is true until executeBindings runs.
        invalidateAll();
    }

    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the mask under the same lock that executeBindings clears it under.
        synchronized (this) {
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            long j = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, telling the caller no variable was taken.
        return false;
    }

    @NonNull
    public static ActivityFileSearcherBinding bind(@NonNull View view, @Nullable DataBindingComponent bindingComponent) {
        // A root with any other tag, or null, makes bind throw with that tag in the message.
        if ("layout/activity_file_searcher_0".equals(view.getTag())) {
            return new ActivityFileSearcherBinding(bindingComponent, view);
        }
        throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
    }
}
