/*
 * Shows the payment-success screen for an order. onCreate reads orderId, type_pay_success and
 * paytype from the Intent. When orderId is present, queryOrder sends it with doRequest(3007).
 * onOperationResult, on errorType 3007 with code "000000" and a CompletionEstimate, passes
 * expectcompletetime to showCompleteTime, which writes the formatted estimate into dateTxt.
 * sureBtn opens the order detail and finishes. The title-bar left icon finishes too, and first
 * opens the order list when paytype is 2.
 */
package com.evdarex.firstlite.bl.settlement.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Toast;

import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.customui.titlebar.TitleBarListener;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.data.bean.CompletionEstimate;
import com.evdarex.firstlite.databinding.ActivityPaySuccessBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.ActivityNavigator;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.log.Logger;
import com.evdarex.firstlite.utils.common.StringUtils;
import com.evdarex.firstlite.utils.ui.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付成功页面
 */

public class PaySuccessActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "PaySuccessActivity";
    /**
     * Pattern handed to DateTimeUtil.formatDateTimePattern for the estimate. It formats to 16
     * characters, which fixes the span length in showCompleteTime.
     */
    private final String dateFormat = "yyyy年MM月dd日HH点mm";

    private ActivityPaySuccessBinding binding;

    /**
     * Defaults to "1", so the estimate text is shown when no type_pay_success extra is given.
     */
    private String showType = "1";
    private String orderId;



    /**
     * Only the value 2 changes behaviour: the left title action then opens the order list before
     * finishing.
     */
    private int payType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reset to "" so that onClick passes an empty string when the Intent has no orderId extra.
        orderId = "";
        binding = DataBindingUtil.setContentView(this, R.layout.activity_pay_success);
        initTitleBarState();
        binding.sureBtn.setOnClickListener(this);
        Intent intent = getIntent();
        if (intent != null){
            if (intent.hasExtra("orderId")) {
                orderId = intent.getStringExtra("orderId");
                // queryOrder checks for blank itself and shows order_empty instead of sending a
                // request.
                queryOrder(intent.getStringExtra("orderId"));
            }
            if(intent.hasExtra("type_pay_success")){
                showType = intent.getStringExtra("type_pay_success");
            }
        }
        if(getIntent().hasExtra("paytype")){
            payType = getIntent().getIntExtra("paytype",0);
        }
        if(payType == 2){
        }
    }

    private void initTitleBarState() {
        titleBarState.setListener(new TitleBarListener() {
            @Override
            public void onLeftViewClick() {
                if(payType == 2){
                    ActivityNavigator.startMyOrder(PaySuccessActivity.this,null);
                }
                finish();
            }

            @Override
            public void onRightViewClick() {
            }
        });
        binding.setPayItem(titleBarState);
        setTitle(getResources().getString(R.string.pay_result));
        setLeftIcon(R.drawable.head_ic_blue_return);
        setMoreVisible(true);

    }

    /**
     * A JSONException is only logged, and the request is still sent with whatever the body holds.
     */
    private void queryOrder(String orderId) {
        if (StringUtils.isBlank(orderId)) {
            ToastUtil.showToast(getString(R.string.order_empty), Toast.LENGTH_SHORT).show();
        } else {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("orderId", orderId);
            } catch (JSONException e) {
                Logger.d(tag, e.getMessage());
            }
            doRequest(3007, true, jsonObject.toString());
        }
    }

    @Override
    public void onOperationResult(int taskId, TaskResult operation, int errorType) {
        String code = "";
        if(operation != null && operation instanceof BaseResponse2){
            code = ((BaseResponse2) operation).getRetCode();
        }
        switch (errorType) {
            case 3007:

                if ("000000".equals(code)
                        && operation instanceof CompletionEstimate) {
                    showCompleteTime(((CompletionEstimate) operation).getExpectcompletetime());
                }
                break;
        }
    }

    /***
     * @param timeDes 后台返回
     *
     *                预估完成时间  expectcompletetime
     */
    private void showCompleteTime(String timeDes) {
        // The time string is parsed to milliseconds and reformatted with dateFormat, then inserted
        // into complete_des. The spannable then replaces the plain text set just before. The red
        // span starts at index 5 and ends one character past the inserted time. For a 16-character
        // time it therefore covers indices 5 to 21.
        if (showType.equalsIgnoreCase("1")) {
            String estimateTime = "";
            long time = DateTimeUtil.parseDateTimeMillis(timeDes);
            estimateTime = DateTimeUtil.formatDateTimePattern(time, dateFormat);

            String timeStr = getResources().getString(R.string.complete_des, estimateTime);
            binding.dateTxt.setText(timeStr);
            Spannable sp = new SpannableString(timeStr);
            int startIndex = 5 + estimateTime.length() + 1;
            sp.setSpan(new ForegroundColorSpan(0xffff0000), 5, startIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            binding.dateTxt.setText(sp);
        } else if (showType.equalsIgnoreCase("2")){

            String describe1 = getResources().getString(R.string.checked_desc1);

            String des = "";
            //判断时间是否在9--22之间
            int currentHour = DateTimeUtil.getHourOfDay("2017-11-3 23:15:46");

            if (9 <= currentHour && currentHour <= 22) {

            } else {
                des = getResources().getString(R.string.checked_desc2);
            }
        }

    }


    /**
     * 重写物理返回键
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Only sureBtn is registered with this listener, so any click opens the order detail with
     * orderId and finishes.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        intent.putExtra("orderId",orderId);
        ActivityNavigator.startOrderDetail(this,intent);
        finish();
    }
}
