package com.evdarex.firstlite.data.bean;

import java.io.Serializable;

/**
 * The invoice an order asks for, as the order detail carries it. invoiceType "2" is a company
 * invoice (with a taxpayer number), "1" a personal one.
 */
public class InvoiceInfo2 implements Serializable {

    private String invoiceContent;
    private String invoiceTitle;
    private String invoiceType;
    private String takerAddr;
    private String takerName;
    private String takerTel;
    private String taxpayerRegNum;

    public void setInvoiceContent(String invoiceContent) {
        this.invoiceContent = invoiceContent;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public void setInvoiceType(String invoiceType) {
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

    /**
     * Only the exact text "2" counts as company; " 2", "1" or null are all treated as personal.
     */
    public boolean isEnterprise() {
        return "2".equals(invoiceType);
    }

    /**
     * Name, phone and address of the taker on one line; missing parts are left out.
     */
    public String getAddrInfo() {
        // Null or whitespace-only parts are skipped, the rest are trimmed and joined by single
        // spaces. Example: ("A ", null, " B") gives "A B", and all three missing gives "".
        StringBuilder sb = new StringBuilder();
        for (String part : new String[]{takerName, takerTel, takerAddr}) {
            if (part != null && part.trim().length() > 0) {
                if (sb.length() > 0) {
                    sb.append(' ');
                }
                sb.append(part.trim());
            }
        }
        return sb.toString();
    }
}
