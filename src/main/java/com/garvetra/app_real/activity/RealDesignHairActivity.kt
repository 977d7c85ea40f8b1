/*
 * Gives the base screen its hairstyle title, page event, three hair templates and a
 * DesignHairViewModel; the base screen loads the photo, handles taps and shows results.
 */
package com.garvetra.app_real.activity

import android.content.Intent
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.garvetra.app_real.R
import viewmodel.DesignHairViewModel
import viewmodel.PhotoFilterBaseViewModel

/**
 * Camera mode 5 (hairstyle): each filter merges the face into one of the hairstyle templates.
 */
class RealDesignHairActivity : BasePhotoFilterActivity(R.string.camera_title_hairstyle, "替换发型结果页") {

    override val viewModel: PhotoFilterBaseViewModel by viewModels<DesignHairViewModel>()

    /**
     * Each pair becomes a filter named by the string resource, with a template URL under the image
     * service's /templates.
     */
    override fun filters() = templates(
        R.string.camera_hair_short to "hair_short",
        R.string.camera_hair_curly to "hair_curly",
        R.string.camera_hair_bob to "hair_bob"
    )

    companion object {
        fun start(path: String, enterType: Int) {
            // The path travels as the "filePath" extra, which initFromIntent reads.
            ActivityUtils.startActivity(Intent(Utils.getApp(), RealDesignHairActivity::class.java).putExtra("filePath", path))
        }
    }
}
