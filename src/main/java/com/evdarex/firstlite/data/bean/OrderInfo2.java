package com.evdarex.firstlite.data.bean;

/**
 * A store order in detail (44002): the record plus its creation time (epoch milliseconds as text)
 * and tradeType (1 or 3 Alipay, 2 or 4 WeChat).
 */
public class OrderInfo2 extends RechargeRecord {

    /**
     * There are no setters; createTime is text, so parse it to a long before treating it as
     * milliseconds.
     */
    private String createTime;
    private int tradeType;

    public String getCreateTime() {
        return createTime;
    }

    public int getTradeType() {
        return tradeType;
    }
}
