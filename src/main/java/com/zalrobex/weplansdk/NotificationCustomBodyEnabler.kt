/*
 * Fluent step: with or without body text, both choices return a NotificationCustomIconEnabler.
 */
package com.zalrobex.weplansdk

interface NotificationCustomBodyEnabler {
    fun withBody(body: String): NotificationCustomIconEnabler
    fun withoutBody(): NotificationCustomIconEnabler
}
