/*
 * Extends the list-row order with detail-only fields and turns them into display text. Status and
 * type texts come from OrderInfo3's statusIs and typeName, the payment name from tradeType, the
 * audio count from audioInfos, and prices through StringUtils. Each getter builds its text when
 * called, so changing a field changes what the next call returns.
 */
package com.evdarex.firstlite.data.bean;

import android.text.TextUtils;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.DateTimeUtil;
import com.evdarex.firstlite.utils.common.StringUtils;

import java.util.ArrayList;

/**
 * 订单详情: the list fields of OrderInfo3 plus the audios, the invoice and the payment. tradeType
 * 1 or 3 is Alipay, 2 or 4 WeChat; paymentCountdown is the milliseconds left to pay.
 */
public class OrderDetail extends OrderInfo3 {

    private String estimatetime;
    private String servicetime;
    /**
     * tradeType is an int code that reads as 0 when unset. getTradeTypeStr returns empty text for
     * 0 and for any other value outside 1 to 4.
     */
    private int tradeType;
    private long paymentCountdown;
    private InvoiceInfo2 invoiceInfo;
    private ArrayList<AudioDetail> audioInfos;

    public String getEstimatetime() {
        return estimatetime;
    }

    public void setEstimatetime(String estimatetime) {
        this.estimatetime = estimatetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

    public void setTradeType(int tradeType) {
        this.tradeType = tradeType;
    }

    public long getPaymentCountdown() {
        return paymentCountdown;
    }

    public void setPaymentCountdown(long paymentCountdown) {
        this.paymentCountdown = paymentCountdown;
    }

    public InvoiceInfo2 getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(InvoiceInfo2 invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public ArrayList<AudioDetail> getAudioInfos() {
        return audioInfos;
    }

    public void setAudioInfos(ArrayList<AudioDetail> audioInfos) {
        this.audioInfos = audioInfos;
    }

    public boolean isMachine() {
        return StringUtils.equalsTrimmed(type, "1");
    }

    public String getOrderStatus() {
        return getStatusStr();
    }

    /**
     * A finished order adds its completion time to the status.
     */
    public String getStatusWidthCompleteDesc() {
        // The completion time is added only when the status is "4" and completetime is not blank.
        // For example, status "4" with completetime "T" gives the status text, a space, then "T",
        // while status "3" gives the status text alone.
        if (statusIs("4") && !StringUtils.isBlank(completetime)) {
            return getStatusStr() + " " + completetime;
        }
        return getStatusStr();
    }

    public String getTypeDetailDesc() {
        return typeName();
    }

    public String getTradeTypeStr() {
        if (tradeType == 3 || tradeType == 1) {
            return StringUtils.getAppString(R.string.alipay);
        } else if (tradeType == 4 || tradeType == 2) {
            return StringUtils.getAppString(R.string.wxpay);
        }
        return "";
    }

    public String getAudioSize() {
        // A null audio list counts as zero audios, so this returns "0" instead of failing on null.
        return String.valueOf(audioInfos == null ? 0 : audioInfos.size());
    }

    public String getTotalAudioTime() {
        return DateTimeUtil.formatHmsString(ordertime);
    }

    public String getOriginalPriceStr() {
        // A blank original price shows as "¥0" here, while getOriginalPriceDes shows "--" for the
        // same case.
        return "¥" + StringUtils.defaultIfBlank(getOriginalprice(), "0");
    }

    /**
     * A blank price shows "--", as AudioDetail does.
     */
    public String getOriginalPriceDes() {
        if (StringUtils.isBlank(getOriginalprice())) {
            return "--";
        }
        return StringUtils.getFormattedAppString(R.string.home_item_money, getOriginalprice());
    }

    public boolean isShowDate() {
        // TextUtils.isEmpty is false only for null or "", so a whitespace-only establishtime still
        // shows the date. The other checks in these classes use isBlank, which treats
        // whitespace-only text as blank.
        return !TextUtils.isEmpty(establishtime);
    }

    /**
     * The bottom line shows the order's requirement text (orderDesc) when it has one.
     */
    public String getBottomReqDes() {
        return orderdesc;
    }

    public boolean isShowBottom() {
        // getBottomReqDes returns orderdesc without checking it, so show that text only when this
        // returns true. The isBlank test also hides a whitespace-only orderdesc.
        return !StringUtils.isBlank(orderdesc);
    }
}
