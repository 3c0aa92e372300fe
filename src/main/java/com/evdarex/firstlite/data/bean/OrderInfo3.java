/*
 * Models one order row as mostly text fields and turns its status, type and source codes into
 * display strings and button choices. Every status decision here goes through statusIs, so a new
 * status code has to be added to getStatusStr and to both button pairs together. Resource texts
 * are fetched through StringUtils on each call and are not cached.
 */
package com.evdarex.firstlite.data.bean;

import com.evdarex.firstlite.R;
import com.evdarex.firstlite.utils.common.StringUtils;

/**
 * One order of the order list. orderstatus: 1 待受理, 2 待支付, 3 转写中, 4 已完成, negative
 * closed; type: 1 machine, 2 doc, 3 remember; from "5" is the app, anything else the web.
 */
public class OrderInfo3 extends BaseResponse2 {

    private String accuracy;
    /**
     * completetime and orderdesc are protected so OrderDetail can read them directly. Both have
     * setters but no getters in this class.
     */
    protected String completetime;
    /**
     * These public fields can be written directly, skipping their setters, so a rule added to a
     * setter would not cover such writes.
     */
    public String establishtime;
    public String from;
    public String ispaylock;
    private String markrole;
    private String metadata;
    private String needinvoice;
    private String needtimeline;
    protected String orderdesc;
    public String orderid;
    private String ordername;
    /**
     * The status is compared as text through statusIs and is never parsed as a number.
     */
    public String orderstatus;
    public String ordertime;
    private String originalprice;
    private String paidtime;
    private String paymoney;
    public String type;
    /**
     * Marks a placeholder row used when there is no data.
     */
    private boolean isnull = false;

    public void setAccuracy(String accuracy) {
        this.accuracy = accuracy;
    }

    public void setCompletetime(String completetime) {
        this.completetime = completetime;
    }

    public String getEstablishtime() {
        return establishtime;
    }

    public void setEstablishtime(String establishtime) {
        this.establishtime = establishtime;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getIspaylock() {
        return ispaylock;
    }

    public void setIspaylock(String ispaylock) {
        this.ispaylock = ispaylock;
    }

    public void setMarkrole(String markrole) {
        this.markrole = markrole;
    }

    public void setMetadata(String metadata) {
        this.metadata = metadata;
    }

    public String getNeedinvoice() {
        return needinvoice;
    }

    public void setNeedinvoice(String needinvoice) {
        this.needinvoice = needinvoice;
    }

    public void setNeedtimeline(String needtimeline) {
        this.needtimeline = needtimeline;
    }

    public void setOrderdesc(String orderdesc) {
        this.orderdesc = orderdesc;
    }

    public String getOrderid() {
        return orderid;
    }

    public void setOrderid(String orderid) {
        this.orderid = orderid;
    }

    public String getOrdername() {
        return ordername;
    }

    public void setOrdername(String ordername) {
        this.ordername = ordername;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public void setOrderstatus(String orderstatus) {
        this.orderstatus = orderstatus;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public void setOrdertime(String ordertime) {
        this.ordertime = ordertime;
    }

    public String getOriginalprice() {
        return originalprice;
    }

    public void setOriginalprice(String originalprice) {
        this.originalprice = originalprice;
    }

    public void setPaidtime(String paidtime) {
        this.paidtime = paidtime;
    }

    public String getPaymoney() {
        return paymoney;
    }

    public void setPaymoney(String paymoney) {
        this.paymoney = paymoney;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public boolean isIsnull() {
        return isnull;
    }

    public void setIsnull(boolean isnull) {
        this.isnull = isnull;
    }

    /**
     * Passes the varargs list straight to StringUtils.equalsAny, so one call can test a whole
     * group, such as the four closed codes.
     */
    protected boolean statusIs(String... statuses) {
        return StringUtils.equalsAny(orderstatus, statuses);
    }

    protected String typeName() {
        // A type outside "1" to "3" gives an empty name, and getTypeDesc then formats an empty
        // type part.
        if (StringUtils.equalsTrimmed(type, "1")) {
            return StringUtils.getAppString(R.string.machine);
        } else if (StringUtils.equalsTrimmed(type, "2")) {
            return StringUtils.getAppString(R.string.doc);
        } else if (StringUtils.equalsTrimmed(type, "3")) {
            return StringUtils.getAppString(R.string.remember);
        }
        return "";
    }

    public String getStatusStr() {
        // The branches are tried in order and exclusive of each other. A status that matches none
        // of them, such as "0" or "-5", gives empty text.
        if (statusIs("1")) {
            return StringUtils.getAppString(R.string.order_check);
        } else if (statusIs("2")) {
            return StringUtils.getAppString(R.string.wait_pay);
        } else if (statusIs("3")) {
            return StringUtils.getAppString(R.string.audio_transfering);
        } else if (statusIs("4")) {
            return StringUtils.getAppString(R.string.order_done);
        } else if (statusIs("-1", "-2", "-3", "-4")) {
            return StringUtils.getAppString(R.string.order_closed);
        }
        return "";
    }

    public String getTypeDesc() {
        // equalsIgnoreCase is called on the literal, so a null from simply returns false and
        // counts as web. Only "5" selects the app text.
        String source = StringUtils.getAppString("5".equalsIgnoreCase(from) ? R.string.app : R.string.web);
        // Fills web_desc with the source text first and the type name second.
        return StringUtils.getFormattedAppString(R.string.web_desc, source, typeName());
    }

    public String getPayMoneyStr() {
        // A blank or null paymoney is formatted as "0" through home_item_money.
        return StringUtils.getFormattedAppString(R.string.home_item_money, StringUtils.defaultIfBlank(paymoney, "0"));
    }

    /**
     * 待支付 offers cancel; 已完成 and closed orders offer delete.
     */
    public boolean leftBtnShow() {
        // Statuses "1" and "3" show no left button. Of the six statuses that do show one, only "2"
        // gets the cancel text from getLeftStr, and the other five get the delete text.
        return statusIs("2", "4", "-1", "-2", "-3", "-4");
    }

    public String getLeftStr() {
        // Any status other than "2" gets the delete text, even one whose left button is hidden, so
        // call this only when leftBtnShow is true.
        return StringUtils.getAppString(statusIs("2") ? R.string.cancel : R.string.delete_order);
    }

    /**
     * 待支付 offers paying, 已完成 the result.
     */
    public boolean rightBtnShow() {
        // Only "2" and "4" show the right button, which matches the two texts getRightStr chooses
        // between.
        return statusIs("2", "4");
    }

    public String getRightStr() {
        // Any status other than "2" gets chekc_result, so call this only when rightBtnShow is
        // true.
        return StringUtils.getAppString(statusIs("2") ? R.string.order_pay : R.string.chekc_result);
    }
}
