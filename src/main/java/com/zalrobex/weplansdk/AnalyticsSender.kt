package com.zalrobex.weplansdk

/**
 * Sends one batch of analytics events.
 */
internal interface AnalyticsSender {
    fun send(analyticsRequest: Named): RequestWithCallback<EmptyHolder>
}
