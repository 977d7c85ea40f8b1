/*
 * Gives the base screen its AI-face title, page event, three face templates and a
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
 * Camera mode 2 (AI face): each filter merges the face into one of the face templates.
 */
class RealAiFaceActivity : BasePhotoFilterActivity(R.string.camera_title_ai_face, "AI换脸结果页") {

    /**
     * viewModels scopes the instance to this activity, so each screen opening gets its own.
     */
    override val viewModel: PhotoFilterBaseViewModel by viewModels<DesignHairViewModel>()

    override fun filters() = templates(
        R.string.camera_face_star to "face_star",
        R.string.camera_face_ancient to "face_ancient",
        R.string.camera_face_business to "face_business"
    )

    companion object {
        fun start(path: String, enterType: Int) {
            // The path travels as the "filePath" extra, which initFromIntent reads.
            ActivityUtils.startActivity(Intent(Utils.getApp(), RealAiFaceActivity::class.java).putExtra("filePath", path))
        }
    }
}
