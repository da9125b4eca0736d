/*
 * Supplies the coverage notification title by inserting the base class's text for a coverage type
 * into a string resource. Everything else comes from BasicCoverageNotification with the
 * CoverageInfo kind.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

class CoverageNotification4(private val context: Context) :
    BasicCoverageNotification(context, SdkNotificationKind.CoverageInfo) {
    override fun getCoverageTitle(coverage: CoverageType): String {
        return context.resources.getString(
            R.string.notification_coverage_title, getCoverageText(coverage)
        )
    }

}
