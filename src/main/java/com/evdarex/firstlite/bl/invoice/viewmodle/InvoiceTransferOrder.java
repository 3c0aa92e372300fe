/*
 * Holds one invoice record as plain string fields with getters and setters, covering title, tax
 * number, price, tracking and recipient details, plus the list of orders the invoice covers. It
 * extends BaseResponse2, so a record also carries the base response fields, and both it and its
 * nested OrderItem are Serializable. InvoiceListResponse keeps a list of these in getInvoices.
 */
package com.evdarex.firstlite.bl.invoice.viewmodle;

import com.evdarex.firstlite.data.bean.BaseResponse2;

import java.io.Serializable;
import java.util.List;

public class InvoiceTransferOrder extends BaseResponse2 implements Serializable {

    /**
     * Times are kept as text, so any parsing or formatting is left to the code that reads them.
     */
    private String createTime;

    private String invoiceId;

    private String orderType;

    private String invoiceTitle;

    /**
     * Held as a string rather than a boolean, so callers compare the text.
     */
    private String isElectronicInvoice;

    private String invoiceType;

    private String taxpayerRegNum;

    /**
     * Kept as decimal text; a sum must parse it, for example with BigDecimal as the fragment does
     * for its rows, to stay exact.
     */
    private String price;

    private String trackStatus;

    private String trackNum;

    private String trackTime;

    private String recipientName;

    private String recipientAddr;

    /**
     * Stored apart from orderContent, and nothing here keeps it in step with that list's size.
     */
    private String orderCount;

    /**
     * null until set, and replaced as a whole by setOrderContent.
     */
    private List<OrderItem> orderContent;

    private String recipientTel;
    /**
     * Public as well as wrapped by isIsnull and setIsnull, so both routes read and write the same
     * flag, which is false unless set.
     */
    public boolean isnull = false;//如果没有数据，可以使用

    private String trackCompanyName;
    /**
     * A text value like the other time fields, with no format enforced here.
     */
    private String expectTrackTimeLimit;

    public String getTrackCompanyName() {
        return trackCompanyName;
    }

    public void setTrackCompanyName(String trackCompanyName) {
        this.trackCompanyName = trackCompanyName;
    }

    public String getExpectTrackTimeLimit() {
        return expectTrackTimeLimit;
    }

    public void setExpectTrackTimeLimit(String expectTrackTimeLimit) {
        this.expectTrackTimeLimit = expectTrackTimeLimit;
    }

    /**
     * Named as a bean accessor for a boolean field called isnull.
     */
    public boolean isIsnull() {
        return isnull;
    }

    public void setIsnull(boolean isnull) {
        this.isnull = isnull;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getInvoiceId() {
        return invoiceId;
    }

    public void setInvoiceId(String invoiceId) {
        this.invoiceId = invoiceId;
    }

    public String getOrderType() {
        return orderType;
    }

    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    public String getInvoiceTitle() {
        return invoiceTitle;
    }

    public void setInvoiceTitle(String invoiceTitle) {
        this.invoiceTitle = invoiceTitle;
    }

    public String getIsElectronicInvoice() {
        return isElectronicInvoice;
    }

    public void setIsElectronicInvoice(String isElectronicInvoice) {
        this.isElectronicInvoice = isElectronicInvoice;
    }

    public String getInvoiceType() {
        return invoiceType;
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getTrackStatus() {
        return trackStatus;
    }

    public void setTrackStatus(String trackStatus) {
        this.trackStatus = trackStatus;
    }

    public String getTrackNum() {
        return trackNum;
    }

    public void setTrackNum(String trackNum) {
        this.trackNum = trackNum;
    }

    public String getTrackTime() {
        return trackTime;
    }

    public void setTrackTime(String trackTime) {
        this.trackTime = trackTime;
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

    public String getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(String orderCount) {
        this.orderCount = orderCount;
    }

    public List<OrderItem> getOrderContent() {
        return orderContent;
    }

    public void setOrderContent(List<OrderItem> orderContent) {
        this.orderContent = orderContent;
    }

    public String getRecipientTel() {
        return recipientTel;
    }

    public void setRecipientTel(String recipientTel) {
        this.recipientTel = recipientTel;
    }

    /**
     * One order within an invoice, with its own id, name, category, duration, source, type, price
     * and audio content, all as strings; being a static nested class it needs no enclosing
     * instance.
     */
    public static class OrderItem implements Serializable {

        private String createTime;

        private String orderCategory;

        private String orderDuration;

        /**
         * Nothing here enforces that ids are unique across orders.
         */
        private String orderId;

        private String orderName;

        /**
         * A per-order price, separate from the invoice's own price field; the two are not checked
         * against each other here.
         */
        private String price;

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getOrderCategory() {
            return orderCategory;
        }

        public void setOrderCategory(String orderCategory) {
            this.orderCategory = orderCategory;
        }

        public String getOrderDuration() {
            return orderDuration;
        }

        public void setOrderDuration(String orderDuration) {
            this.orderDuration = orderDuration;
        }

        public String getOrderFrom() {
            return orderFrom;
        }

        public void setOrderFrom(String orderFrom) {
            this.orderFrom = orderFrom;
        }

        /**
         * Declared after its accessors; field order has no effect on the getters, setters or
         * serialization.
         */
        private String orderFrom;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getOrderName() {
            return orderName;
        }

        public void setOrderName(String orderName) {
            this.orderName = orderName;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        private String orderType;
        /**
         * Stored as plain text; its format is not defined in this class.
         */
        private String audioContent;

        public String getOrderType() {
            return orderType;
        }

        public void setOrderType(String orderType) {
            this.orderType = orderType;
        }

        public String getAudioContent() {
            return audioContent;
        }

        public void setAudioContent(String audioContent) {
            this.audioContent = audioContent;
        }
    }
}
