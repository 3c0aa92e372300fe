package com.evdarex.firstlite.data.bean;

/**
 * The expected completion time of an order (3007), as a server date text.
 */
public class CompletionEstimate extends BaseResponse2 {

    /**
     * This is kept as text and not parsed here; callers format or compare it themselves.
     */
    private String expectcompletetime;

    public String getExpectcompletetime() {
        return expectcompletetime;
    }

    public void setExpectcompletetime(String expectcompletetime) {
        this.expectcompletetime = expectcompletetime;
    }
}
