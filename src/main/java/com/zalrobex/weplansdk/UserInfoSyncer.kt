/*
 * Sync manager that hands the sync run to UserInfoManager and takes its initial policy from SDK
 * storage.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.user.domain.user.info.UserInfoManager

class UserInfoSyncer(private val context: Context): SyncManager {

    override fun runSync(callback: () -> Unit) {
        UserInfoManager.syncUserInfo(context, callback)
    }
    /**
     * Read once at construction; assigning a new policy does not write it back to storage.
     */
    override var syncPolicy: AvailabilityCheck = SdkStorageProvider.getStorage(context).getPolicyH()
}
