/*
 * Supplies the default-kind coverage notification, whose title is one fixed string resource
 * whatever coverage type is passed in.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

internal class CoverageNotification3(
    private val context: Context
): BasicCoverageNotification(context, SdkNotificationKind.CoverageDefault) {

    override fun getCoverageTitle(coverage: CoverageType): String {
        return context.resources.getString(
            R.string.notification_coverage_default_title
        )
    }

}
