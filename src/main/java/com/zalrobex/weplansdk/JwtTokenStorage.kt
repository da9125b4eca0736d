/*
 * Stores one JWT string in a private shared-preferences file, which is opened lazily on first use,
 * and returns it from get as a JwtCredential; each setCredential overwrites it.
 */
package com.zalrobex.weplansdk

import android.content.Context

class JwtTokenStorage(context: Context) : CredentialHolder<JwtTokenProvider> {

    override fun get(): JwtCredential? {
        val jwt = getPreferences().getString(JWT_TOKEN, null)
        return if (jwt != null) JwtCredential(jwt) else null
    }

    override fun setCredential(apiCredential: JwtTokenProvider?) {
        // A null provider writes null, and get then returns null.
        getPreferences().edit().putString(JWT_TOKEN, apiCredential?.jwtToken).apply()
    }

    class JwtCredential(override val jwtToken: String): JwtTokenProvider

    companion object {
        private const val SHARED_PREFERENCES_FILE = "WeplanApiCredential"
        private const val JWT_TOKEN = "JwtToken"
    }

    private val preferencesLazy = lazy { context.getSharedPreferences(SHARED_PREFERENCES_FILE, Context.MODE_PRIVATE) }
    private fun getPreferences() = preferencesLazy.value
}
