/*
 * Callback that receives a response's status code and raw body text.
 */
package com.evdarex.firstlite.net.callback;

public interface ResultListener extends TaskListener {

    public void onStringResult(String responseCode, String result);
}
