/*
 * Builds one PictureSelector request on the activity. It opens the gallery for images only, in
 * single mode with at most one pick, and draws thumbnails through the coil engine below. The
 * chosen LocalMedia, or the cancel, goes to the listener.
 */
package app.common

import android.app.Activity
import android.content.Context
import android.widget.ImageView
import coil.load
import com.luck.picture.lib.basic.PictureSelector
import com.luck.picture.lib.config.SelectMimeType
import com.luck.picture.lib.config.SelectModeConfig
import com.luck.picture.lib.engine.ImageEngine
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * Opens the gallery to pick one image.
 */
object GalleryPicker {

    /**
     * The listener's callbacks come from PictureSelector when the gallery closes.
     */
    fun selectImage(activity: Activity, listener: OnResultCallbackListener<LocalMedia>) {
        PictureSelector.create(activity)
            .openGallery(SelectMimeType.ofImage())
            .setImageEngine(CoilImageEngine)
            .setSelectionMode(SelectModeConfig.SINGLE)
            .setMaxSelectNum(1)
            .forResult(listener)
    }

    /** The gallery's thumbnails and previews, loaded through coil. */
    private object CoilImageEngine : ImageEngine {
        override fun loadImage(context: Context, url: String, imageView: ImageView) {
            imageView.load(url)
        }

        /**
         * Passing size to coil decodes the preview within maxWidth by maxHeight rather than at
         * full resolution.
         */
        override fun loadImage(context: Context, imageView: ImageView, url: String, maxWidth: Int, maxHeight: Int) {
            imageView.load(url) { size(maxWidth, maxHeight) }
        }

        /**
         * Album covers and grid cells load at the size coil picks for the view.
         */
        override fun loadAlbumCover(context: Context, url: String, imageView: ImageView) {
            imageView.load(url)
        }

        override fun loadGridImage(context: Context, url: String, imageView: ImageView) {
            imageView.load(url)
        }

        /**
         * Left empty, loads keep running while the gallery scrolls; pauseRequests and
         * resumeRequests change nothing.
         */
        override fun pauseRequests(context: Context) {
        }

        override fun resumeRequests(context: Context) {
        }
    }
}
