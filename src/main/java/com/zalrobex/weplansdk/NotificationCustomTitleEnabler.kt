/*
 * Fluent step with no skip option: a title must be given, and it returns a
 * NotificationCustomBodyEnabler.
 */
package com.zalrobex.weplansdk

interface NotificationCustomTitleEnabler {
    fun withTitle(title: String): NotificationCustomBodyEnabler
}
