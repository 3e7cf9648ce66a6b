/*
 * Wraps the Play Billing client for one-time in-app products. init connects. launchBillingFlow
 * saves the order details in the "record" preferences under a prefix taken from ext, then starts
 * the purchase. New purchases (onPurchasesUpdated) and owned purchases found on resume
 * (queryPurchases) both pass through handlePurchase, which posts them to the server, consumes them
 * on success and clears the record. Results reach the caller's IAPListener as Bill objects made by
 * buildBill. init must run first, since every other call uses the lateinit billingClient;
 * accountId is state shared by launching, purchase handling and bill building.
 */
package com.dalvaren.sdk.tool

import android.app.Activity
import android.app.AlertDialog
import android.content.Context

import androidx.lifecycle.LifecycleObserver

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClientStateListener
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import com.android.billingclient.api.SkuDetailsParams
import com.dalvaren.sdk.R
import com.dalvaren.sdk.Singleton
import com.dalvaren.sdk.api.API
import com.dalvaren.sdk.model.Bill

import org.json.JSONObject

import tw.com.tp6gl4cj86.android_http_tool.Listener.HttpListenerAdapter
import tw.com.tp6gl4cj86.jjlog.JJLog

class BillingTool private constructor(val context: Context): LifecycleObserver, PurchasesUpdatedListener, BillingClientStateListener {

    /**
     * Built in init; any call that reaches it before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var billingClient: BillingClient
    /**
     * Set only by launchBillingFlow, and each new launch replaces it; until then every onComplete
     * call is skipped by the safe call.
     */
    private var listener: IAPListener? = null
    /**
     * Holds one pending order per prefix as five keys, the prefix followed by sn, rn, pi, pr or
     * ex; e.g. prefix 42 gives 42sn, 42rn and so on.
     */
    val recordPrefs by lazy { context.getSharedPreferences("record", Context.MODE_PRIVATE) }
    // key prefix of the stored order record, taken from the part of ext before "___"
    private var accountId = ""

    interface IAPListener {
        fun onComplete(bill: Bill)
    }

    interface OnQuerySkuDetailListener {
        fun onQuerySkuDetailListener(originalJson: String)
    }

    companion object {
        @Volatile
        private var instance: BillingTool? = null

        /**
         * Double-checked locking on the volatile field; the context from the first call is kept,
         * and contexts passed later are ignored.
         */
        fun getInstance(context: Context): BillingTool =
            instance ?: synchronized(this) {
                instance ?: BillingTool(context).also { instance = it }
            }
    }

    //ON_DESTROY
    fun onDestroy() {
        JJLog.e("BillingTool", "ON_DESTROY")
        if (billingClient.isReady) {
            JJLog.e("BillingTool", "closing connection")
            billingClient.endConnection()
        }
    }

    //ON_RESUME initialize purchases list
    fun onResume() {
        JJLog.e("BillingTool", "ON_RESUME")
        queryPurchases()
    }

