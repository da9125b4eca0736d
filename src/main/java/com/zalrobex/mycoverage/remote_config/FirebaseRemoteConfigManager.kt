package com.zalrobex.mycoverage.remote_config

import com.google.android.gms.tasks.Tasks
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.concurrent.ExecutionException

/**
 * Reads one parameter of Firebase Remote Config. fetchInteger blocks until the fetch ends, so it
 * must not run on the main thread.
 */
class FirebaseRemoteConfigManager {

    /**
     * The keys of the parameters in Remote Config.
     */
    enum class RemoteConfigParam(val key: String) {
        MIN_APP_VERSION_REQUIRED("min_app_version_required"),
        LATEST_APP_VERSION("latest_app_version")
    }

    private lateinit var remoteParam: RemoteConfigParam
    private var defaultValue: Int = 0

    fun withRemoteParam(remoteParam: RemoteConfigParam): FirebaseRemoteConfigManager {
        this.remoteParam = remoteParam
        return this
    }

    fun withDefaultValue(defaultValue: Int): FirebaseRemoteConfigManager {
        this.defaultValue = defaultValue
        return this
    }

    /**
     * Fetches and activates the remote values, then returns the parameter's. The default value is
     * returned when the fetch fails or the parameter has no value in Remote Config.
     */
    fun fetchInteger(): Int {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        try {
            Tasks.await(remoteConfig.fetchAndActivate())
        } catch (e: ExecutionException) {
            return defaultValue
        }
        val value = remoteConfig.getValue(remoteParam.key)
        return if (value.source == FirebaseRemoteConfig.VALUE_SOURCE_STATIC) {
            defaultValue
        } else {
            value.asLong().toInt()
        }
    }
}
