/*
 * Observable list state that data binding can watch: audio items, per-item header labels, section
 * labels, a string-to-string attribute map, selected indices and a loading flag. The constructor
 * only prepares a day-level date format.
 */
package com.evdarex.firstlite.bl.main.model;

import android.databinding.BaseObservable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableArrayMap;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.databinding.ObservableMap;

import com.evdarex.firstlite.data.bean.AudioFile;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class MainViewModel extends BaseObservable {

    public final ObservableList<AudioFile> items = new ObservableArrayList<>();
    public final ObservableList<String> headerDates = new ObservableArrayList<>();
    public final ObservableList<String> sectionLabels = new ObservableArrayList<>();
    public final ObservableMap<String, String> attributes = new ObservableArrayMap<>();
    public final ObservableList<Integer> selectedIndex = new ObservableArrayList<>();
    public final ObservableBoolean loading = new ObservableBoolean(false);
    private SimpleDateFormat dayFormat;

    //==初始化变量==
    public MainViewModel() {
        // Day-level pattern: the year, the month without padding, then a two-digit day, each
        // followed by its character.
        dayFormat = new SimpleDateFormat("yyyy\u5e74M\u6708dd\u65e5", Locale.getDefault());
    }
}
