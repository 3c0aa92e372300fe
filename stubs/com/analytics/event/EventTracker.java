package com.analytics.event;

import android.content.Context;
import android.util.Log;

/** Stand-in for the analytics SDK: an event is only written to the log. */
public class EventTracker {
    public static void onEvent(Context context, String eventId) {
        Log.d("EventTracker", eventId);
    }
}
