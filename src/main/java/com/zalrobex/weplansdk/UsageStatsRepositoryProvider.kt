/*
 * Supplies a CellHistoryRepository for usage statistics. It chooses UsageStatsDataSource2 only
 * when the OS is Lollipop or later and the usage stats permission is granted. The real source is
 * created once and cached. Without access, callers receive an empty repository whose queries
 * return an inactive interval or empty maps, so they never need a null check.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

class UsageStatsRepositoryProvider(private val context: Context) : ValueProvider2<CellHistoryRepository> {

    /**
     * Set only after access was confirmed; stays null while access is missing.
     */
    private var cachedSource: CellHistoryRepository? = null

    private fun hasUsageStatsAccess(): Boolean {
        return OSVersionUtils.isGreaterOrEqualThanLollipop()
            && PermissionChecker.isGranted(context, SdkPermission.USAGE_STATS)
    }

    /**
     * Example: a first call without permission returns the empty object. Once the permission is
     * granted, the next call builds and caches the real source, and later calls reuse it even if
     * the permission is revoked.
     */
    override fun get(): CellHistoryRepository {
        var source = cachedSource
        if (source == null) {
            if (hasUsageStatsAccess()) {
                source = UsageStatsDataSource2(context)
                cachedSource = source
            } else {
                // Not cached, so access is checked again on the next call
                source = EmptyUsageStatsRepository
            }
        }

        return source
    }

    private object EmptyUsageStatsRepository : CellHistoryRepository {
        override fun getSummary(startMillis: Long, endMillis: Long): UsageInterval {
            return EmptyUsageInterval
        }

        override fun getSummaryByInterval(
            intervalType: CellHistoryRepository.IntervalType,
            startMillis: Long,
            endMillis: Long
        ): Map<String, TimeSpan> {
            return mapOf()
        }

        override fun getCounts(startMillis: Long, endMillis: Long): Map<String, Int> {
            return mapOf()
        }
    }

    private object EmptyUsageInterval : UsageInterval {
        override fun getApp(): UsageInterval.UsageApp = EmptyAppUsageEvent
        override fun isActive(): Boolean = false
    }

    /**
     * Fixed package name, type NONE and zero timestamp, so nothing counts as usage.
     */
    private object EmptyAppUsageEvent : UsageInterval.UsageApp {
        override fun getPackageName(): String = "com.package.fake"
        override fun getType(): UsageInterval.UsageApp.UsageEventType = UsageInterval.UsageApp.UsageEventType.NONE
        override fun getTimestamp(): Long = 0L
    }
}
