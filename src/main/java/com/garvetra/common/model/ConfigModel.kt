/*
 * Config fields: channel and ad switch, defaulting to empty and false.
 */
package com.garvetra.common.model

data class ConfigModel(
    val channel: String = "",
    val adSwitch: Boolean = false
)
