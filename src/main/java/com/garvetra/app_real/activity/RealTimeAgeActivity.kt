/*
 * Gives the base screen its time-age title, page event and age filters, with a TimeAgeViewModel
 * that handles each tap.
 */
package com.garvetra.app_real.activity

import android.content.Intent
import androidx.activity.viewModels
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.Utils
import com.garvetra.app_real.R
import com.garvetra.app_real.model.RealPhotoFilterModel
import timeage.AgeInfo
import viewmodel.PhotoFilterBaseViewModel
import viewmodel.TimeAgeViewModel

/**
 * Camera mode 1 (time-age): each filter changes the photo to an age.
 */
class RealTimeAgeActivity : BasePhotoFilterActivity(R.string.camera_title_time_age, "时光相机结果页") {

    override val viewModel: PhotoFilterBaseViewModel by viewModels<TimeAgeViewModel>()

    /**
     * Five filters, one per age. For example, 20 gives a label from camera_filter_age with 20 and
     * AgeInfo(20), which TimeAgeApi sends as "&age=20". httpImgUrl stays null.
     */
    override fun filters() = listOf(5, 20, 40, 60, 80).map {
        RealPhotoFilterModel(getString(R.string.camera_filter_age, it), ageInfo = AgeInfo(it))
    }

    companion object {
        fun start(path: String, enterType: Int) {
            ActivityUtils.startActivity(Intent(Utils.getApp(), RealTimeAgeActivity::class.java).putExtra("filePath", path))
        }
    }
}
