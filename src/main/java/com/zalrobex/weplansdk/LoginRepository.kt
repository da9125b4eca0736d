/*
 * Starts a login with a username and password, returning a RequestWithCallback typed to
 * OldLoginResponse.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.server.datasource.api.response.OldLoginResponse

interface LoginRepository {
    fun login(username: String, password: String): RequestWithCallback<OldLoginResponse>
}
