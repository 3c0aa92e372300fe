/*
 * Holds the placeholder row that InvoiceCardAdapter shows for empty-marked entries, keeping a
 * reference to its error_view text.
 */
package com.evdarex.firstlite.bl.invoice.view;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.evdarex.firstlite.R;

public class ErrorViewAdapter extends RecyclerView.ViewHolder {

    private TextView errorView;

    public ErrorViewAdapter(View itemView) {
        super(itemView);
        errorView = (TextView)itemView.findViewById(R.id.error_view);
    }
}
