/*
 * Declares an internal covariant marker interface that adds nothing to the scan-result contract.
 */
package com.zalrobex.weplansdk

internal interface ContextDelegate<out T>: WifiScanResult
