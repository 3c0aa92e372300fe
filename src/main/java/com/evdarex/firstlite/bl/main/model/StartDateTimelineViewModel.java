/*
 * Groups AudioFile items into sections by the month of their start date, for a timeline list with
 * section headers. Callers fill items and then call refresh, which runs three builders in order,
 * each reading the previous one's output. These build the month labels in headerDates, the indices
 * where the label changes in sectionStarts, and each section's label in sectionLabels. The lookup
 * methods then map between positions and sections, and derive a header id from a label.
 */
package com.evdarex.firstlite.bl.main.model;

import android.content.Context;
import android.databinding.BaseObservable;
import android.databinding.ObservableArrayList;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableList;
import android.text.TextUtils;

import com.evdarex.firstlite.bl.main.view.audio.AudioListAdapter;
import com.evdarex.firstlite.data.bean.AudioFile;
import com.evdarex.firstlite.utils.log.Logger;

import java.lang.ref.WeakReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class StartDateTimelineViewModel extends BaseObservable {

    public final ObservableArrayList<AudioFile> items = new ObservableArrayList<>();
    public final ObservableList<String> headerDates = new ObservableArrayList<>();
    public final ObservableList<String> sectionLabels = new ObservableArrayList<>();
    //section 的起始位置
    public final ObservableList<Integer> sectionStarts = new ObservableArrayList<>();
    public final ObservableBoolean loading = new ObservableBoolean(false);
    private SimpleDateFormat monthFormat;
    private AudioListAdapter audioListener;

    //==初始化变量==
    public StartDateTimelineViewModel() {
        // Month-level pattern: the year, the year character, the month without padding, then the
        // month character. getHeaderId parses with the same format.
        monthFormat = new SimpleDateFormat("yyyy\u5e74M\u6708", Locale.getDefault());
    }

    public void attachContext(WeakReference<? extends Context> context) {
    }

    public void setAudioListener(AudioListAdapter listener) {
        audioListener = listener;
    }

    public void refresh() {
        buildHeaderDates();
        buildSectionStarts();
        buildSectionLabels();
    }

    /**
     * Positions in the same month parse to the same millis and so share an id; out-of-range
     * positions and unparseable labels give 0.
     */
    public long getHeaderId(int position) {
        long result = 0;
        if (headerDates != null && !headerDates.isEmpty()) {
            if (position >= 0 && position < headerDates.size()) {
                String day = headerDates.get(position);
                try {
                    Date date = monthFormat.parse(day);
                    result = date.getTime();
                } catch (ParseException e) {
                    Logger.log("ContentValues", "getHeaderId error");
                }
            }
        }
        return result;
    }

    /**
     * Clamps the section into range, so at least one section start must already exist.
     */
    public int getSectionStart(int section) {
        if (section >= sectionStarts.size()) {
            section = sectionStarts.size() - 1;
        } else if (section < 0) {
            section = 0;
        }
        return sectionStarts.get(section);
    }

    /**
     * Index of the last section starting at or before the position: with starts [0, 3], position 2
     * gives 0 and position 7 gives 1.
     */
    public int getSectionForPosition(int position) {
        for (int i = 0; i < sectionStarts.size(); ++i) {
            if (position < sectionStarts.get(i)) {
                return i - 1;
            }
        }
        return sectionStarts.size() - 1;
    }

    private void buildHeaderDates() {
        if (items != null && !items.isEmpty()) {
            List<String> dateList = new ArrayList<>();
            for (int i = 0; i < items.size(); ++i) {
                AudioFile audio = items.get(i);
                // Null items and items with an empty formatted label are dropped, not kept as
                // placeholders, so headerDates can be shorter than items and its indices can drift
                // from theirs.
                if (audio != null) {
                    long timestamp = audio.getStartDate();
                    String dateStr = monthFormat.format(new Date(timestamp));
                    // 本地转换月份
                    if (!TextUtils.isEmpty(dateStr)) {
                        // The reference is day 15 after the epoch formatted in the default zone,
                        // which is the epoch month's label. A start date in that month is taken to
                        // be in seconds and multiplied by 1000; for example, 1,500,000,000 read as
                        // millis is about 17 days in.
                        if (dateStr.equals(monthFormat.format(new Date(15L * 24 * 60 * 60 * 1000)))) {
                            dateStr = monthFormat.format(new Date(timestamp * 1000));
                        }
                        dateList.add(dateStr);
                    }
                }
            }

            headerDates.clear();
            headerDates.addAll(dateList);
        }
    }

    private void buildSectionStarts() {
        if (headerDates != null && headerDates.size() > 0) {
            List<Integer> starts = new ArrayList<>();
            starts.add(0);
            String tmp = headerDates.get(0);
            for (int i = 1; i < headerDates.size(); ++i) {
                String date = headerDates.get(i);
                // Empty labels never open a section, and case is ignored; labels [A, A, A, B] give
                // starts [0, 3].
                if (!TextUtils.isEmpty(date) && !date.equalsIgnoreCase(tmp)) {
                    starts.add(i);
                    tmp = date;
                }
            }

            sectionStarts.clear();
            for (int i = 0; i < starts.size(); ++i) {
                sectionStarts.add(starts.get(i));
            }
        }
    }

    private void buildSectionLabels() {
        if (sectionStarts != null && !sectionStarts.isEmpty()) {
            List<String> labels = new ArrayList<>();
            sectionLabels.clear();
            for (int i = 0; i < sectionStarts.size(); ++i) {
                // Each section's label is the header at its start index.
                String label = headerDates.get(sectionStarts.get(i));
                sectionLabels.add(label);
            }
        }
    }
}
