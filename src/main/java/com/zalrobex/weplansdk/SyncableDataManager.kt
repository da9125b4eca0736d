package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

/**
 * Shared metadata (date, SDK version, SIM) comes from the first list item. An empty list falls
 * back to SdkInfo2.DEFAULT.
 */
class SyncableDataManager<DATA : SdkInfo2>(private val context: Context, private val syncableDataList: List<DATA>) : SdkInfo2 {

    /**
     * Must be declared before the fields below: their initializers call this class's overrides,
     * which read this value.
     */
    private val syncableInfo: SdkInfo2 =
        syncableDataList.firstOrNull() ?: SdkInfo2.DEFAULT

    private val sdkClient: SdkAccountHolder =
        context.getSdkRepository()

    private val sdkAccount: WeplanAccount2 =
        sdkClient.getSdkAccount()

    /**
     * Looks up by subscription id first, then falls back to SIM status. The result is null when
     * neither matches.
     */
    private val simSubscription: AccountData2? =
        sdkAccount.getSubscription(getSubscriptionId())
            ?: sdkAccount.getSubscriptionBySimStatus(getSimConnectionStatus())

    /**
     * Receives this instance while construction is still running. That works only because
     * syncableInfo is already set.
     */
    private val syncInfo: SdkClientInfo =
        SyncRequestInfo(
            context = context,
            sdkAccount = sdkAccount,
            sdkSimSubscription = simSubscription,
            syncableInfo = this
        )

    private val simInfo: NetworkOperatorInfo =
        SimInfo(
            sdkSimSubscription = simSubscription,
            sdkSim = getSimConnectionStatus()
        )

    private val appInfo: DeviceInfo =
        context.createSdkRepository()

    private val deviceInfo: AppPackageInfo =
        context.getAppPackageInfo()

    /**
     * Builds a single request body that carries the whole list.
     */
    internal fun createSyncRequest(firehose: Boolean): SyncRequestBody<List<DATA>> {
        return SyncRequestBody<List<DATA>>(
            context = context,
            data = syncableDataList,
            syncInfo = syncInfo,
            simInfo = simInfo,
            statsSourceInfo = context.createStatsSource(firehose = firehose),
            appInfo = appInfo,
            deviceInfo = deviceInfo
        )
    }


    internal fun getSyncableDataList(): List<DATA> {
        return syncableDataList
    }

    /**
     * Builds one request per item. All of them share one stats source built for the given firehose
     * flag.
     */
    internal fun createSyncItems(firehose: Boolean): List<StatsRequest<DATA>> {
        val statSourceInfo = context.createStatsSource(firehose = firehose)
        return syncableDataList.map {
            StatsRequest(
                data = it,
                syncInfo = syncInfo,
                simInfo = simInfo,
                statsSourceInfo = statSourceInfo,
                appInfo = appInfo,
                deviceInfo = deviceInfo
            )
        }
    }

    /**
     * Both a client id and at least one item are needed before a sync makes sense.
     */
    fun hasDataToSync(): Boolean {
        return syncInfo.clientId.isNotEmpty() && syncableDataList.isNotEmpty()
    }

    override fun getDate(): WeplanDate {
        return syncableInfo.getDate()
    }

    override fun getSdkVersion(): Int {
        return syncableInfo.getSdkVersion()
    }

    override fun getSdkVersionName(): String {
        return syncableInfo.getSdkVersionName()
    }

    override fun getSimConnectionStatus(): SimNetworkSnapshot {
        return syncableInfo.getSimConnectionStatus()
    }

    override fun getSubscriptionId(): Int {
        return syncableInfo.getSubscriptionId()
    }

    override fun isGeoReferenced(): Boolean {
        return syncableInfo.isGeoReferenced()
    }

