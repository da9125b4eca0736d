/*
 * Builds coverage notification text from the host-configured info in sdkKind. The title is a
 * format string that gets the coverage text, and the body is returned as it is.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import java.util.Locale

class CoverageNotification2(
    context: Context,
    private val sdkKind: SdkNotificationKind.CoverageCustom
) : BasicCoverageNotification(context, sdkKind) {

    /**
     * The configured title must be a format string. For example, "Coverage: %s" with coverage text
     * "4G" gives "Coverage: 4G". Specifiers that do not fit the argument make String.format throw.
     */
    override fun getCoverageTitle(coverage: CoverageType): String {
        return String.format(
            Locale.getDefault(),
            sdkKind.sdkNotificationInfo.title,
            getCoverageText(coverage)
        )
    }

    override fun getBodyText(): String = sdkKind.sdkNotificationInfo.body
}
