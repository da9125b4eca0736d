/*
 * Merges DatedSubscription and CellCoverageInfo into one type with no added members.
 */
package com.zalrobex.weplansdk

interface SdkDataBridge: DatedSubscription, CellCoverageInfo
