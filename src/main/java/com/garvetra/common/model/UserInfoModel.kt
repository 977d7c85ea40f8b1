/*
 * User id and device id, both defaulting to empty strings.
 */
package com.garvetra.common.model

data class UserInfoModel(
    val userId: String = "",
    val deviceId: String = ""
)
