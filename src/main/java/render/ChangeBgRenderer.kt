package render

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Rect
import app.common.ImageLoader
import com.garvetra.app_real.model.BaiduChangeBgModel
import java.io.IOException
import java.net.URL

/**
 * Puts the person cut out of the photo in front of a background template.
 */
object ChangeBgRenderer {

    /**
     * Draws the template from [templateUrl], scaled to the cut-out's size, with the cut-out
     * (base64 PNG, transparent around the person) over it. Null when either can't be read.
     */
    fun render(templateUrl: String, model: BaiduChangeBgModel): Bitmap? {
        val template = try {
            URL(templateUrl).openStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: IOException) {
            null
        } ?: return null
        val foreground = ImageLoader.loadBitmap(model.foreground ?: return null) ?: return null
        val result = Bitmap.createBitmap(foreground.width, foreground.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(result)
        canvas.drawBitmap(template, null, Rect(0, 0, result.width, result.height), null)
        canvas.drawBitmap(foreground, 0f, 0f, null)
        return result
    }
}
