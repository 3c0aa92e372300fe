/*
 * Dialog that lists the given apps in a three-column grid, reports the tapped index through
 * OnShareListener and closes from its cancel button. The views are built inside the constructor,
 * so apps must be non-null when the dialog is created.
 */
package com.evdarex.firstlite.bl.share.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.share.appinfo.AppInfo;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.DensityUtil;

import java.util.List;

public class ShareAppDialog extends Dialog {
    private boolean initialized = false;
    private RecyclerView appList;
    private Button cancelButton;
    private LinearLayout dialogLayout;

    private List<AppInfo> apps;

    OnShareListener listener;

    public interface OnShareListener {
        void onAppSelected(int position);
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    public ShareAppDialog(Context context, int theme, List<AppInfo> apps) {
        super(context, theme);
        this.apps = apps;
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.dialog_shareapp);
        cancelButton = (Button) findViewById(R.id.btn_cancel);
        appList = (RecyclerView) findViewById(R.id.rv_allapps);
        dialogLayout = (LinearLayout) findViewById(R.id.layout_dialog_share);

        //设置高度
        if (apps.size() > 9) {
            // With three columns, nine apps fill three rows. From the tenth app on, the dialog
            // layout is fixed at 300dp, converted to pixels, instead of growing with the list.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, DensityUtil.dp2px(getContext(), 300.0F));
            dialogLayout.setLayoutParams(params);
        }

        //设置适配器
        appList.setLayoutManager(new GridLayoutManager(getContext(), 3));
        AppAdapter adapter = new AppAdapter(apps, new AppAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The listener field is read at click time, so setOnShareListener may be called
                // after construction. With no listener set, a tap is only logged.
                if (apps.get(position) != null) {
                    // Appending "" turns a null package name into the text "null" for the log.
                    Logger.d("activity", apps.get(position).getPackageName() + "");
                    if (listener != null) listener.onAppSelected(position);
                }
            }
        });
        appList.setAdapter(adapter);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }
}
