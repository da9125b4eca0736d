/*
 * Creates a new UserIdStore for the given context on each call.
 */
package com.zalrobex.weplansdk

import android.content.Context

class SourceFactory {
    companion object {
        fun createSource(context: Context): UserIdentityProvider {
            return UserIdStore(context)
        }
    }
}
