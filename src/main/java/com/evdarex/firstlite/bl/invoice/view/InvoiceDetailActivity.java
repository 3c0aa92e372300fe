/*
 * Shows one invoice's details. onCreate binds the layout, and initView reads the "id" and "time"
 * extras and sends request 990005 with the id. onOperationResult routes that result through
 * parseDetailResult into fillDetail, which writes the response fields into the bound views.
 * fillDetail also stores the order items and order type in fields, which openOrderList later
 * passes to InvoiceDetailOrderActivity. Tapping the order row before the response arrives sends
 * whatever those fields hold at that moment, null at first. The displayed invoice time comes from
 * the "time" extra, not from the response.
 */
package com.evdarex.firstlite.bl.invoice.view;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.view.View;

import com.elsavia.msc.business.utils.StringUtil;
import com.evdarex.firstlite.BaseActivity;
import com.evdarex.firstlite.R;
import com.evdarex.firstlite.bl.invoice.viewmodle.InvoiceTransferOrder;
import com.evdarex.firstlite.data.bean.BaseResponse2;
import com.evdarex.firstlite.databinding.ActivityInvoiceDetailBinding;
import com.evdarex.firstlite.net.callback.TaskResult;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.ResourceUtils;
import com.evdarex.firstlite.utils.log.Logger;

import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 发票订单的详情页面
 */

public class InvoiceDetailActivity extends BaseActivity implements View.OnClickListener {
    private final String tag = "InvoiceDetailActivity";

    private ActivityInvoiceDetailBinding binding;

    /**
     * orderId and time come from the launching intent; orderType is set only from the detail
     * response.
     */
    private String orderId, orderType,time;
    /**
     * Filled by fillDetail only when the response carries a non-null list, and handed on as it is
     * to the order list screen.
     */
    private List<InvoiceTransferOrder.OrderItem> orderContent;

    /**
     * Only request code 990005 (the detail request) is handled; every other code is ignored, so no
     * other request result updates this screen.
     */
    @Override
    public void onOperationResult(int status, TaskResult result, int requestCode) {
        switch (requestCode) {
            case 990005:
                parseDetailResult((BaseResponse2) result);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_invoicedetail);
        initView();
    }

    private void initView() {
        binding.invoiceDetailBack.setOnClickListener(this);
        binding.invoiceDetailOrderLin.setOnClickListener(this);

        // The request is sent only when an intent is present; orderId may still be null if the
        // "id" extra is missing, and it is passed as it is to doRequest.
        if (getIntent() != null){
            orderId = getIntent().getStringExtra("id");
            time = getIntent().getStringExtra("time");

            requestDetail();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.invoice_detail_back:
                finish();
                break;
            case R.id.invoice_detail_order_lin:
                openOrderList();
                break;
            default:
                    break;
        }
    }

    /**
     * 打开关联订单列表页
     */
    private void openOrderList() {
        Intent intent = new Intent(this, InvoiceDetailOrderActivity.class);
        // The list is cast to Serializable for the extra; InvoiceDetailOrderActivity reads it back
        // with getSerializableExtra under the same "orderContent" key.
        intent.putExtra("orderContent", (Serializable) orderContent);
        intent.putExtra("orderType",orderType);
        startActivityForResult(intent, 1);
    }

    /**
     * 请求发票详情
     */
    private void requestDetail() {

        // The invoice id is the only parameter sent with request 990005.
        doRequest(990005, true, orderId);
    }

