package net

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Looper
import android.util.Base64
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.Utils
import kotlinx.coroutines.job
import org.robolectric.Shadows.shadowOf
import java.io.File

/** Waits until the view model's requests are done, then delivers what they posted. */
fun ViewModel.settle() {
    val deadline = System.currentTimeMillis() + 20_000
    while (viewModelScope.coroutineContext.job.children.any() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(10)
    }
    shadowOf(Looper.getMainLooper()).idle()
}

/** A JPEG photo of one colour, 60x80. */
fun photo(colour: Int): String {
    val bmp = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).apply { eraseColor(colour) }
    return File(Utils.getApp().cacheDir, "photo.jpg").apply {
        outputStream().use { bmp.compress(Bitmap.CompressFormat.JPEG, 95, it) }
    }.path
}

/** A file that is no image. */
fun junk(): String = File(Utils.getApp().cacheDir, "junk.jpg").apply { writeText("not an image") }.path

fun decode(base64: String?): Bitmap = Base64.decode(base64, Base64.DEFAULT).let {
    BitmapFactory.decodeByteArray(it, 0, it.size)
}
