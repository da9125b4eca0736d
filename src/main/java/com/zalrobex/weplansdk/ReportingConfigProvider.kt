/*
 * Extends DatedSubscription with the reporting settings, typed as CallState.
 */
package com.zalrobex.weplansdk

interface ReportingConfigProvider: DatedSubscription {
    val reportingSettings: CallState
}
