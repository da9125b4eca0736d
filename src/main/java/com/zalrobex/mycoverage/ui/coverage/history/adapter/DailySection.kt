/*
 * Lets adapters group their items by a day string.
 */
package com.zalrobex.mycoverage.ui.coverage.history.adapter

interface DailySection {
    val day: String
}
