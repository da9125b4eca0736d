/*
 * Uses the ContentProvider startup hook to initialize the SDK when the app process starts, while
 * the data methods return fixed values. onCreate runs stats manager setup, then date utilities and
 * SDK enabling, on a background task. It waits on a latch, so it returns only after both steps
 * finish. The SDK receiver is enabled only when SdkManager allows initialization and the stored
 * notification kind is not a custom foreground one.
 */
package com.zalrobex.sdk.core

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.zalrobex.sdk.core.broadcast.receiver.SdkReceiver
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.SdkManager
import com.zalrobex.weplansdk.SdkStatsManager
import com.zalrobex.weplansdk.getStatsRepository
import java.util.concurrent.CountDownLatch

class SdkProvider : ContentProvider() {

    override fun onCreate(): Boolean {

        Logger.info("Initializing SDK from ContentProvider")

        val latch = CountDownLatch(1)
        // Each step has its own try block, so a failure in stats setup is logged and the enabling
        // step still runs.
        doAsync {
            try {
                context?.let {
                    SdkStatsManager.init(it)
                }
            } catch (ex: Exception) {
                Logger.error(ex, "Error initializing StatsController")
            }

            try {
                context?.let {
                    WeplanDateUtils.init(it)
                    val isEnabled = SdkManager.canInitSdk(it, true)
                    // Both conditions must hold; if initialization is refused or a custom
                    // foreground notification is configured, only a log line is written.
                    if (isEnabled && !isCustomForeground(it)) {
                        SdkReceiver.enableSdk(it)
                        Logger.info("Notify sdk Enable from SdkProvider")
                    } else {
                        Logger.info("Not autoinitializing sdk because conditions are not met")
                    }
                }
            } catch (ex: Exception) {
                Logger.error(ex, "Error initializing extras")
            }
            // Placed after both try blocks, so the waiting thread is released whether or not
            // either step threw an Exception.
            latch.countDown()
        }

        // Block until the asynchronous initialization has finished
        latch.await()
        Logger.info("ContentProvider End")

        return true
    }

    /**
     * Reads the notification kind through the stats repository obtained from the Context
     * extension.
     */
    private fun isCustomForeground(context: Context): Boolean {
        val notificationController = context.getStatsRepository()
        return notificationController.getNotificationKind() is SdkNotificationKind.CustomForeground
    }

    /**
     * No cursor is returned, so queries through this provider yield no rows.
     */
    override fun query(uri: Uri, projection: Array<out String>?, selection: String?, selectionArgs: Array<out String>?, sortOrder: String?): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return "sdk"
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return Uri.parse("")
    }

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return -1
    }
}
