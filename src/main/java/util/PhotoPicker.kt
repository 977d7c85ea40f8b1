package util

import android.app.Activity
import android.content.Context
import app.common.GalleryPicker
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnResultCallbackListener

/**
 * Picks one photo from the gallery and hands on its path.
 */
object PhotoPicker {

    /** [context] is the activity the gallery opens from. */
    fun pick(context: Context, onPicked: (String) -> Unit) {
        GalleryPicker.selectImage(context as Activity, object : OnResultCallbackListener<LocalMedia> {
            override fun onResult(result: ArrayList<LocalMedia>?) {
                val media = result?.firstOrNull() ?: return
                onPicked(
                    when {
                        media.isCompressed -> media.compressPath
                        !media.realPath.isNullOrEmpty() -> media.realPath
                        else -> media.path
                    }
                )
            }

            override fun onCancel() {
            }
        })
    }
}
