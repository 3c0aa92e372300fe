package com.evdarex.firstlite.data.bean;

import com.evdarex.firstlite.bl.card.model.CardInfo;

/**
 * A quota (card) usable for an order (3003, 3008): a CardInfo whose type the order answers name
 * quotaType (the card lists and CardAdapter read it as getType()).
 */
public class QuotaEntity extends CardInfo {

    /**
     * There is no field of its own: quotaType is the CardInfo type, so setting either one changes
     * both.
     */
    public String getQuotaType() {
        return getType();
    }

    public void setQuotaType(String quotaType) {
        setType(quotaType);
    }
}
