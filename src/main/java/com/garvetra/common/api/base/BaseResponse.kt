package com.garvetra.common.api.base

/** App backend answer: code 200 means success. */
data class BaseResponse<T>(
    val code: Int = 0,
    val msg: String? = null,
    val data: T? = null
)
