/*
 * TaskResult holding one string, empty until set; it has a setter but no getter.
 */
package com.evdarex.firstlite.data.bean;

import com.evdarex.firstlite.net.callback.TaskResult;

public class ValueWrapper implements TaskResult {
    private String value = "";

    public void setValue(String value) {
        this.value = value;
    }
}
