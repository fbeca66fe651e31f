/*
 * Shows a toolbar above an embedded web page, using the custom menu name and URL from the
 * navigation item model. onCreateView builds and configures the views, and the page loads in
 * onAttach, so it loads again each time the view is attached.
 */
package com.jalberix.bravaro.presentation.customtab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.widget.Toolbar
import com.bluelinelabs.conductor.Controller
import com.jalberix.bravaro.R
import config.BuildConfig as BuildConfigProperties
import navigation.NavigationItem as NavigationMenuItemModel
import com.jalberix.bravaro.presentation.support._inflate

class CustomController() : Controller() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup, savedViewState: Bundle?): View {
        return container._inflate(R.layout.controller_custom).apply {
            findViewById<Toolbar>(R.id.toolbar).title = NavigationMenuItemModel.customMenuName
            // An empty WebViewClient keeps followed links inside this WebView instead of passing
            // them to another app.
            findViewById<WebView>(R.id.customWebView).webViewClient = object : WebViewClient() {}
            // Whether scripts run depends on a build configuration flag.
            findViewById<WebView>(R.id.customWebView).settings.javaScriptEnabled = BuildConfigProperties.isWebViewJavaScriptEnable
            findViewById<WebView>(R.id.customWebView).settings.setSupportZoom(true)
            findViewById<WebView>(R.id.customWebView).scrollBarStyle = View.SCROLLBARS_OUTSIDE_OVERLAY
            // Scrollbars stay visible rather than fading out.
            findViewById<WebView>(R.id.customWebView).isScrollbarFadingEnabled = false
            findViewById<Toolbar>(R.id.toolbar)?.navigationIcon = null
            // Steps back through the WebView's own history and does nothing when there is no
            // earlier page.
            findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
                if (findViewById<WebView>(R.id.customWebView).canGoBack())
                    findViewById<WebView>(R.id.customWebView).goBack()
            }
        }
    }

    override fun onAttach(view: View) {
        view.findViewById<WebView>(R.id.customWebView).loadUrl(NavigationMenuItemModel.customMenuUrl)
    }
}
