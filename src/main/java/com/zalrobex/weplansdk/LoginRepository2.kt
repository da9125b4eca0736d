package com.zalrobex.weplansdk

/**
 * Register and login both take the SdkSnapshot and deliver the SdkConfiguration through the request's
 * callback.
 */
interface LoginRepository2: KpiDataProcessor {

    fun register(data: SdkSnapshot): RequestWithCallback<SdkConfiguration>
    fun login(data: SdkSnapshot): RequestWithCallback<SdkConfiguration>

}
