package com.garvetra.app_real.model

/** Face merge result: image = base64 of the merged image. */
data class BaiDuFaceModel(val image: String? = null)
