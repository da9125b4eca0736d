/*
 * Static factory that makes a new AndroidPermissionRepository for the given Context on each call,
 * typed only as PermissionRepository.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.PermissionRepository

class PermissionRepositoryFactory {

    companion object {

        fun createPermissionRepository(
            context: Context
        ): PermissionRepository {
            return AndroidPermissionRepository(context)
        }

    }
}
