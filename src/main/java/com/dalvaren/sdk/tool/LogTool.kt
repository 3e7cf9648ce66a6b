/*
 * Debug logging under the tag FutureSDK, switched on and off by manifest meta-data.
 */
package com.dalvaren.sdk.tool

import android.util.Log

object LogTool {

    /** Printed only when the manifest turns SDK logging on (MetaDataTool.isLog). */
    fun log(message: String?) {
        if (MetaDataTool.isLog()) Log.d("FutureSDK", message ?: "null")
    }
}
