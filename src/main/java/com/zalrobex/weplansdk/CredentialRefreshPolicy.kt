/*
 * Decides whether a credential refresh may be triggered by combining the live network state with
 * two boolean flags kept in PreferenceStorage. The setters only write flags, and the getters read
 * them back with fixed defaults. The setter of canTriggerLogin writes the key that isConnected
 * reads, while its getter combines the wifi state with the flag written by isMobileSync's setter.
 */
package com.zalrobex.weplansdk

import android.content.Context

class CredentialRefreshPolicy(
    context: Context,
    private val preferences: PreferenceStorage
) : SyncSettings {

    /**
     * Built lazily, so the connectivity repository is looked up on first use rather than at
     * construction.
     */
    private val repositoryLazy = lazy {
        context.getDataConnectivityRepository().networkStream
    }

    private val repository: StatusProvider<ConnectionType>
        get() = repositoryLazy.value

    private val isCurrentDataEnabled: Boolean
        get() {
            // Missing connection data counts as false, so only a known wifi connection passes.
            return repository.getCurrentData()?.isWifi ?: false
        }

    override var canTriggerLogin: Boolean
        get() = isCurrentDataEnabled || mobileSyncThroughFirehose
        set(value) {
            preferences.saveBooleanPreference(CAN_REFRESH_CREDENTIALS_THROUGH_API, value)
        }

    override var isMobileSync: Boolean
        get() = true
        set(value) {
            preferences.saveBooleanPreference(MOBILE_SYNC_THROUGH_FIREHOSE, value)
        }

    override fun isConnected(): Boolean =
        preferences.getBooleanPreference(CAN_REFRESH_CREDENTIALS_THROUGH_API, true)

    val mobileSyncThroughFirehose: Boolean
        get() = preferences.getBooleanPreference(MOBILE_SYNC_THROUGH_FIREHOSE, false)

    override fun isSyncing(): Boolean = false

    companion object CredentialRefreshPolicyCompanion{
        private const val CAN_REFRESH_CREDENTIALS_THROUGH_API = "CanRefreshCredentialsThroughApi"
        private const val MOBILE_SYNC_THROUGH_FIREHOSE = "MobileSyncThroughFirehose"

    }
}
