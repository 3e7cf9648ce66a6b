/*
 * Builds a Context whose resources use a chosen locale and wraps it in ContextUtils. On N and
 * later the locale becomes the only entry of a LocaleList, which is also set as the process
 * default. From N_MR1 a separate configuration context is created. Older versions update the
 * passed context's Resources in place.
 */
package com.dalvaren.sdk

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Configuration
import android.content.res.Resources
import android.os.Build
import android.os.LocaleList
import java.util.Locale

class ContextUtils constructor(base: Context) : ContextWrapper(base) {

    companion object {
        fun updateLocale(context: Context, localeToSwitchTo: Locale?): ContextWrapper {
            var context = context
            val resources: Resources = context.resources
            val configuration: Configuration = resources.configuration
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // A null locale keeps the default one, as configuration.locale = null does below N.
                val localeList = LocaleList(localeToSwitchTo ?: Locale.getDefault())
                LocaleList.setDefault(localeList)
                configuration.setLocales(localeList)
            } else {
                configuration.locale = localeToSwitchTo
            }
            // Below N_MR1 this path changes the Resources of the passed context itself, so the
            // change is visible wherever that context is used.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                context = context.createConfigurationContext(configuration)
            } else {
                resources.updateConfiguration(configuration, resources.displayMetrics)
            }
            return ContextUtils(context)
        }
    }
}
