/*
 * Builder step choosing the notification icon: a resource ID or the coverage icon.
 */
package com.zalrobex.weplansdk

interface NotificationCustomIconEnabler {
    fun withIcon(resourceId: Int): SdkBuilder
    fun withCoverageIcon(): SdkBuilder
}
