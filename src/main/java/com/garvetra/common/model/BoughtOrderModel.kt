package com.garvetra.common.model

/**
 * One bought order as BoughtOrderAdapter shows it. realTotalFee is in cents.
 */
data class BoughtOrderModel(
    val payOrderId: String?,
    val payChannel: String?,
    val realTotalFee: Int,
    val payedTime: String?,
    val refundStatus: String?,
)
