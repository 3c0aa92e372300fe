package com.evdarex.firstlite.data.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A paid store order (44001), as Gson fills it from biz; payTime is epoch milliseconds as text.
 */
public class RechargeRecord implements Serializable {

    /**
     * There are no setters, so Gson fills these by reflection and renaming a field breaks the
     * mapping; price and payTime are text.
     */
    private String id;
    private String price;
    private String payTime;
    private List<Detail> details;

    public String getId() {
        return id;
    }

    public String getPrice() {
        return price;
    }

    public String getPayTime() {
        return payTime;
    }

    public List<Detail> getDetails() {
        return details;
    }

    /**
     * One product of the order: its name, its duration in seconds, and its limit (count: 1 always,
     * 2 content days, 3 content months).
     */
    public static class Detail implements Serializable {
        private String name;
        private String duration;
        /**
         * count decides how content is read: 2 as days, 3 as months, while 1 ignores it; the count
         * is 0 when the answer omits it.
         */
        private int count;
        private String content;

        public String getName() {
            return name;
        }

        public String getDuration() {
            return duration;
        }

        public int getCount() {
            return count;
        }

        public String getContent() {
            return content;
        }
    }
}
