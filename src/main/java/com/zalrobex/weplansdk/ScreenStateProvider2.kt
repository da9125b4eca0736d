/*
 * Exposes the current screen state through one read-only property.
 */
package com.zalrobex.weplansdk

interface ScreenStateProvider2 {
    val screenState: ScreenState
}
