package com.zalrobex.weplansdk

/**
 * Supplies a Wi-Fi scan result to callers that need a source.
 */
interface SourceProvider {
    fun getSource(): WifiScanResult?
}
