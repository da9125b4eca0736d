/*
 * Implements PolicySet by creating each availability check lazily from the Context and returning
 * it through the lettered getters. The shared sources (preference storage, SIM repository and
 * connection stream) are lazy too. Each source is only created when the first check that needs it
 * is built. After its first call, each getter except getPolicyH returns the same cached instance.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.weplansdk.PolicySet.Defaults.getDefaultPolicy

class DependencyContainer(context: Context): PolicySet {

    /**
     * Only RemoteSettingsSyncPolicy reads this storage, so preferences are first opened on the
     * first getPolicyC call.
     */
    private val settingsLazy = lazy { PreferenceDataSourceFactory.createDataSource(context) }
    /**
     * Only DefaultReadyCondition uses this repository, so it is first fetched when getPolicyD is
     * first called.
     */
    private val simRepositoryLazy = lazy { context.repositoryProvider().getCallRepository() }
    /**
     * RoamingEventDetector is given this stream, so the first getPolicyG call also triggers the
     * data connectivity lookup.
     */
    private val connectionLazy = lazy { context.getDataConnectivityRepository().networkStream }
    private val accountDataProvider: () -> AccountExtraDataReadable = { context.getSdkAccount().currentSubscription }

    private val settings: PreferenceStorage get() = settingsLazy.value
    private val connectionSource: StatusProvider<ConnectionType> get() = connectionLazy.value
    private val telephony: SimRepository get() = simRepositoryLazy.value

    // Policies
    private val simInfoLazy = lazy { WeplanAccountSyncPolicy(context) }
    private val cellEnvLazy = lazy { RoamingEventDetector(connectionSource) }
    private val appUsageLazy = lazy { CoverageSubscriptionChecker(context) }
    // Not exposed through PolicySet
    private val permissionStatusLazy = lazy { UserInfoPendingChecker(context) }
    private val eventsLazy = lazy { AlwaysAvailableCheck() }
    private val statusLazy = lazy { WifiProvider2(context) }
    private val connectionStatLazy = lazy { RemoteSettingsSyncPolicy(settings) }
    private val trafficLazy = lazy { DefaultReadyCondition(context, telephony) }
    private val notificationLazy = lazy { CreationDateChecker(context) }
    private val permissionLazy = lazy { SdkPermissionChecker(context) }

    private val permissionCheck: SdkPermissionChecker get() = permissionLazy.value
    private val preferencesCheck: RemoteSettingsSyncPolicy get() = connectionStatLazy.value
    private val simRepositoryCheck: AvailabilityCheck get() = trafficLazy.value
    private val wifiCheck: AvailabilityCheck get() = statusLazy.value
    private val simCheck: AvailabilityCheck get() = simInfoLazy.value
    private val notificationCheck: AvailabilityCheck get() = notificationLazy.value
    private val trafficCheck: AvailabilityCheck get() = eventsLazy.value
    private val cellEnvironmentCheck: AvailabilityCheck get() = cellEnvLazy.value
    private val appUsageCheck: AvailabilityCheck get() = appUsageLazy.value

    /**
     * The letters do not follow the field names. For example, A returns the WifiProvider2 instance
     * and J returns the WeplanAccountSyncPolicy instance.
     */
    override fun getPolicyA(): AvailabilityCheck = wifiCheck
    override fun getPolicyB(): AvailabilityCheck = permissionCheck
    override fun getPolicyC(): RemoteSettingsSyncPolicy = preferencesCheck
    override fun getPolicyD(): AvailabilityCheck = simRepositoryCheck
    override fun getPolicyE(): AvailabilityCheck = notificationCheck
    override fun getPolicyF(): AvailabilityCheck = trafficCheck
    override fun getPolicyG(): AvailabilityCheck = cellEnvironmentCheck
    /**
     * Unlike the other getters, this one is not held in a lazy field here and returns whatever the
     * PolicySet default provides.
     */
    override fun getPolicyH(): AvailabilityCheck = getDefaultPolicy()
    override fun getPolicyI(): AvailabilityCheck = appUsageCheck
    override fun getPolicyJ(): AvailabilityCheck = simCheck
}
