package com.evdarex.firstlite.bl.invoice.viewmodle;

/**
 * An order that can be invoiced (990004), with its selection in the list.
 */
public class InvoiceItem extends InvoiceTransferOrder.OrderItem {

    private String payTime;
    /**
     * Both flags default to false. select holds the list's check state on the item itself.
     */
    private boolean select;
    private boolean isnull;

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public boolean isIsnull() {
        return isnull;
    }

    public void setIsnull(boolean isnull) {
        this.isnull = isnull;
    }
}
