package com.garvetra.app_real.model

import timeage.AgeInfo

/** One filter of a camera mode screen: the template image URL (face, hair) or the age (time-age). */
data class RealPhotoFilterModel(
    val name: String,
    val httpImgUrl: String? = null,
    val ageInfo: AgeInfo? = null
)