    private class SimInfo(private val sdkSimSubscription: AccountData2?,
                          private val sdkSim: SimNetworkSnapshot) : NetworkOperatorInfo {

        private val networkOperator = sdkSim.getNetworkOperator()

        private val simOperator = sdkSim.getSimOperator()

        // The first three digits of the operator code are the MCC, the rest the MNC
        private val mcc: Int? =
            when {
                networkOperator.length > 3 -> networkOperator.substring(0, 3).toInt()
                simOperator.length > 3 -> simOperator.substring(0, 3).toInt()
                else -> null
            }


        private val mnc: Int? =
            when {
                networkOperator.length > 3 -> networkOperator.substring(3).toInt()
                simOperator.length > 3 -> simOperator.substring(3).toInt()
                else -> null
            }


        override fun getNetworkCountry(): String {
            return sdkSim.getNetworkCountry()
        }

        override fun getNetworkType(): RadioNetworkType {
            return sdkSim.getNetworkType()
        }

        override fun getMcc(): Int? {
            return mcc
        }

        override fun getMnc(): Int? {
            return mnc
        }

        override fun getNetworkOperator(): String {
            return sdkSim.getNetworkOperator()
        }

        override fun getNetworkOperatorName(): String {
            return sdkSim.getNetworkOperatorName()
        }

        override fun getSimOperator(): String {
            return sdkSim.getSimOperator()
        }

        override fun getSimOperatorName(): String {
            return sdkSim.getSimOperatorName()
        }

        override fun getNetworkOperatorCode(): String {
            return sdkSim.getNetworkOperatorCode()
        }

        override fun getCarrierId(): Int {
            return sdkSimSubscription
                ?.getCellCoverage()
                ?.getType() ?: CoverageType.COVERAGE_UNKNOWN.getType()
        }

        override fun getSubscriptionIndex(): Int {
            return sdkSimSubscription
                ?.getNetworkCoverage()
                ?.getType() ?: CoverageType.COVERAGE_UNKNOWN.getType()
        }

    }


    private class SyncRequestInfo(
        context: Context,
        sdkAccount: SdkAccount,
        sdkSimSubscription: AccountData2?,
        syncableInfo: SdkInfo2
    ): SdkClientInfo {

        /**
         * In anonymous local mode, every identifier below is null.
         */
        private val anonymousLocalMode = SdkPartnerProfile.isAnonymousLocalModeEnabled()
        private val settings = context.repositoryProvider().getTemporalIdSettingsRepository()
        /**
         * When real account info is disabled, RLP and account id become null and creation times
         * are cut to the start of the day.
         */
        private val realAccountInfoEnabled = settings.getSettings().isRealAccountInfoEnabled()

        /**
         * -1 stands for "no subscription" and is still used to pick a temporal id page.
         */
        private val relationLinePlanId: Int = sdkSimSubscription?.getRelationLinePlanId() ?: -1
        /**
         * The page is chosen by RLP and by the local date of the first synced item.
         */
        private val temporalId: TemporalIdentity = settings
            .getPage(
                relationLinePlanId = relationLinePlanId,
                localDate = syncableInfo.getDate().toLocalDate()
            )
            .also { temporalId ->
                Logger.info("TemporalId -> RLP: $relationLinePlanId, id: ${temporalId.getId()}, date: ${temporalId.getStartDate().toFormattedString()}")
            }


        override val sdkVersion: Int = syncableInfo.getSdkVersion()
        override val sdkVersionName: String = syncableInfo.getSdkVersionName()
        override val clientId: String = context.repositoryProvider().getClientCredentialsRepository().getCredentials().getClientId()
        /**
         * An empty device id is sent as null.
         */
        override val deviceId: String? =
            if (anonymousLocalMode) null
            else DeviceIdRepository.getRepository(context).getDeviceId().let { rawId ->
                rawId.ifEmpty { null }
            }
        override val temporalIdValue: String? = if (anonymousLocalMode) null else temporalId.getId()
        override val temporalStartMillis: Long? = if (anonymousLocalMode) null else temporalId.getStartDate().millis

        override val rlpId: Int? =
            if (anonymousLocalMode || !realAccountInfoEnabled) null
            else relationLinePlanId

        override val weplanAccountId: Int? =
            if (anonymousLocalMode || !realAccountInfoEnabled) null
            else sdkAccount.getWeplanAccountId()

        override val accountCreationMillis: Long? =
            if (anonymousLocalMode) null
            else if (!realAccountInfoEnabled) sdkAccount.getCreationDate().toLocalDate().withTimeAtStartOfDay().millis
            else sdkAccount.getCreationDate().millis

        /**
         * Without a subscription this falls back to 0 rather than null, unless anonymous mode is
         * on.
         */
        override val simCreationMillis: Long? =
            if (anonymousLocalMode) null
            else if (!realAccountInfoEnabled) sdkSimSubscription?.getCreationDate()?.toLocalDate()?.withTimeAtStartOfDay()?.millis ?: 0
            else sdkSimSubscription?.getCreationDate()?.millis ?: 0

    }
}
