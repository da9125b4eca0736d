package com.zalrobex.weplansdk

/**
 * A phone call summary as it is synced.
 */
interface DateRange2 : CallSummary, SdkInfo2
