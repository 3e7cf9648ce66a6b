/*
 * Logs the response code and debug message of each consume request that BillingTool starts after
 * the server answers; the result is not used in any other way.
 */
package com.dalvaren.sdk.tool

import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeResponseListener

import tw.com.tp6gl4cj86.jjlog.JJLog

object ConsumeResponseLogger : ConsumeResponseListener {
    override fun onConsumeResponse(billingResult: BillingResult, purchaseToken: String) {
        val responseCode: Int = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        JJLog.e("BillingTool", "consumeAsync:$responseCode $debugMessage")
    }
}
