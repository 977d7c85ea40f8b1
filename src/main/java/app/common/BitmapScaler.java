/*
 * Decodes and scales bitmaps to fit a target box. The default box is a width derived from the
 * screen ratio and a height of getMaxSize(). decodeScaledFile shrinks an image while decoding it
 * from a file, scaleBitmap resizes a bitmap already in memory, and isOversized tests a file
 * against the same limit. The $default statics let callers leave out the width or the height,
 * which then fall back to those defaults.
 */
package app.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapScaler {
    public static final BitmapScaler instance = new BitmapScaler();

    // Kotlin default-argument bridge: bits 2 and 4 of mask drop the given width and height
    public static Bitmap decodeScaledFile$default(BitmapScaler scaler, String filePath, Integer targetWidth, Integer targetHeight, int mask, Object marker) {
        return scaler.decodeScaledFile(filePath, (mask & 2) != 0 ? null : targetWidth, (mask & 4) != 0 ? null : targetHeight);
    }

    // Kotlin default-argument bridge: bits 2 and 4 of mask drop the given width and height
    public static Bitmap scaleBitmap$default(BitmapScaler scaler, Bitmap bm, Integer targetWidth, Integer targetHeight, int mask, Object marker) {
        return scaler.scaleBitmap(bm, (mask & 2) != 0 ? null : targetWidth, (mask & 4) != 0 ? null : targetHeight);
    }

    public final Bitmap decodeScaledFile(String filePath, Integer targetWidth, Integer targetHeight) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only pass fills outWidth and outHeight without allocating pixels, so the sample
        // size can be chosen before the real decode. The flag must go back to false, or the second
        // decodeFile would return no bitmap either.
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        opts.inJustDecodeBounds = false;
        // BitmapFactory divides each dimension by the sample size and rounds it down to a power of
        // two, so the result is near the target box, not exactly on it.
        opts.inSampleSize =   com.blankj.utilcode.util.ImageUtils.calculateInSampleSize(opts, targetWidth != null ? targetWidth : getDefaultTargetSize(), targetHeight != null ? targetHeight : getMaxSize());
        return BitmapFactory.decodeFile(filePath, opts);
    }

    public final int getMaxSize() {
        return 2800;
    }

    public final int getDefaultTargetSize() {
        double ratio = ScreenRatioHelper.instance.getScreenRatio(com.blankj.utilcode.util.Utils.getApp());
        // The cast truncates the quotient; for example, a ratio of 2.0 gives 1400.
        return  (int)((double) getMaxSize() / ratio);
    }

    public final Bitmap scaleBitmap(Bitmap bm, Integer targetWidth, Integer targetHeight) {
        Intrinsics.checkNotNullParameter(bm, "bm");
        int width = bm.getWidth();
        int height = bm.getHeight();

        int newWidth =  targetWidth != null ? targetWidth : getDefaultTargetSize();
        int newHeight = targetHeight != null ? targetHeight : getMaxSize();
        float scaleWidth = (float)newWidth / (float)width;
        float scaleHeight = (float)newHeight / (float)height;
        // Taking the smaller factor keeps the aspect and fits both sides. For example, 4000x3000
        // into 1400x2800 gives min(0.35, 0.93) = 0.35, so 1400x1050. A smaller source gets a
        // factor above 1 and is enlarged.
        float scale =  Math.min(scaleWidth, scaleHeight);
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        // 得到新的图片
        return Bitmap.createBitmap(bm, 0, 0, width, height, matrix, false);
    }

    public final boolean isOversized(String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        int[] imageSize = com.blankj.utilcode.util.ImageUtils.getSize(filePath);
        // Reaching the limit counts, so a side of exactly 2800 pixels is already oversized.
        return imageSize[0] >= getMaxSize() || imageSize[1] >= getMaxSize();
    }
}
