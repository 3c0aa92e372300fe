/*
 * Shows an audio upload screen whose progress bar moves forward on fixed delays after creation,
 * and opens settlement when the content area is tapped. onCreate first builds the data binding and
 * title bar through initTitleBarState. It then schedules the progress steps on the inherited
 * handler, and those steps read binding, so this order is required. Task results with request code
 * 9001 clear the uploading flag and are passed to uploadCallback when one is set.
 */
package com.evdarex.firstlite.bl.upload.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.settlement.view.SettlementActivity;
import com.evdarex.firstlite.customui.titlebar.TitleBarListener;
import com.evdarex.firstlite.data.bean.OrderDetail;
import com.evdarex.firstlite.databinding.UploadAudioBinding;
import com.evdarex.firstlite.api.VersionUpdater;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;

public class UploadAudioActivity extends BaseActivity implements View.OnClickListener {
    private UploadAudioBinding binding;
    /**
     * Reset to false in onOperationResult when a 9001 result arrives.
     */
    private boolean uploading = false;
    /**
     * Receives 9001 results through onVersionResult; onOperationResult checks it for null, so it
     * may stay unset.
     */
    private VersionUpdater uploadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleBarState();

        // The three steps fire 2, 4 and 8 seconds after creation and show 40%, 70% and then 100%,
        // each measured from onCreate and not from the previous step.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.uploadProgress.setProgress(40);
                binding.uploadProgress.setProgressWithText(40, "40%");
            }
        }, 2000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.uploadProgress.setProgressWithText(70, "70%");
            }
        }, 4000);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                binding.uploadProgress.setProgressWithText(100, "100%");
                // At 100% the percent label is replaced by the audio_transfering string.
                binding.uploadProgress.setText(getResources().getString(R.string.audio_transfering));
            }
        }, 8000);
    }

    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        // Request 9001 clears the uploading flag before handing the result to the callback. Any other
        // request is ignored.
        switch (requestCode) {
            case 9001:
                uploading = false;
                if (uploadCallback != null) {
                    uploadCallback.onVersionResult(result);
                }
                break;
        }
    }

    private void initTitleBarState() {
        // initBinding must run first because every later step uses binding.
        initBinding();
        initTitleBar();
        initTitle();
        initListeners();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initBinding() {
        binding = DataBindingUtil.setContentView(this, R.layout.activity_upload_audio);
    }

    private void initTitleBar() {
        titleBarState.setListener(new TitleBarListener() {
            @Override
            public void onLeftViewClick() {
                // The back icon opens the order list through ActivityNavigator with no extras.
                ActivityNavigator.startMyOrder(UploadAudioActivity.this, null);
            }

            @Override
            public void onRightViewClick() {

            }
        });
        binding.setItem(titleBarState);
    }

    private void initTitle() {
        setLeftIcon(R.drawable.head_ic_blue_return);
        setTitle(getString(R.string.upload_audio));
    }

    private void initListeners() {
        binding.contentLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.contentLL:

                // The settlement screen gets a newly constructed OrderDetail under the
                // "orderDetail" extra, so no data from this screen is passed along.
                Intent intent = new Intent(this, SettlementActivity.class);
                OrderDetail orderDetail = new OrderDetail();
                intent.putExtra("orderDetail", orderDetail);
                startActivity(intent);
                break;

        }
    }
}
