/*
 * Shared dialog behaviour that any implementing class gets for free: an about dialog, and two ways
 * to show the disclaimer page in a WebView before running a caller-supplied callback. The
 * terms-conditions variant builds a plain Dialog from a layout with its own accept and cancel
 * buttons. The terms variant wraps an inflated layout in a MaterialDialog and starts the WebView
 * only once the dialog is shown. In both variants the callback runs only on the accept or OK path.
 */
package com.zalrobex.mycoverage.ui

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.zalrobex.mycoverage.R

interface DialogsView {

    /**
     * The welcome message is formatted with the app name inserted into it; there is only an OK
     * button and no callback.
     */
    fun showInfoDialog(activity: Activity) {
        MaterialDialog.Builder(activity)
            .title(R.string.drawer_about_us)
            .content(activity.getString(R.string.welcome_info_dialog_message, activity.getString(R.string.app_name)))
            .positiveText(android.R.string.ok)
            .build()
            .show()
    }

    /**
     * The default callback is a no-op, so callers may show the dialog without reacting to
     * acceptance.
     */
    fun showTermsConditionsDialog(context: Context, doActionWhenAccepted: () -> Unit = {}) {
        val title = context.getString(R.string.app_name) + " v1.7.6"

        val dialog = Dialog(context)

        // Back presses and outside taps cannot close it, so the user must choose one of the two
        // buttons.
        dialog.setCancelable(false)
        // The content view must be set before the findViewById lookups below, or they would find
        // no views.
        dialog.setContentView(R.layout.dialog_terms_conditions)

        val title1 = dialog.findViewById<TextView>(R.id.termsConditionsTitleTv)
        title1.text = title

        val termsConditionsWebView = dialog.findViewById<WebView>(R.id.termsConditionsWebView)
        termsConditionsWebView.loadUrl(context.getString(R.string.disclaimer_url))

        val cancelTermsConditionsTv = dialog.findViewById<TextView>(R.id.cancelTermsConditionsTv)
        // Cancelling only dismisses; the acceptance callback is not run.
        cancelTermsConditionsTv.setOnClickListener { dialog.dismiss() }

        val aceptTermsConditionsTv = dialog.findViewById<Button>(R.id.aceptTermsConditionsTv)
        // The dialog is dismissed before the callback runs, so the callback sees it already
        // closed.
        aceptTermsConditionsTv.setOnClickListener {
            dialog.dismiss()
            doActionWhenAccepted()
        }

        dialog.show()
    }

    /**
     * The url default is read from the activity's resources at call time, so callers may pass any
     * other page.
     */
    fun showTermsDialog(activity: Activity, url: String = activity.getString(R.string.disclaimer_url), doActionWhenAccepted: () -> Unit = {}) {
        val customView: View = LayoutInflater.from(activity).inflate(R.layout.dialog_disclaimer, null)

        val title = activity.getString(R.string.app_name) + " v1.7.6"

        MaterialDialog.Builder(activity)
            .title(title)
            .customView(customView, false)
            .positiveText(android.R.string.ok)
            .showListener { initializeWebView(activity, customView, url) }
            .onPositive { _, _ ->
                doActionWhenAccepted.invoke()
            }
            .build()
            .show()
    }

    /**
     * Shows the progress layout and hides the content until the page finishes loading, then swaps
     * them.
     */
    private fun initializeWebView(activity: Activity, customView: View, url: String) {
        val layTermsProgressBar = customView.findViewById<LinearLayout>(R.id.layProgressBar)
        val layWebViewContent = customView.findViewById<LinearLayout>(R.id.layWebViewClient)

        layTermsProgressBar.visibility = View.VISIBLE
        layWebViewContent.visibility = View.GONE

        val view = customView.findViewById<WebView>(R.id.webViewDisclaimer)

        // Show the content instead of the progress bar once the page has loaded
        view.webViewClient = object : WebViewClient(){
            override fun onPageFinished(view: WebView, url: String) {
                layTermsProgressBar.visibility = View.GONE
                layWebViewContent.visibility = View.VISIBLE
            }
        }

        // The client is assigned before loading so that onPageFinished fires for this load.
        view.loadUrl(url)
    }
}
