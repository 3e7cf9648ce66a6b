/*
 * Holds one Bundle that init replaces and every getter reads; a later init replaces it again.
 */
package com.dalvaren.sdk.tool

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle

/**
 * SDK settings from the app manifest's meta-data, read once by init. Before init every getter
 * sees an empty bundle (not prod, no log, empty id and URLs).
 */
object MetaDataTool {

    private var metaData = Bundle()

    fun init(activity: Activity) {
        // A manifest with no meta-data gives null, which is replaced by an empty Bundle.
        metaData = activity.packageManager
            .getApplicationInfo(activity.packageName, PackageManager.GET_META_DATA).metaData ?: Bundle()
    }

    fun getMetaData(): Bundle = metaData

    /** Manifest values "true"/"false" arrive as Booleans. */
    fun isProd() = metaData.getBoolean("dalvaren.prod", false)

    fun isLog() = metaData.getBoolean("dalvaren.log", false)

    /** A numeric manifest value arrives as an Int, so any type is read as text. */
    fun gameId() = text("dalvaren.game_id")

    fun goReportUrl() = text("dalvaren.report_url")

    fun goDepositUrl() = text("dalvaren.deposit_url")

    fun redeemUrl() = text("dalvaren.redeem_url")

    fun welfareUrl() = text("dalvaren.welfare_url")

    fun serviceUrl() = text("dalvaren.service_url")

    fun termUrl() = text("dalvaren.term_url")

    fun privacyUrl() = text("dalvaren.privacy_url")

    /**
     * A missing key gives empty text. Example: a game_id of 1001 written in the manifest arrives
     * as an Int and reads as 1001.
     */
    private fun text(key: String) = metaData.get(key)?.toString() ?: ""
}
