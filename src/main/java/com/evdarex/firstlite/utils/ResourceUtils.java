/*
 * Looks up dimensions, drawables, strings and colours through the Resources of the application
 * context, so callers need no Context of their own. An unknown id fails the way Resources itself
 * fails.
 */
package com.evdarex.firstlite.utils;

import android.graphics.drawable.Drawable;

import com.evdarex.firstlite.ElsaviaTjApplication;

public class ResourceUtils {
    public static int getDimensionPixelSize(int id) {
        return ElsaviaTjApplication.getContext().getResources().getDimensionPixelSize(id);
    }
    public static float getDimension(int id) {
        return ElsaviaTjApplication.getContext().getResources().getDimension(id);
    }

    public static Drawable getDrawable(int id) {
        return ElsaviaTjApplication.getContext().getResources().getDrawable(id);
    }
    public static String getString(int id) {
        return ElsaviaTjApplication.getContext().getResources().getString(id);
    }

    /**
     * formatArgs is passed as a single varargs element, so only one placeholder is filled. For
     * example, "%1$s files" with 3 gives "3 files".
     */
    public static String getFormattedString(int id, Object formatArgs) {
        return ElsaviaTjApplication.getContext().getResources().getString(id, formatArgs);
    }

    public static int getColor(int id){
        return ElsaviaTjApplication.getContext().getResources().getColor(id);
    }

    // Other names the app reads strings by.
    public static String getAppString(int id) {
        return getString(id);
    }

    public static String getResString(int id) {
        return getString(id);
    }
}
