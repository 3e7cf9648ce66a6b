/*
 * Click handler that stores Chinese as the SDK language in PrefsTool and rebuilds the login
 * screen.
 */
package com.dalvaren.sdk

import android.view.View
import com.dalvaren.sdk.tool.PrefsTool

class LangZHListener(private val activity: FutureLoginActivity) : View.OnClickListener {
    override fun onClick(v: View?) {
        // The screen is rebuilt so FutureActivity applies the new language to its resources.
        if (PrefsTool.language != "zh") {
            PrefsTool.language = "zh"
            activity.recreate()
        }
    }
}
