/*
 * Converts sizes with the context's display metrics: dp uses density, and sp uses scaledDensity,
 * which also follows the user's font scale.
 */
package com.evdarex.firstlite.utils.ui;

import android.app.Activity;
import android.content.Context;

/**
 * dp/sp to pixels, rounded to the nearest pixel.
 */
public class DensityUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the int cast rounds the result: at density 1.5, 15dp gives 22.5 + 0.5,
        // which is 23px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dip2px(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int dpToPx(Context context, float dp) {
        return dp2px(context, dp);
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int getStatusBarHeight(Activity activity) {
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // The height comes from the system's own dimen resource, and a failed lookup (id 0) gives
        // 0 pixels.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }
}
