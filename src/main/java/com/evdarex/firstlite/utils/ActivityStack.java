/*
 * Keeps a process-wide list of weak references to open activities so that finishAll can close them
 * together and end the process.
 */
package com.evdarex.firstlite.utils;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * ActivityStack: 保存已打开的Activity，用于统一关闭
 */
public class ActivityStack {
    private static ArrayList<WeakReference<Activity>> activities = new ArrayList<>();

    public static void addActivity(WeakReference<Activity> activity) {
        // contains compares WeakReference objects by identity, so the same reference instance must
        // be passed to add and remove.
        if (activities != null && !activities.contains(activity)) {
            activities.add(activity);
        }
    }

    public static boolean removeActivity(WeakReference<Activity> activity) {
        if (activities != null && activities.contains(activity)) {
            return activities.remove(activity);
        }
        return false;
    }

    public static void finishAll() {
        if (activities != null && activities.size() > 0) {
            int size = activities.size();
            for (int i = 0; i < size; i++) {
                Activity activity = activities.get(i).get();
                if (activity != null) {
                    activity.finish();
                }
            }
        }
        // Runs whether or not any activity was finished, so every call ends the process with
        // status -1.
        System.exit(-1);
    }
}
