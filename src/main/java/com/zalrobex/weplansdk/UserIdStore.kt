/*
 * Keeps the app user id in the private WeplanSdkPreferences file under the app_user_id key,
 * opening that file only on first use.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.content.SharedPreferences

class UserIdStore(private val context: Context): UserIdentityProvider {

    companion object {
        const val appIdKey = "app_user_id"
    }

    private val preferences: Lazy<SharedPreferences> = lazy {
        context.getSharedPreferences("WeplanSdkPreferences", Context.MODE_PRIVATE)
    }

    private fun getPreferences(): SharedPreferences {
        return preferences.value
    }

    /**
     * A missing id reads back as an empty string, never null.
     */
    override fun getUserId(): String = getPreferences().getString(appIdKey, "") ?: ""

    override fun setUserId(userId: String) {
        // apply writes to disk asynchronously, but getUserId sees the new value at once.
        getPreferences().edit().putString(appIdKey, userId).apply()
    }

}
