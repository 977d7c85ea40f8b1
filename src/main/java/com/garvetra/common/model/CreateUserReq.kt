/*
 * Data class holding one device id string, compared by value.
 */
package com.garvetra.common.model

data class CreateUserReq(val deviceId: String)
