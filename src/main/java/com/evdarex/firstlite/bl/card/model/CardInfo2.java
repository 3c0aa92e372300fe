/*
 * Response that adds a card number, a list of CardInfo entries and a counter to the BaseResponse2
 * fields. CardActivity reads its quotas list when cardType is "1" and appends it to the cards it
 * shows.
 */
package com.evdarex.firstlite.bl.card.model;

import com.evdarex.firstlite.data.bean.BaseResponse2;

import java.util.List;

public class CardInfo2 extends BaseResponse2 {

    private String cardNo;
    private List<CardInfo> quotas;
    private int counter;

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public List<CardInfo> getQuotas() {
        return quotas;
    }

    public void setQuotas(List<CardInfo> quotas) {
        this.quotas = quotas;
    }

    public int getCounter() {
        return counter;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }
}
