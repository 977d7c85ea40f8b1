package app.common

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

/**
 * Reads result images, which come as a file path or as base64 image data, and writes bitmaps to
 * files.
 */
object ImageLoader {

    /** Decodes the file at [path] if it can be read, else [path] as base64 data; null if neither. */
    fun loadBitmap(path: String): Bitmap? {
        if (File(path).canRead()) {
            return BitmapFactory.decodeFile(path)
        }
        val bytes = try {
            Base64.decode(path, Base64.DEFAULT)
        } catch (e: IllegalArgumentException) {
            return null
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /** Writes [bitmap] as a JPEG to a new file under the picture directory; its path, or null. */
    fun encodeToPath(bitmap: Bitmap, quality: Int): String? {
        val path = ImageSaver.instance.getSaveFilePath()
        return try {
            FileOutputStream(path).use { if (bitmap.compress(Bitmap.CompressFormat.JPEG, quality, it)) path else null }
        } catch (e: IOException) {
            null
        }
    }
}
