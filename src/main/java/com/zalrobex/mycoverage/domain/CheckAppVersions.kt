/*
 * Copies two integer remote config values, the minimum required app version and the latest app
 * version, into shared preferences whenever run is called. Each value is read through its own
 * getter, which builds a new remote config manager on every access and passes -1 as the default.
 */
package com.zalrobex.mycoverage.domain

import android.content.Context
import com.zalrobex.mycoverage.commons.shared_preferences.AndroidPrefsManager
import com.zalrobex.mycoverage.remote_config.FirebaseRemoteConfigManager

class CheckAppVersions(context: Context): Runnable {

    val preferences = AndroidPrefsManager(context)

    override fun run() {
        preferences.setAppVersionRequired(appVersionRequired)
        preferences.setAppLastVersion(appLastVersion)
    }

    /**
     * Read in run before being stored, so the fetch happens on the thread that executes this
     * Runnable.
     */
    private val appVersionRequired: Int
        get() = FirebaseRemoteConfigManager()
                .withRemoteParam(FirebaseRemoteConfigManager.RemoteConfigParam.MIN_APP_VERSION_REQUIRED)
                .withDefaultValue(-1)
                .fetchInteger()

    private val appLastVersion: Int
        get() = FirebaseRemoteConfigManager()
                .withRemoteParam(FirebaseRemoteConfigManager.RemoteConfigParam.LATEST_APP_VERSION)
                .withDefaultValue(-1)
                .fetchInteger()
}
