package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.server.datasource.api.response.LoginResponse

/**
 * Register and login both take LoginData and deliver a LoginResponse through the request's
 * callback.
 */
interface LoginRepository2: KpiDataProcessor {

    fun register(data: LoginData): RequestWithCallback<LoginResponse>
    fun login(data: LoginData): RequestWithCallback<LoginResponse>

}
