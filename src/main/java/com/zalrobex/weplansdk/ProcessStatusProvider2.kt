/*
 * Declares one query for the current screen state, which may be null.
 */
package com.zalrobex.weplansdk

interface ProcessStatusProvider2 {
    fun getProcessStatus(): ScreenState?
}
