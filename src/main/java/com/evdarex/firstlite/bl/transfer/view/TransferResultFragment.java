/*
 * Fetches a transcript result by audio id once the fragment has been created and is visible to the
 * user, and reacts to server replies. lastAudioId keeps the same id from being requested twice.
 * Request 2003 carries the audio id and the type from the arguments; a 9004 reply supplies a share
 * page URL that opens ShareActivity. Error codes 200001 and 200004 lead back to the main screen,
 * the first after a dialog.
 */
package com.evdarex.firstlite.bl.transfer.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdarex.firstlite.BaseFragment;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.share.view.ShareActivity;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.ResultPageResponse;
import com.evdarex.firstlite.data.bean.TranscriptResult;
import com.evdarex.firstlite.dto.ShareInfo;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.ui.ConfirmDialog;
import com.evdarex.firstlite.utils.ui.MessageDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferResultFragment extends BaseFragment {

    private final String tag = "TransferResultFragment";

    private String lastAudioId = "";
    private String extraText = "";
    private String audioId = "";
    /**
     * Defaults to "1" but is replaced by the "transfer_status" argument, which is null if the
     * bundle lacks that key; it is sent as "type".
     */
    private String transferStatus = "1";

    private String shareTitle = "";

    private boolean userVisible = false;
    private boolean viewCreated = false;

    private TextView contentView = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            transferStatus = bundle.getString("transfer_status");
            orderType = bundle.getString("order_type");
        }

        // Set in onCreate, before onCreateView runs; together with userVisible it gates loading.
        viewCreated = true;

        loadIfNeeded();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_transfer_result, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        contentView = (TextView) view.findViewById(R.id.contentTxt);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.userVisible = isVisibleToUser;
        // The visibility hint can arrive before or after onCreate, so both call loadIfNeeded and
        // whichever comes last triggers the load.
        loadIfNeeded();
    }

    private void loadIfNeeded() {

        // The ids are compared ignoring case, so an id differing only in case is not requested
        // again.
        if (viewCreated && userVisible && !lastAudioId.equalsIgnoreCase(audioId)) {
            requestTransferResult();
        }
    }

    public void requestTransferResult() {
        if (!StringUtils.isBlank(audioId)) {
            JSONObject jsonObject = new JSONObject();
            try {
                // Recorded before the request is built, so the same id is skipped next time even
                // if building the JSON fails.
                lastAudioId = audioId;
                jsonObject.put("audioId", audioId);
                jsonObject.put("type", transferStatus);
            } catch (JSONException e) {
                Logger.d(tag, e.getMessage());
            }
            // Sent even after a JSONException, in which case the body may lack fields.
            doRequest(2003, true, jsonObject.toString());
        }
    }

    @Override
    public void handleResult(int status, TaskResult taskResult, int requestCode) {
        String code = "";
        if (taskResult != null) {
            BaseResponse2 response = (BaseResponse2) taskResult;
            code = response.getRetCode();
            if ("200001".equalsIgnoreCase(code)) {
                showErrorDialog(R.string.order_not_exit);
            } else if ("200004".equalsIgnoreCase(code)) {
                ActivityNavigator.startMain(getActivity(), null);
            }
        }
        // Dispatch is by requestCode, the request type, such as 2003 or 9004.
        switch (requestCode) {
            case 2003:
                if ("000000".equals(code) && taskResult instanceof TranscriptResult) {
                    TranscriptResult result = (TranscriptResult) taskResult;
                    if (StringUtils.equalsTrimmed(orderType, "1")) {
                    }

                }
                break;
            case 9004://获取分享页
                if ("000000".equals(code) && taskResult instanceof ResultPageResponse) {
                    ResultPageResponse response = (ResultPageResponse) taskResult;
                    // Stores the URL in the field before opening the share screen.
                    resultPageUrl = response.getResultpageurl();
                    openShare(resultPageUrl);
                }
                break;
        }
    }

    private String orderType = "";
    private String resultPageUrl = "";

    //弹出分享
    private void openShare(String url) {
        // A blank URL is ignored; the share uses shareTitle as the title and an empty content.
        if (!StringUtils.isBlank(url)) {
            Intent shareIntent = new Intent(getActivity(), ShareActivity.class);
            final ShareInfo shareInfo = new ShareInfo();
            shareInfo.setTitle(shareTitle);
            shareInfo.setContent("");
            shareInfo.setTargetUrl(url);

            shareIntent.putExtra("share_info", shareInfo);
            getActivity().startActivity(shareIntent);
        }
    }

    private void showErrorDialog(int resId) {

        new MessageDialog(activityRef).show(resId, new ConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityNavigator.startMain(getActivity(), null);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    @Override
    public void handleBytes(int status, byte[] data, int requestCode) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
}
