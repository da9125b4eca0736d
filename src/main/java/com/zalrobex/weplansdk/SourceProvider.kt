package com.zalrobex.weplansdk

/**
 * Supplies a Wi-Fi scan result to callers that need a source.
 * getData() gives the same connected Wi-Fi as WifiData.
 */
interface SourceProvider : WifiDataRepository {
    fun getSource(): WifiScanResult?
}
