/*
 * Activity that shows a WebView loading the address from MetaDataTool.serviceUrl(). onBack closes
 * the activity, and onHome reloads that same start address. Both take a View, the shape used by
 * click handlers.
 */
package com.dalvaren.sdk

import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebViewClient
import com.dalvaren.sdk.databinding.ActivityFutureServiceBinding
import com.dalvaren.sdk.tool.MetaDataTool

open class FutureServiceActivity: FutureActivity() {

    lateinit var binding: ActivityFutureServiceBinding

    fun onBack(view: View) {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFutureServiceBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Built-in zoom controls are on, but setSupportZoom(false) turns zooming off. textZoom 100
        // keeps text at its normal scale.
        binding.WebView.settings.also {
            it.domStorageEnabled = true
            it.javaScriptEnabled = true
            it.javaScriptCanOpenWindowsAutomatically = true
            it.allowFileAccess = true
            it.loadWithOverviewMode = true
            it.useWideViewPort = true
            it.builtInZoomControls = true
            it.setSupportZoom(false)
            it.displayZoomControls = false
            it.textZoom = 100
        }
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing it to
        // another app.
        binding.WebView.webViewClient = WebViewClient()
        binding.WebView.webChromeClient = WebChromeClient()
        binding.WebView.loadUrl(MetaDataTool.serviceUrl())
    }

    fun onHome(view: View) {
        // Loads the start address again, replacing the page that is currently shown.
        binding.WebView.loadUrl(MetaDataTool.serviceUrl())
    }

}
