package com.evdarex.firstlite.data.bean;

import java.util.ArrayList;

/**
 * 订单列表 (2001): one page of orders and the total count of the query.
 */
public class OrderListResult extends BaseResponse2 {

    /**
     * count is the total of the whole query, not this page's size; compare it with the rows loaded
     * to tell whether more pages remain.
     */
    private int count;
    private ArrayList<OrderInfo3> orderlist;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<OrderInfo3> getOrderlist() {
        return orderlist;
    }

    public void setOrderlist(ArrayList<OrderInfo3> orderlist) {
        this.orderlist = orderlist;
    }
}
