/*
 * Uses a ContentProvider's onCreate as a startup hook to initialize SdkStatsManager and
 * SdkResourcesController with the provider's context. The query, getType, insert, update and
 * delete methods return fixed values without reading or storing anything.
 */
package com.zalrobex.sdk.core

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import com.zalrobex.sdk.stats.resources.SdkResourcesController
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SdkRepositoryProviderImpl
import com.zalrobex.weplansdk.SdkStatsManager
import com.zalrobex.weplansdk.ServiceStateEventDetectorProvider

class ExtendedSdkProvider : ContentProvider() {

    private companion object

    override fun onCreate(): Boolean {
        // Each initialization has its own try block, so a failure in stats setup still lets the
        // resources controller start. Errors are only logged, and onCreate returns true either
        // way.
        try {
            context?.also { SdkStatsManager.init(it) }
        } catch (ex: Exception) {
            Logger.error(ex, "Error initializing StatsController")
        }
        try {
            initResourcesController()
        } catch (ex: Exception) {
            Logger.error(ex, "Error initializing SdkEventController")
        }

        return true
    }

    private fun initResourcesController() {
        // Nothing is initialized when context is null.
        context?.apply {
            SdkResourcesController.init(
                ServiceStateEventDetectorProvider(this),
                SdkRepositoryProviderImpl(this)
            )
        }
    }

    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return "statsEvents"
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return Uri.parse("")
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }
}
