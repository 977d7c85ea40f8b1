package com.garvetra.app_real.model

/** Image service answer of repair, style and dehaze: image = base64 of the result image. */
data class BaiDuCommonModel(val image: String = "")
