/*
 * Handles photos on disk. It names and places new JPEG files under the app's external pic folder,
 * reads the EXIF orientation into a Matrix, decodes a photo upright and cropped to the screen's
 * aspect, and writes bitmaps to a file or to the system gallery. decodeRotatedBitmap relies on
 * getExifMatrix, and saveBitmapToFile relies on getSaveFilePath, which uses createFileName.
 * Results come back through Kotlin function callbacks. saveBitmapAsync works on a new thread, so
 * its callbacks arrive off the calling thread.
 */
package app.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.provider.MediaStore;

import com.blankj.utilcode.util.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ImageSaver {

    public static final ImageSaver instance = new ImageSaver();

    /**
     * Set once when the class loads. With no app context or no external files directory, the path
     * becomes "null/pic".
     */
    public static String picDir;

    static  {
        StringBuilder builder = new StringBuilder();
        Context mContext  = com.blankj.utilcode.util.Utils.getApp();
        builder.append(mContext != null ? mContext.getExternalFilesDir(null) : null);
        builder.append("/pic");
        picDir = builder.toString();

    }

    public final String createFileName() {
        // Millisecond resolution on the 24-hour clock, so only two calls in the same millisecond
        // give the same name.
        String dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()).format(new Date());
        return "img_" + dateFormat + ".jpg";
    }

    public final String getSaveFilePath() {
        File file = new File(picDir);
        if (!file.exists()) {
            // Creating the folder here means the returned path has an existing parent whenever
            // mkdirs succeeds.
            file.mkdirs();
        }
        return picDir + "/" + createFileName();
    }

    /**
     * Decodes the full file, crops it vertically to the screen's aspect, then applies the EXIF
     * rotation and optional mirror. The crop is decided on the image as it shows after the rotation.
     */
    public final Bitmap decodeRotatedBitmap(Context mContext, String imgPath, boolean needOrientation) {
        Intrinsics.checkNotNullParameter(mContext, "mContext");
        Intrinsics.checkNotNullParameter(imgPath, "imgPath");
        // A file that cannot be decoded gives null, and the log line below then throws
        // NullPointerException.
        Bitmap originBitmap = BitmapFactory.decodeFile(imgPath);
        Logger.instance.logError("width:" + originBitmap.getWidth() + "--->height:" + originBitmap.getHeight());
        Matrix matrix = getExifMatrix(imgPath, needOrientation);
        // A quarter turn (90 or 270 degrees) swaps the shown width and height.
        float[] values = new float[9];
        matrix.getValues(values);
        // A 90 or 270 degree rotation puts 0 in the scale-x entry, while 0 or 180, with or without
        // the mirror, leaves 1 or -1 there, so 0.5 separates the two cases.
        boolean quarterTurn = Math.abs(values[Matrix.MSCALE_X]) < 0.5f;
        int shownWidth = quarterTurn ? originBitmap.getHeight() : originBitmap.getWidth();
        int shownHeight = quarterTurn ? originBitmap.getWidth() : originBitmap.getHeight();
        double screenRatio = (double) mContext.getResources().getDisplayMetrics().heightPixels / mContext.getResources().getDisplayMetrics().widthPixels;
        double imageRatio = (double) shownHeight / shownWidth;
        boolean needCropV = imageRatio > screenRatio;
        int x = 0, y = 0, width = originBitmap.getWidth(), height = originBitmap.getHeight();
        if (needCropV) { // 16:9 屏幕显示3：4 的图片，需要上下裁切掉一部分
            // For example, on a 1080x1920 screen (ratio 1.78) a shown 1000x2000 image keeps 1777
            // rows, so y = (2000 - 1777) >> 1 = 111. If that image is stored as 2000x1000 with a
            // 90 degree turn, x becomes 111 and width 1777 instead.
            int needGetHeight = (int) ((double) shownWidth * screenRatio);
            // Halving the surplus centres the kept band; after a quarter turn the band runs across
            // the stored grid's width.
            if (quarterTurn) {
                x = (originBitmap.getWidth() - needGetHeight) >> 1;
                width = needGetHeight;
            } else {
                y = (originBitmap.getHeight() - needGetHeight) >> 1; // 裁切出中间显示的部分给用户
                height = needGetHeight;
            }
        }
        // The matrix rotates and mirrors only the cropped region, and filter true smooths the
        // transformed pixels.
        return Bitmap.createBitmap(originBitmap, x, y, width, height, matrix, true);
    }

    /**
     * The callback runs exactly once on every path: "保存成功" on success, otherwise "保存失败" when
     * the gallery insert returns null, the exception text or the missing-file message.
     */
    public final void saveToGallery(Context context, String filePath, Function1<? super String, Unit> success) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(filePath, "filePath");
        Intrinsics.checkNotNullParameter(success, "success");
        File file = new File(filePath);
        String msg;
        if(file.exists()) {
            try {
                    // insertImage copies the file into the gallery, using the file name as the
                    // title.
                    if (MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), file.getName(), null) != null) {
                        success.invoke("保存成功");
                        return;
                    }
                    msg = "保存失败";
            } catch (Exception e) {
                e.printStackTrace();
                msg = String.valueOf(e.getMessage());
            }
        }  else {
            msg = "照片文件不存在";
        }
        success.invoke(msg);
    }

    public final Matrix getExifMatrix(String imgPath, boolean needOrientation) {
        Intrinsics.checkNotNullParameter(imgPath, "imgPath");

        Matrix matrix = new Matrix();
        ExifInterface exif = null;
        try {
            exif = new ExifInterface(imgPath); // 读取图片照片信息
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (exif == null) {
            // Without EXIF data the identity matrix is returned, so the mirror for needOrientation
            // is not applied either.
            return matrix;
        }
        int degree = 0;
        int orientation = exif.getAttributeInt("Orientation", -1);
        // Only the pure rotations 3, 6 and 8 are honoured. The mirrored orientations and a missing
        // tag (-1) leave degree at 0.
        switch (orientation) {
            case 3:
                degree = 180;
                break;
            case 6:
                degree = 90;
                break;
            case 8:
                degree = 270;
                break;
        }
        matrix.postRotate(degree);

        if (needOrientation) {
            // The flip comes after the rotation, so it mirrors the image as already turned
            // upright.
            matrix.postScale(-1.0f, 1.0f);
        }
        return matrix;
    }

    public final void saveBitmapAsync(Bitmap bitmap, Function1<? super String, Unit> success, Function1<? super String, Unit> error) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(success, "success");
        Intrinsics.checkNotNullParameter(error, "error");

        // Each call starts a new thread and the callbacks run on it, so a caller that needs the UI
        // thread must post back there itself.
        new Thread(() -> saveBitmapAsPng(bitmap, success, error)).start();
    }

    public final void saveBitmapToFile(Bitmap bitmap, Function1<? super String, Unit> success, Function1<? super String, Unit> error) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(success, "success");
        Intrinsics.checkNotNullParameter(error, "error");
        String path = getSaveFilePath();

        // 创建文件
        if (!com.blankj.utilcode.util.FileUtils.createOrExistsFile(path)) {
            ToastUtils.showShort("图片生成失败");
            return;
        }
        try (FileOutputStream fos = new FileOutputStream(path)) {
            // Quality 100 is the JPEG maximum. This method runs on the caller's thread.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            success.invoke(path);
        } catch (IOException e) {
            e.printStackTrace();
            // An exception without a message is reported as an empty string.
            error.invoke(e.getMessage() != null ? e.getMessage() : "");
        }
    }

    public static final void saveBitmapAsPng(Bitmap bitmap, Function1<? super String, Unit> success, Function1<? super String, Unit> error) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(success, "success");
        Intrinsics.checkNotNullParameter(error, "error");
        // save2Album returns null when saving fails, which selects the error callback.
        if (com.blankj.utilcode.util.ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.PNG) != null) {

            success.invoke("保存成功");
        } else {
            error.invoke("保存失败");
        }
    }


}
