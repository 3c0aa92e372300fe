/*
 * Wraps one observable string so a layout can watch it and update it.
 */
package com.evdarex.firstlite.bl.main.model;

import android.databinding.ObservableField;

public class ObservableStringHolder {
    public final ObservableField<String> value = new ObservableField<>();
}
