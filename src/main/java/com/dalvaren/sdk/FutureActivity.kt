/*
 * Screens that extend this class are built on a locale-wrapped base context.
 */
package com.dalvaren.sdk

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.dalvaren.sdk.tool.PrefsTool
import java.util.Locale

/**
 * Base of the SDK screens: their resources use the language chosen on the login screen.
 */
open class FutureActivity : FragmentActivity() {

    override fun attachBaseContext(newBase: Context) {
        // This reads PrefsTool, so PrefsTool.init must have run before any such screen is created.
        super.attachBaseContext(ContextUtils.updateLocale(newBase, Locale(PrefsTool.language)))
    }
}
