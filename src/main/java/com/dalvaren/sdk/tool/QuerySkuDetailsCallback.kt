/*
 * Passes the result of one product-details lookup to an OnQuerySkuDetailListener.
 * BillingTool.querySkuDetails creates one of these per request and hands it to the billing client,
 * which calls onSkuDetailsResponse with the result. Only an OK response with at least one product
 * reaches the listener, as the raw JSON of the first product.
 */
package com.dalvaren.sdk.tool

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener

import tw.com.tp6gl4cj86.jjlog.JJLog

class QuerySkuDetailsCallback (private val listener: BillingTool.OnQuerySkuDetailListener) : SkuDetailsResponseListener {
    override fun onSkuDetailsResponse(billingResult: BillingResult, list: MutableList<SkuDetails>?) {
        val responseCode: Int = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        JJLog.e("BillingTool", "onSkuDetailsResponse: $responseCode $debugMessage")
        JJLog.e("BillingTool", list?.toString() ?: "")
        // Every other code, and an OK response with a null or empty list, is only logged; the
        // listener is not called, so a caller waiting on it gets no signal.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                if (list != null) {
                    list.forEach { sku ->
                        JJLog.e("BillingTool", "onSkuDetailsResponse: count $sku")
                    }
                    JJLog.e("BillingTool", "onSkuDetailsResponse: count ${list.size}")
                    // Only the first product is used; querySkuDetails asks for a single product
                    // id.
                    val skuDetails = if (list.isEmpty()) null else list[0]
                    if (skuDetails != null) {
                        listener.onQuerySkuDetailListener(skuDetails.originalJson)
                    }
                }
            }
            BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED, BillingClient.BillingResponseCode.SERVICE_DISCONNECTED -> {
                JJLog.e("BillingTool", "onSkuDetailsResponse:$responseCode $debugMessage")
            }
            BillingClient.BillingResponseCode.USER_CANCELED, BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE, BillingClient.BillingResponseCode.BILLING_UNAVAILABLE, BillingClient.BillingResponseCode.ITEM_UNAVAILABLE, BillingClient.BillingResponseCode.DEVELOPER_ERROR, BillingClient.BillingResponseCode.ERROR -> {
                JJLog.e("BillingTool", "onSkuDetailsResponse:$responseCode $debugMessage")
            }
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED, BillingClient.BillingResponseCode.ITEM_NOT_OWNED -> {
                JJLog.e("BillingTool", "onSkuDetailsResponse:$responseCode $debugMessage")
            }
        }
    }
}
