package com.evdarex.firstlite.data.bean;

/**
 * A new store order (44003): its id and price.
 */
public class CreateOrderResult extends BaseResponse2 {

    private String id;
    /**
     * price has no getter; only the id is read back from this answer.
     */
    private String price;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPrice(String price) {
        this.price = price;
    }
}
