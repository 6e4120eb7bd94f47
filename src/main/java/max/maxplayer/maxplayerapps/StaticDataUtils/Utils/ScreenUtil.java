/*
 * Reads the screen's width and height from the display metrics; any unit other than "pixel"
 * divides by the density and truncates.
 */
package max.maxplayer.maxplayerapps.StaticDataUtils.Utils;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * The screen's size, in pixels for "pixel" and in dp otherwise.
 */
public class ScreenUtil {

    public static int getDeviceWidth(Context context, String unit) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // At density 2.75 and 1080 pixels wide, the dp width is 1080 / 2.75 = 392.7, cut to 392.
        return "pixel".equals(unit) ? metrics.widthPixels : (int) (metrics.widthPixels / metrics.density);
    }

    public static int getDeviceHeight(Context context, String unit) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return "pixel".equals(unit) ? metrics.heightPixels : (int) (metrics.heightPixels / metrics.density);
    }
}
