package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable

/**
 * Every dependency is lazy, so nothing is built until a policy or repository is first read.
 */
class DependencyContainer(context: Context): PolicySet {

    private val settingsLazy = lazy { PreferenceDataSourceFactory.createDataSource(context) }
    private val simRepositoryLazy = lazy { context.repositoryProvider().getSimRepository() }
    private val connectionLazy = lazy { context.getDataConnectivityRepository().getConnectionEventDetector() }
    /**
     * This runs again on every call, so it always reads the subscription that is current at that
     * moment.
     */
    private val accountDataProvider: () -> AccountExtraDataReadable = { context.getSdkAccountInfo().getCurrentSubscription() }

    private val settings: PreferenceStorage get() = settingsLazy.value
    private val connectionSource: StatusProvider<ConnectionType> get() = connectionLazy.value
    private val telephony: SimRepository get() = simRepositoryLazy.value

    // Policies
    private val simInfoLazy = lazy { WeplanAccountSyncPolicy(context) }
    /**
     * Creating this forces the connection event detector to be created as well.
     */
    private val cellEnvLazy = lazy { RoamingEventDetector(connectionSource) }
    private val appUsageLazy = lazy { AvailabilityLocationCheck(context) }
    // Not exposed through PolicySet
    private val permissionStatusLazy = lazy { PermissionStatusChecker(context) }
    private val eventsLazy = lazy { BasicAvailabilityCheck() }
    private val statusLazy = lazy { AvailableForSdkCheck(context) }
    /**
     * Creating this forces the preference data source to be created.
     */
    private val connectionStatLazy = lazy { PreferencesAvailabilityCheck(settings) }
    /**
     * Creating this forces the SIM repository to be created.
     */
    private val trafficLazy = lazy { SimAvailabilityCheck(context, telephony) }
    private val notificationLazy = lazy { DeviceStateCheck(context) }
    private val permissionLazy = lazy { SdkPermissionChecker(context) }

    private val permissionCheck: SdkPermissionChecker get() = permissionLazy.value
    private val preferencesCheck: PreferencesAvailabilityCheck get() = connectionStatLazy.value
    private val simRepositoryCheck: AvailabilityCheck get() = trafficLazy.value
    private val wifiCheck: AvailabilityCheck get() = statusLazy.value
    private val simCheck: AvailabilityCheck get() = simInfoLazy.value
    private val notificationCheck: AvailabilityCheck get() = notificationLazy.value
    private val trafficCheck: AvailabilityCheck get() = eventsLazy.value
    private val cellEnvironmentCheck: AvailabilityCheck get() = cellEnvLazy.value
    private val appUsageCheck: AvailabilityCheck get() = appUsageLazy.value

    override val policyA: AvailabilityCheck
        get() = wifiCheck
    override val policyB: AvailabilityCheck
        get() = permissionCheck
    override val policyC: PreferencesAvailabilityCheck
        get() = preferencesCheck
    override val policyD: AvailabilityCheck
        get() = simRepositoryCheck
    override val policyE: AvailabilityCheck
        get() = notificationCheck
    override val policyF: AvailabilityCheck
        get() = trafficCheck
    override val policyG: AvailabilityCheck
        get() = cellEnvironmentCheck
    override val policyI: AvailabilityCheck
        get() = appUsageCheck
    override val policyJ: AvailabilityCheck
        get() = simCheck
}
