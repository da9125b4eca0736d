/*
 * Stores client credentials and reads them back; reading may yield null.
 */
package com.zalrobex.weplansdk

interface SdkConfigRepository2 {
    fun setConfig(sdkConfig: ClientCredentials2)
    fun getConfig(): ClientCredentials2?
}
