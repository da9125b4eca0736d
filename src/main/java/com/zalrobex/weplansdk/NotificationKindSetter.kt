/*
 * Declares one callback for passing in an SdkNotificationKind.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind

interface NotificationKindSetter {
    fun setNotificationKind(sdkNotificationKind: SdkNotificationKind)
}
