/*
 * Wraps an answer's card products as an ArrayList of CardItem.
 */
package com.evdarex.firstlite.data.bean;

import java.util.ArrayList;

/**
 * The card products on sale (4008, 44006).
 */
public class MessageList extends BaseResponse2 {

    /**
     * The field is typed as ArrayList, so setMlist needs that concrete class, and the field stays
     * null until set.
     */
    private ArrayList<CardItem> mlist;

    public ArrayList<CardItem> getMlist() {
        return mlist;
    }

    public void setMlist(ArrayList<CardItem> mlist) {
        this.mlist = mlist;
    }
}
