/*
 * Data class holding one channel string, compared by value.
 */
package com.garvetra.common.model

data class ConfigModelReq(val channel: String)
