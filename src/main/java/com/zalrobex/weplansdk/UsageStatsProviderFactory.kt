/*
 * Supplies the provider for network usage stats. On Marshmallow or later with the usage stats
 * permission, it builds an AndroidNetworkStatsSource fed by SubscriberIdSource. Otherwise it hands
 * out an empty provider. Only the real provider is cached, so while support is missing, each get
 * call checks again and can pick up a permission granted later.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanInterval
import com.zalrobex.utils.logger.Logger

internal class UsageStatsProviderFactory(private val context: Context): Provider3 {

    private fun isSupported(context: Context): Boolean {
        return isMarshmallowOrAbove() && hasUsageStatsPermission(context)
    }

    private fun isMarshmallowOrAbove(): Boolean {
        return OSVersionUtils.isGreaterOrEqualThanMarshmallow()
    }

    private fun hasUsageStatsPermission(context: Context): Boolean {
        return PermissionChecker.isGranted(context, SdkPermission.USAGE_STATS)
    }

    private var cachedProvider: StatsIntervalProvider? = null
    override fun get(): StatsIntervalProvider {
        // Once a real provider is cached, it is returned even if the permission is revoked later.
        return cachedProvider ?: if (isSupported(context)) {
            AndroidNetworkStatsSource(context, SubscriberIdSource(context)).also {
                cachedProvider = it
            }
        } else EmptyUsageProvider
    }

    /**
     * Every query returns an empty list, so callers see no samples instead of an error.
     */
    private object EmptyUsageProvider : StatsIntervalProvider {
        override fun getStatsByDay(interval: WeplanInterval): List<StatsIntervalProvider.StatSample> = emptyList()

        override fun getStatsByWeek(interval: WeplanInterval): List<StatsIntervalProvider.StatSample> = emptyList()

        override fun getStatsByMonth(interval: WeplanInterval): List<StatsIntervalProvider.StatSample> = emptyList()

        override fun getStatsByYear(interval: WeplanInterval): List<StatsIntervalProvider.StatSample> = emptyList()

    }

    private class SubscriberIdSource(private val context: Context): NamedEntity {

        /**
         * The TelephonyManager is looked up only when a subscriber id is first read.
         */
        private val telephonyManager by lazy {
            context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        }

        override val name: String?
            get() = when {
                OSVersionUtils.isGreaterOrEqualThanQ() -> null // Subscriber id is not read on Android Q and above
                // On Nougat and later, the subscriber id is read for the default data
                // subscription.
                OSVersionUtils.isGreaterOrEqualThanNougat() -> {
                    val subId = SubscriptionManager.getDefaultDataSubscriptionId()
                    getSubscriberIdFor(context, subId)
                }
                else -> {
                    getSubscriberIdFor(context, null)
                }
            }

        private fun getSubscriberIdFor(context: Context, subscriptionId: Int?): String? {
            if (subscriptionId == null) return null

            if (PermissionChecker.isGranted(context, SdkPermission.READ_PHONE_STATE)) {
                return try {
                    // Calls getSubscriberId(int) through reflection, and a null result becomes an
                    // empty string.
                    val subId: String? = Class.forName("android.telephony.TelephonyManager").getMethod("getSubscriberId", *arrayOf<Class<*>>(
                        Int::class.javaPrimitiveType!!)).invoke(telephonyManager, subscriptionId) as String?
                    subId ?: ""
                } catch (e: Exception) {
                    // On any exception, the error is logged and the no-argument subscriberId
                    // getter is used instead, which also maps null to an empty string.
                    Logger.Log.error(e, "Error getting subscriberId")
                    telephonyManager.subscriberId ?: ""
                }

            }
            // Without the READ_PHONE_STATE permission, no id is returned.
            return null
        }
    }

}
