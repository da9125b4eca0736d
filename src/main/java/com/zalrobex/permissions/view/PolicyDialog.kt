/*
 * Shows a dialog that loads the page named by the permission_policy_link string in a WebView and
 * runs the given callback when OK is pressed. onCreate makes the window background transparent,
 * sets the layout, and then hands the URL to initializeWebView. That method shows a progress
 * layout until the page finishes loading, injects a style on API 19 and above, and then swaps to
 * the content layout.
 */
package com.zalrobex.permissions.view

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Build
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import com.zalrobex.permissions.R

class PolicyDialog(
    activity: Activity,
    private val onOkClik: () -> Unit
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setContentView(R.layout.policy_dialog)

        val policyUrl = context.getString(R.string.permission_policy_link)
        initializeWebView(policyUrl)

        // The callback runs before dismiss, so it executes while the dialog is still showing.
        findViewById<Button>(R.id.okButton)
            .setOnClickListener {
                onOkClik.invoke()
                dismiss()
            }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun initializeWebView(url: String) {
        // Progress is visible and content is hidden until onPageFinished swaps them.
        val progressLayout = findViewById<LinearLayout>(R.id.layProgressBar)
        val contentLayout = findViewById<LinearLayout>(R.id.layWebViewClient)
        progressLayout.visibility = View.VISIBLE
        contentLayout.visibility = View.GONE

        val webView = findViewById<WebView>(R.id.webViewDisclaimer)
        val webSettings = webView.settings
        webSettings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            // On API 19 and above, evaluateJavascript appends a style element. It lets links break
            // at any character and hides elements with the cc-window, cc-banner and cc-revoke
            // classes. On lower versions only the layouts are swapped.
            override fun onPageFinished(view: WebView, url: String) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    val js = "var style = document.createElement('style'); " +
                            "style.innerHTML = '" +
                            "a { word-break: break-all; } " +
                            ".cc-window, " +
                            ".cc-banner, " +
                            ".cc-revoke { display: none }" +
                            "'; " +
                            "document.head.appendChild(style);"
                    webView.evaluateJavascript(js, null)
                }
                progressLayout.visibility = View.GONE
                contentLayout.visibility = View.VISIBLE
            }
        }
        webView.loadUrl(url)
    }
}
