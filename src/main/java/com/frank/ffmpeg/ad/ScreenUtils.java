package com.frank.ffmpeg.ad;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels and dp, for sizing ads.
 */
public class ScreenUtils {

    private static DisplayMetrics metrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    public static float px2dp(Context context, float px) {
        return px / metrics(context).density;
    }

    public static float getScreenWidthDp(Context context) {
        return px2dp(context, getScreenWidth(context));
    }
}
