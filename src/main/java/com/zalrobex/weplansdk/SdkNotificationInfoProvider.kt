/*
 * Supplies SDK notification info, which may be null.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationInfo

interface SdkNotificationInfoProvider {
    val sdkNotificationInfo:SdkNotificationInfo?
}
