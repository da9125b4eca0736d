package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Reply of the old password login (0.3/oauth/token); only its refresh token is read.
 */
class OldLoginResponse {
    @SerializedName("refresh_token")
    @Expose
    val rawRefreshToken: String? = null
}
