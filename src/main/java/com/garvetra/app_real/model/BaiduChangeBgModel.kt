package com.garvetra.app_real.model

/** Person cut-out answer: foreground = base64 PNG of the person, transparent around them. */
data class BaiduChangeBgModel(val foreground: String? = null)
