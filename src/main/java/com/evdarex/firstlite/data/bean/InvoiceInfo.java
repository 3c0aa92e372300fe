/*
 * Carries an answer's invoice fields, mostly as text, with invoiceType as a number. Only the
 * title, the taxpayer number and selecttype have getters.
 */
package com.evdarex.firstlite.data.bean;

/**
 * 发票信息 (3005): the invoice an order was last given. selecttype stays "" (not chosen), so
 * the screens infer company or personal from the taxpayer number.
 */
public class InvoiceInfo extends BaseResponse2 {

    private String invoiceContent;
    private String invoiceTitle;
    /**
     * invoiceType is an int here, while InvoiceInfo2 keeps it as the text "1" or "2". Moving an
     * invoice between the two classes therefore needs a conversion, and an unset value reads as 0.
     */
    private int invoiceType;
    private String takerAddr;
    private String takerName;
    private String takerTel;
    private String taxpayerRegNum;
    /**
     * This class has no setter for selecttype, so getSelecttype returns this initial value and
     * never null through any method shown here.
     */
    private String selecttype = "";

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceType(int invoiceType) {
        this.invoiceType = invoiceType;
    }

    public void setTakerAddr(String takerAddr) {
        this.takerAddr = takerAddr;
    }

    public void setTakerName(String takerName) {
        this.takerName = takerName;
    }

    public void setTakerTel(String takerTel) {
        this.takerTel = takerTel;
    }

    public String getTaxpayerRegNum() {
        return taxpayerRegNum;
    }

    public void setTaxpayerRegNum(String taxpayerRegNum) {
        this.taxpayerRegNum = taxpayerRegNum;
    }

    public String getSelecttype() {
        return selecttype;
    }
}
