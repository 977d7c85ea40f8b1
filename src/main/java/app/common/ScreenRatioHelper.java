package app.common;

import android.content.Context;
import android.util.DisplayMetrics;

import androidx.camera.core.AspectRatio;

/**
 * The display's shape, for the camera's aspect ratio and the bitmap scaler's target size.
 */
public final class ScreenRatioHelper {
    public static final ScreenRatioHelper instance = new ScreenRatioHelper();

    /**
     * Height over width of the display, in the orientation it has now.
     */
    public final double getScreenRatio(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (double) metrics.heightPixels / (double) metrics.widthPixels;
    }

    /**
     * The camera aspect ratio nearer to the screen's: 4:3 on a tie.
     */
    public final int aspectRatio(Context context) {
        double ratio = getScreenRatio(context);
        return Math.abs(ratio - 4.0 / 3.0) <= Math.abs(ratio - 16.0 / 9.0) ? AspectRatio.RATIO_4_3 : AspectRatio.RATIO_16_9;
    }
}