    private void fillDetail(InvoiceTransferOrder transferOrder){
        // Track status "0" shows the center text with an expected time limit, using the number10
        // string when the limit is empty; any other status shows the track time and tracking code.
        // getTrackStatus must not return null here, since equalsIgnoreCase is called on it.
        if (transferOrder.getTrackStatus().equalsIgnoreCase("0")){
            binding.invoiceDetailOut.setText(ResourceUtils.getString(R.string.invoice_detail_center));
            if (!StringUtil.isEmpty(transferOrder.getExpectTrackTimeLimit()))
                binding.invoiceDetailOutTime.setText(ResourceUtils.getString(R.string.invoice_detail_predict) +
                        transferOrder.getExpectTrackTimeLimit() + ResourceUtils.getString(R.string.invoice_detail_predictone));
            else binding.invoiceDetailOutTime.setText(ResourceUtils.getString(R.string.invoice_detail_predict) +
                    ResourceUtils.getString(R.string.number10) + ResourceUtils.getString(R.string.invoice_detail_predictone));
            // The tracking code row is hidden for status "0" and shown otherwise, so its
            // visibility is set again on every fill.
            binding.invoiceDetailCode.setVisibility(View.GONE);
        } else {
            binding.invoiceDetailCode.setVisibility(View.VISIBLE);
            binding.invoiceDetailOut.setText(ResourceUtils.getString(R.string.invoice_detail_out));
            // The track time is parsed with Long.parseLong before formatting, so a non-numeric
            // value throws NumberFormatException.
            if (!StringUtil.isEmpty(transferOrder.getTrackTime()))
                binding.invoiceDetailOutTime.setText(ResourceUtils.getString(R.string.invoiceDetail_out_time)+" "+ DateTimeUtil.formatDateTimeChinese(Long.parseLong(transferOrder.getTrackTime())));
            // Without a company name, the generic code label prefixes the tracking number, giving
            // text such as "label: 12345".
            if (StringUtil.isEmpty(transferOrder.getTrackCompanyName()))
                binding.invoiceDetailCode.setText(ResourceUtils.getString(R.string.invoice_detail_code)+": "+transferOrder.getTrackNum());
            else binding.invoiceDetailCode.setText(transferOrder.getTrackCompanyName()+": "+transferOrder.getTrackNum());
        }

        if (!StringUtil.isEmpty(transferOrder.getInvoiceTitle()))
            binding.invoiceDetailName.setText(transferOrder.getInvoiceTitle());

        // Invoice type "1" hides the taxpayer number row; any other value shows it with the
        // registration number. getInvoiceType must not return null here.
        if (transferOrder.getInvoiceType().equalsIgnoreCase("1")){
            binding.invoiceDetailTaxLine.setVisibility(View.GONE);
        } else {
            binding.invoiceDetailTaxLine.setVisibility(View.VISIBLE);
            binding.invoiceDetailTax.setText(transferOrder.getTaxpayerRegNum());
        }

        // The price is parsed as a float and formatted with two decimals before the unit string,
        // so "12.5" becomes "12.50". A non-numeric price throws NumberFormatException.
        if (!StringUtil.isEmpty(transferOrder.getPrice())){
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String money = decimalFormat.format(Float.parseFloat(transferOrder.getPrice()));
            binding.invoiceDetailMoney.setText(money+ResourceUtils.getString(R.string.unit));
        }

        // The time comes from the intent extra rather than the response, and is parsed with
        // Long.parseLong.
        if (!StringUtil.isEmpty(time))
            binding.invoiceDetailTime.setText(DateTimeUtil.formatDateTimeChinese(Long.parseLong(time)));
        if (!StringUtil.isEmpty(transferOrder.getRecipientName()))
            binding.invoiceDetailRecipients.setText(transferOrder.getRecipientName());
        if (!StringUtil.isEmpty(transferOrder.getRecipientTel()))
            binding.invoiceDetailPhone.setText(transferOrder.getRecipientTel());
        if (!StringUtil.isEmpty(transferOrder.getRecipientAddr()))
            binding.invoiceDetailLocation.setText(transferOrder.getRecipientAddr());
        if (!StringUtil.isEmpty(transferOrder.getOrderCount()))
            binding.invoiceDetailOrder.setText(transferOrder.getOrderCount());

        // A null list or an empty order type in the response leaves the earlier field values in
        // place.
        if (transferOrder.getOrderContent() != null)
            orderContent = transferOrder.getOrderContent();
        if (!StringUtil.isEmpty(transferOrder.getOrderType()))
            orderType = transferOrder.getOrderType();

    }

    /**
     * 解析发票详情的结果
     */
    private void parseDetailResult(BaseResponse2 result){
        InvoiceTransferOrder transferOrder = (InvoiceTransferOrder)result;
        Logger.log("pasreInvoiceDetailResult------", ""+result);
        // The view is filled only when the return code equals "000000"; any other code leaves the
        // screen unchanged.
        if ("000000".equals(transferOrder.getRetCode())) {
            if (transferOrder != null){
                fillDetail(transferOrder);
            }
        }
    }
}
