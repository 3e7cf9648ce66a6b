/*
 * A bill record that Gson maps from snake_case JSON keys onto camelCase properties.
 */
package com.dalvaren.sdk.model

import com.google.gson.annotations.SerializedName

/**
 * There is no no-argument constructor, so Gson skips the constructor. A key missing from the JSON
 * leaves that property null despite its non-null type.
 */
data class InGameBill(
    @SerializedName("account") val account: String,
    @SerializedName("amount") val amount: Double,
    @SerializedName("company_id") val companyId: Long,
    @SerializedName("deposit_time") val depositTime: String,
    @SerializedName("game_name") val gameName: String,
    @SerializedName("item_name") val itemName: String,
    @SerializedName("member_id") val memberId: Long,
    @SerializedName("order_id") val orderId: String,
    @SerializedName("role_name") val roleName: String,
    @SerializedName("server_name") val serverName: String,
    @SerializedName("third_part_account") val thirdPartAccount: String,
    @SerializedName("tourist_id") val touristId: Long
)
