package com.evdarex.firstlite.data.bean;

import com.evdarex.firstlite.bl.card.model.CardInfo;

/**
 * A quota (card) usable for an order (3003, 3008): a CardInfo with its quotaType.
 */
public class QuotaEntity extends CardInfo {

    private String quotaType;

    public String getQuotaType() {
        return quotaType;
    }

    public void setQuotaType(String quotaType) {
        this.quotaType = quotaType;
    }
}
