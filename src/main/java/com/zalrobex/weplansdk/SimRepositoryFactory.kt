/*
 * Builds the SDK's SIM repository by combining the stored SIM and account data sources with a
 * phone-side SIM source. That source is chosen by OS version and SIM setup. On Q and later
 * single-SIM devices it is the modern source; from Lollipop MR1 it is the subscription-manager
 * source; otherwise it is a single fallback SIM. createSimRepository passes lambdas rather than
 * values, so the settings and stored data are read again each time the repository calls them.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.provider.Settings
import android.telephony.SubscriptionManager
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkAccountDataSource
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.SqlSdkSimDataSource
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable

internal class SimRepositoryFactory private constructor() {

    companion object {

        /**
         * Without READ_PHONE_STATE the device counts as single-SIM. With the permission, the
         * result is true only when the active subscription list is null or empty while at least
         * one of slots 0 to 2 still reports a subscription id.
         */
        private fun isSingleSim(context: Context): Boolean {
            return if (PermissionChecker.isGranted(context, SdkPermission.READ_PHONE_STATE)) {
                val subscriptionManager =
                    context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager

                // Collects the first subscription id of slots 0, 1 and 2 and skips any slot that
                // reports none.
                val subIdList = arrayListOf<Int>().apply {
                    (0..2).forEach {
                        subscriptionManager.getSubscriptionIds(it)?.firstOrNull()
                            ?.run(::add)
                    }
                }

                // The active subscription list may be null when there is no active subscription
                subscriptionManager.activeSubscriptionInfoList.isNullOrEmpty() && subIdList.isNotEmpty()
            } else {
                true
            }
        }

        fun createSimRepository(
            context: Context,
            getCurrentExtraData: (() -> AccountExtraDataReadable)? = null
        ): SimRepository {

            // Data Sources
            val iSdkSimDataSource = SqlSdkSimDataSource(context)
            val iSdkAccountDataSource = SqlSdkAccountDataSource(context)

            // The preferred network setting is split on commas and each part is parsed as an int:
            // "9,9" gives [9, 9], and a missing setting gives an empty list. Opt-in comes from the
            // first stored account, falling back to the empty subscription's value.
            return SimSubscriptionRepository(
                getCurrentPreferredNetworkRawList = {
                    val network = Settings.Global.getString(
                        context.contentResolver,
                        "preferred_network_mode"
                    )

                    return@SimSubscriptionRepository network?.split(",")?.map { n ->
                        Integer.parseInt(
                            n
                        )
                    }
                        ?: listOf()
                },
                phoneSimDataSource = getSimRepository(context),
                sdkSimDataSource = iSdkSimDataSource,
                getCurrentExtraData = getCurrentExtraData ?: {
                    // Used only when no extra-data supplier is passed: it takes the stored SIM
                    // subscription with the latest creation date, otherwise the first stored
                    // account.
                    val simSubscriptionList = iSdkSimDataSource.getSimSubscriptionList()

                    val subscription =
                        simSubscriptionList.maxByOrNull { it.creationDate.millis }
                            ?: iSdkAccountDataSource.first

                    if (subscription != null) {
                        subscription as AccountExtraDataReadable
                    } else {
                        // Neither a SIM subscription nor an account is stored, so the empty extra
                        // data is returned.
                        AccountExtraDataReadable.EmptyAccountExtraData
                    }
                },
                getCurrentOptInStatus = {
                    iSdkAccountDataSource.first?.isOptIn
                        ?: SdkSubscription.EmptySimSubscription.isOptIn
                }
            )
        }

        fun getSimRepository(context: Context): DualSimInfo =
            if (OSVersionUtils.isGreaterOrEqualThanQ() && isSingleSim(context)) {
                SimSourceModern(context)
            } else if (OSVersionUtils.isGreaterOrEqualThanLollipopMR1()) {
                SimInfoManager(context)
            } else {
                SingleSimRepository(context)
            }

    }

    /**
     * Reports a single SIM built from the telephony operator info with an unknown state. It is
     * returned as the primary, secondary and tertiary SIM and is the only list entry, and
     * isDualSim is always false.
     */
    class SingleSimRepository(private val context: Context) : DualSimInfo {

        override fun getSecondarySim(): SimInfo =
            SimInfoManager.FallbackSim(TelephonyOperatorInfo(context), SimState.Unknown)

        override fun getPrimarySim(): SimInfo = getSecondarySim()

        override fun getTertiarySim(): SimInfo = getSecondarySim()

        override fun getSimSubscriptionList(): List<SimInfo> = listOf(getSecondarySim())

        override fun isDualSim(): Boolean = false

    }

}
