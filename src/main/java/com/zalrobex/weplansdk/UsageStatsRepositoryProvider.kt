package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils

/**
 * Builds the real usage source only once access is granted, then reuses it. Until then, every call
 * returns the shared empty repository.
 */
class UsageStatsRepositoryProvider(private val context: Context) : ValueProvider2 {

    private var cachedSource: UsageRepository? = null

    /**
     * Needs Lollipop or later and the USAGE_STATS permission. The permission is not checked below
     * Lollipop.
     */
    private fun hasUsageStatsAccess(): Boolean {
        return OSVersionUtils.isGreaterOrEqualThanLollipop()
            && PermissionChecker.isGranted2(context, SdkPermission.USAGE_STATS)
    }

    override fun get(): UsageRepository {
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

    /**
     * Returned while access is missing: every query answers with no usage and empty maps.
     */
    private object EmptyUsageStatsRepository : UsageRepository {
        override fun getSummary(startMillis: Long, endMillis: Long): UsageInterval {
            return EmptyUsageInterval
        }

        override fun getSummaryByInterval(
            intervalType: UsageRepository.IntervalType,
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
        override val emptyApp: UsageInterval.UsageApp
            get() = EmptyAppUsageEvent
        override val hasUsage: Boolean
            get() = false
    }

    /**
     * Fixed package name, type NONE and zero duration, so nothing counts as usage.
     */
    private object EmptyAppUsageEvent : UsageInterval.UsageApp {
        override val packageName: String
            get() = "com.package.fake"
        override val type: UsageInterval.UsageApp.AppType
            get() = UsageInterval.UsageApp.AppType.NONE
        override val durationMillis: Long
            get() = 0L
    }
}
