package com.zalrobex.mycoverage.ui.coverage.history.permission

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout

import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.commons.extensions.gone
import com.zalrobex.mycoverage.ui.coverage.history.CoverageHistoryView

/**
 * Card inside the black-points panel asking for the background location permission. Allow hands
 * the request to the callback; Not now hides the card and lets the callback collapse the panel.
 */
class RequestBackgroundLocationView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_request_background_location, this, true)
    }

    fun init(callback: CoverageHistoryView.RequestBackgroundLocationViewCallback) {
        findViewById<Button>(R.id.btnAllowBackgroundLocation).setOnClickListener {
            callback.requestBackgrounLocation()
        }
        findViewById<Button>(R.id.btnNotNowBackgroundLocation).setOnClickListener {
            gone()
            callback.hideBackgrounLocationView()
        }
    }
}
