/*
 * A plain bean on top of BaseResponse2 that holds one invoice header, meaning the title, type and
 * taxpayer registration number of the invoice, along with the recipient's name, address and phone.
 * The fields are set and read only through their accessors, with no checks or derived values.
 * selecttype is the only field given a starting value.
 */
package com.evdarex.firstlite.bl.invoice.viewmodle;

import com.evdarex.firstlite.data.bean.BaseResponse2;

/**
 * The last invoice title (990001) or recipient (990003) of the user; selecttype "1" company, "2"
 * personal, "" not chosen yet.
 */
public class InvoiceHeader extends BaseResponse2 {

    private String invoiceTitle;
    private String invoiceType;
    private String taxpayerRegNum;
    private String recipientName;
    private String recipientAddr;
    private String recipientTel;
    /**
     * Starts as "" rather than null, so getSelecttype returns null only after setSelecttype(null).
     */
    private String selecttype = "";

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceType(String invoiceType) {
        this.invoiceType = invoiceType;
    }

    public String getTaxpayerRegNum() {
        return taxpayerRegNum;
    }

    public void setTaxpayerRegNum(String taxpayerRegNum) {
        this.taxpayerRegNum = taxpayerRegNum;
    }

    public String getRecipientName() {
        return recipientName;
    }

    public void setRecipientName(String recipientName) {
        this.recipientName = recipientName;
    }

    public String getRecipientAddr() {
        return recipientAddr;
    }

    public void setRecipientAddr(String recipientAddr) {
        this.recipientAddr = recipientAddr;
    }

    public String getRecipientTel() {
        return recipientTel;
    }

    public void setRecipientTel(String recipientTel) {
        this.recipientTel = recipientTel;
    }

    public String getSelecttype() {
        return selecttype;
    }

    public void setSelecttype(String selecttype) {
        this.selecttype = selecttype;
    }
}
