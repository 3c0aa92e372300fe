/*
 * Response that adds one integer drainage value, 0 until set, to the shared status fields.
 */
package com.evdarex.firstlite.data.bean;

public class DrainageInfo extends BaseResponse2 {
    private int drainage;

    public int getDrainage() {
        return drainage;
    }

    public void setDrainage(int drainage) {
        this.drainage = drainage;
    }
}
