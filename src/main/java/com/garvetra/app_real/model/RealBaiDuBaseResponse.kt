package com.garvetra.app_real.model

/** Image service answer with an error code; error_code 0 means success. */
data class RealBaiDuBaseResponse<T>(
    val error_code: Int = 0,
    val error_msg: String? = null,
    val result: T? = null
)
