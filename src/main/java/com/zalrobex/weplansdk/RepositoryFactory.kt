/*
 * createManager returns a CredentialRefreshPolicy typed as SyncSettings, built from the context
 * and preferences.
 */
package com.zalrobex.weplansdk

import android.content.Context

class RepositoryFactory {
    companion object {
        fun createManager(context: Context,
                          preferences: PreferenceStorage): SyncSettings {
            return CredentialRefreshPolicy(context, preferences)
        }
    }
}
