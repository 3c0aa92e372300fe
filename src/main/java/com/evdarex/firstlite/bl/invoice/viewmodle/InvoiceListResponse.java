/*
 * Reply body for the invoice list requests, holding two lists beside the base response fields; the
 * transfer-order screen reads the InvoiceItem list through getGetInvoiceList, while getInvoices
 * holds InvoiceTransferOrder records.
 */
package com.evdarex.firstlite.bl.invoice.viewmodle;

import com.evdarex.firstlite.data.bean.BaseResponse2;

import java.util.List;

public class InvoiceListResponse extends BaseResponse2 {

    private List<InvoiceTransferOrder> getInvoices;

    public List<InvoiceTransferOrder> getGetInvoices() {
        return getInvoices;
    }

    public void setGetInvoices(List<InvoiceTransferOrder> getInvoices) {
        this.getInvoices = getInvoices;
    }

    public List<InvoiceItem> getGetInvoiceList() {
        return getInvoiceList;
    }

    public void setGetInvoiceList(List<InvoiceItem> getInvoiceList) {
        this.getInvoiceList = getInvoiceList;
    }

    //转单接口
    private List<InvoiceItem> getInvoiceList;
}
