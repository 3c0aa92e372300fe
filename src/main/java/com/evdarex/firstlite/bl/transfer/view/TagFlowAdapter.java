/*
 * Shows each login entry as a text tag inside a flow layout, with the entry's account as its text.
 * The constructor passes the list to the superclass and also copies its references into this
 * adapter's own list. getCount and getView read only that copy. Views are inflated from the
 * activity held by the weak reference, so that activity must still be alive whenever tags are
 * built.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.dto.LoginInfo;
import com.evdarex.firstlite.utils.ui.FlowLayout;
import com.evdarex.firstlite.utils.ui.TagAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class TagFlowAdapter extends TagAdapter<LoginInfo> implements OnClickListener {

    /**
     * A private copy of the list's references, so later changes to the caller's list do not change
     * the count or the text shown here.
     */
    private List<LoginInfo> items = new ArrayList<>();
    private OnClickListener clickListener = null;
    private WeakReference<Activity> activityRef;

    public TagFlowAdapter(WeakReference<Activity> activityRef, List<LoginInfo> items) {
        super(items);
        this.activityRef = activityRef;
        if (null != items) {
            this.items.addAll(items);
        }
    }


    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public View getView(FlowLayout parent, int position, LoginInfo loginInfo) {
        // The inflater takes its context from the weak reference, so this works only while the
        // activity has not been released.
        TextView tv = (TextView) LayoutInflater.from(activityRef.get())
                .inflate(R.layout.adapter_tag_item, parent, false);
        // The text comes from the adapter's own copy at this position, not from the loginInfo
        // argument.
        tv.setText(items.get(position).getAccount());
        return tv;
    }

    @Override
    public void onClick(View v) {

    }
}
