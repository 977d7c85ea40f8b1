package com.garvetra.weiguang.main.model

/**
 * One entry of a template strip: its position [index], [name], whether it is the selected one,
 * and the template image's URL (empty for the oil-painting styles).
 */
data class TempleModel(val index: Int, val name: String, var show: Boolean = false, val httpUrl: String = "")