    override fun onBillingServiceDisconnected() {
        JJLog.e("BillingTool", "onBillingServiceDisconnected")
        // Reconnects at once on every disconnect; a successful setup then reruns queryPurchases
        // through onBillingSetupFinished.
        billingClient.startConnection(this)
    }
    override fun onBillingSetupFinished(billingResult: BillingResult) {
        val responseCode: Int = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        JJLog.e("BillingTool", "onBillingSetupFinished: $responseCode $debugMessage")
        // Only OK triggers the owned-purchase query; other setup codes are just logged.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> { queryPurchases() }
        }
    }

    //callback, query purchase
    fun queryPurchases() {
        // Does nothing while the client is not connected; onBillingSetupFinished calls this again
        // once setup succeeds.
        if (billingClient.isReady) {
            val queryParams = QueryPurchasesParams.newBuilder().setProductType(BillingClient.ProductType.INAPP).build()
            billingClient.queryPurchasesAsync(queryParams) { billingResult, purchases ->
                if (billingResult.responseCode == BillingClient.BillingResponseCode.OK) {
                    JJLog.e("BillingTool", "queryPurchases: purchase list")
                    for (purchase in purchases) {
                        JJLog.e("BillingTool", "queryPurchases: $purchase")
                        // false keeps restored purchases silent: they are posted and consumed, but
                        // no Bill reaches the listener.
                        handlePurchase(purchase, false)
                    }
                }
            }
        }
    }

    /**
     * Looks up a product without buying it; the result goes to the passed listener, not to the IAP
     * listener.
     */
    fun querySkuDetails(activity: Activity, product_id: String, listener: OnQuerySkuDetailListener) {
        val params = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.INAPP)
            .setSkusList(listOf(product_id))
            .build()

        val queryCallback = QuerySkuDetailsCallback(listener)
        billingClient.querySkuDetailsAsync(params, queryCallback)
    }

    //callback, check purchases
    override fun onPurchasesUpdated(billingResult: BillingResult, purchases: MutableList<Purchase>?) {
        val responseCode: Int = billingResult.responseCode
        val debugMessage = billingResult.debugMessage
        JJLog.e("BillingTool", "onPurchasesUpdated:$responseCode $debugMessage")
        // Codes with their own branch only log; the check after the when sends a failed Bill for
        // every non-OK code, unlisted codes included.
        when (responseCode) {
            BillingClient.BillingResponseCode.OK -> {
                // An OK result without a purchase list is still reported as a failure.
                if (purchases == null) {
                    JJLog.e("BillingTool", "onPurchasesUpdated:purchase list empty")
                    listener?.onComplete(buildBill(false, "onPurchasesUpdated: purchase list empty $responseCode, $debugMessage", "", -1))
                } else for (purchase in purchases) {
                    JJLog.e("BillingTool", "onPurchasesUpdated: $purchase")
                    // true: the server result for each new purchase is reported to the listener.
                    handlePurchase(purchase, true)
                }
            }
            BillingClient.BillingResponseCode.DEVELOPER_ERROR -> {
                JJLog.e("BillingTool", "有可能 Google Play Console 設定有誤")
            }
            BillingClient.BillingResponseCode.USER_CANCELED -> JJLog.e("BillingTool", "onPurchasesUpdated: User canceled the purchase")
            BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED -> JJLog.e("BillingTool", "onPurchasesUpdated: The user already owns this item")
        }
        if (responseCode != BillingClient.BillingResponseCode.OK) listener?.onComplete(buildBill(false, "onPurchasesUpdated: BillingResponse $responseCode, $debugMessage", "", -1))
    }

    //init
    fun init() {
        JJLog.e("BillingTool", "ON_CREATE")
        billingClient = BillingClient.newBuilder(context)
            .setListener(this)
            .enablePendingPurchases()
            .build()

        if (!billingClient.isReady) {
            JJLog.e("BillingTool", "BillingClient: Start connection...")
            billingClient.startConnection(this)
        }
    }
    //START
    fun launchBillingFlow(activity: Activity, server_name: String, role_name: String, product_id: String, price: String, ext: String, iapListener: IAPListener) {
        // Tourist logins cannot buy: a dialog is shown and loading is hidden, and neither the
        // record nor the listener is touched.
        if (com.dalvaren.sdk.tool.PrefsTool.loginType.equals("tourist")) {
            AlertDialog.Builder(activity)
                .setMessage(R.string.Error_TouristIap)
                .setPositiveButton(R.string.Common_Confirm, null)
                .show()
            Singleton.hideLoading()
        } else {
            JJLog.e("BillingTool", "launchBillingFlow ${product_id}")
            // The prefix is the text before the first ___ in ext, or all of ext when ext has none;
            // e.g. ext 42___x gives 42.
            accountId = ext.split("___")[0]
            recordPrefs.edit()
                .putString("${accountId}sn", server_name)
                .putString("${accountId}rn", role_name)
                .putString("${accountId}pi", product_id)
                .putString("${accountId}pr", price)
                .putString("${accountId}ex", ext)
                .apply()
            listener = iapListener
            launchSkuFlow(activity, product_id)
        }
    }

    /**
     * Resolves the product, then opens the purchase screen; the outcome arrives later in
     * onPurchasesUpdated.
     */
    fun launchSkuFlow(activity: Activity, product_id: String) {
        JJLog.e("BillingTool", "querySkuDetails")
        val skuDetailsParams = SkuDetailsParams.newBuilder()
            .setType(BillingClient.SkuType.INAPP)
            .setSkusList(listOf(product_id))
            .build()
        billingClient.querySkuDetailsAsync(skuDetailsParams) { billingResult, mutableList ->
            val responseCode: Int = billingResult.responseCode
            val debugMessage = billingResult.debugMessage
            JJLog.e("BillingTool", "onSkuDetailsResponse: $responseCode $debugMessage")
            JJLog.e("BillingTool", mutableList?.toString() ?: "")
            when (responseCode) {
                BillingClient.BillingResponseCode.OK -> {
                    if (mutableList != null) {
                        mutableList.forEach { sku ->
                            JJLog.e("BillingTool", "onSkuDetailsResponse: count $sku")
                        }
                        JJLog.e(
                            "BillingTool",
                            "onSkuDetailsResponse: count ${mutableList.size}"
                        )
                        // Only the first returned product is used; an empty list falls through to
                        // the Wrong ProductId report.
                        val skuDetails = if (mutableList.isEmpty()) null else mutableList[0]
                        if (skuDetails != null) {
                            val flowParams = BillingFlowParams.newBuilder()
                                .setSkuDetails(skuDetails)
                                .setObfuscatedAccountId(accountId)
                                .build()
                            val flowResult = billingClient.launchBillingFlow(activity, flowParams)
                            val responseCode = flowResult.responseCode
                            val debugMessage = flowResult.debugMessage
                            // A launch that fails right away is reported here as a failed Bill.
                            if (responseCode != BillingClient.BillingResponseCode.OK) {
                                listener?.onComplete(buildBill(false, "launchBillingFlow: BillingResponse $responseCode, $debugMessage", "", -1))
                            }
                            JJLog.e(
                                "BillingTool",
                                "launchBillingFlow: BillingResponse $responseCode $debugMessage")
                            // Returns so that the Wrong ProductId report below runs only when no
                            // product was found.
                            return@querySkuDetailsAsync
                        }
                    }
                    listener?.onComplete(buildBill(false, "Wrong ProductId", "", -1))
                }
                // Non-OK lookup codes are only logged; the listener gets no Bill for them.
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

    fun handlePurchase(purchase: Purchase, notifyListener: Boolean) {
        // The prefix comes from the purchase itself, so the matching record is found even if a
        // later launch changed accountId; a missing field gives an empty prefix.
        accountId = JSONObject(purchase.originalJson).optString("obfuscatedAccountId")
        // Pending and other non-purchased states are neither posted nor consumed.
        if (purchase.purchaseState == Purchase.PurchaseState.PURCHASED) {
            API.postGoogleIAP(
                context,
                recordPrefs.getString("${accountId}sn", "")!!,
                recordPrefs.getString("${accountId}rn", "")!!,
                recordPrefs.getString("${accountId}pi", "")!!,
                recordPrefs.getString("${accountId}pr", "")!!,
                purchase.orderId,
                purchase.packageName,
                purchase.purchaseTime.toString(),
                purchase.purchaseState,
                purchase.purchaseToken,
                recordPrefs.getString("${accountId}ex", "")!!,
                object : HttpListenerAdapter() {
                    override fun onSuccess(data: JSONObject, log: String) {
                        super.onSuccess(data, log)
                        // Consumed once the server answers, whatever its error_code, so the
                        // product can be bought again.
                        val consumeParams = ConsumeParams.newBuilder().setPurchaseToken(purchase.purchaseToken).build()
                        billingClient.consumeAsync(consumeParams, ConsumeResponseLogger)
                        // error_code 0 gives a successful Bill; a missing code becomes -1 and
                        // gives a failed Bill.
                        val error_code = data.optInt("error_code", -1)
                        if (notifyListener) {
                            listener?.onComplete(buildBill(error_code == 0, "handlePurchase: error_code($error_code) ${purchase.toString()}", purchase.orderId, purchase.purchaseState))
                        }
                        // Removed after buildBill has read the record, so the Bill still carries
                        // the order details.
                        recordPrefs.edit()
                            .remove("${accountId}sn")
                            .remove("${accountId}rn")
                            .remove("${accountId}pi")
                            .remove("${accountId}pr")
                            .remove("${accountId}ex")
                            .apply()
                    }
                    // On HTTP failure the purchase is neither consumed nor cleared, so the next
                    // queryPurchases posts it again.
                    override fun onFailure(statusCode: Int, body: String?, log: String?) {
                        super.onFailure(statusCode, body, log)
                        if (notifyListener) {
                            listener?.onComplete(buildBill(false, "handlePurchase onFailure: $statusCode $body", purchase.orderId, purchase.purchaseState))
                        }
                    }
                }
            )
        } else {
            if (notifyListener) {
                listener?.onComplete(buildBill(false, "handlePurchase: $purchase", "", -1))
            }
        }
    }

    /**
     * Every failed Bill also shows an error dialog on the stored context; the Bill's order fields
     * come from the record under the current prefix, as empty strings where a key is absent.
     */
    fun buildBill(isSuccess: Boolean, message: String, orderId: String, purchaseState: Int): Bill {
        if (!isSuccess) {
            AlertDialog.Builder(context)
                .setMessage(R.string.Error_Iap)
                .setPositiveButton(R.string.Common_Confirm, null)
                .show()
        }
        return Bill(
            isSuccess,
            message,
            recordPrefs.getString("${accountId}sn", ""),
            recordPrefs.getString("${accountId}rn", ""),
            recordPrefs.getString("${accountId}pi", ""),
            recordPrefs.getString("${accountId}pr", ""),
            recordPrefs.getString("${accountId}ex", ""),
            orderId,
            purchaseState
        )
    }
}
