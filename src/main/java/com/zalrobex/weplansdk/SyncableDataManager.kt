/*
 * Wraps a batch of syncable records with the device, SIM, account and app metadata needed to send
 * them. The first record stands in for the whole batch: its date, versions, subscription id and
 * SIM status are re-exposed through this class's SdkInfo2 members and drive the lookup of the SIM
 * subscription. All metadata objects are built once at construction and shared. createSyncRequest
 * wraps the list in one body, createSyncItems pairs each record with that metadata, and
 * hasDataToSync tells callers whether sending is worthwhile.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class SyncableDataManager<DATA : SdkInfo2>(private val context: Context, private val syncableDataList: List<DATA>) : SdkInfo2 {

    /**
     * With an empty list, SdkInfo2.DEFAULT supplies every overridden value below.
     */
    private val syncableInfo: SdkInfo2 =
        syncableDataList.firstOrNull() ?: SdkInfo2.DEFAULT

    private val sdkClient: SdkAccountHolder =
        context.getSdkRepository()

    private val sdkAccount: WeplanAccount2 =
        sdkClient.getSdkAccount()

    /**
     * Relies on syncableInfo being set above, because subscriptionId and simConnectionStatus read
     * it. A subscription found by id wins over one matched by SIM status, and if both lookups fail
     * the value is null.
     */
    private val simSubscription: AccountData2? =
        sdkAccount.getSubscription(subscriptionId)
            ?: sdkAccount.getSubscriptionBySimStatus(simConnectionStatus)

    /**
     * Receives this object, so its constructor reads date and versions through the getters below,
     * which already resolve to syncableInfo.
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
            sdkSim = simConnectionStatus
        )

    private val appInfo: DeviceInfoReader =
        DeviceInfoSnapshot(context)

    private val deviceInfo: AppPackageInfo =
        context.getProfileInfo()

    /**
     * The stats source is created per call from the firehose flag; everything else is the shared
     * metadata.
     */
    internal fun createSyncRequest(firehose: Boolean): SyncRequestBody<List<DATA>> {
        return SyncRequestBody<List<DATA>>(
            context = context,
            data = syncableDataList,
            sdkInfo = syncInfo,
            networkInfo = simInfo,
            syncInfo = context.createStatsSource(isUsingFirehose = firehose),
            deviceInfo = appInfo,
            appHostInfo = deviceInfo
        )
    }


    internal fun getSyncableDataList(): List<DATA> {
        return syncableDataList
    }

    /**
     * One stats source is created per call and shared by all items; an empty list gives an empty
     * result.
     */
    internal fun createSyncItems(firehose: Boolean): List<CompositeSdkInfo<DATA>> {
        val statSourceInfo = context.createStatsSource(isUsingFirehose = firehose)
        return syncableDataList.map {
            CompositeSdkInfo(
                data = it,
                sdkInfo = syncInfo,
                networkInfo = simInfo,
                syncInfo = statSourceInfo,
                deviceInfo = appInfo,
                appHostInfo = deviceInfo
            )
        }
    }

    /**
     * False when the device config has no client id, even if records are waiting, and false for an
     * empty list.
     */
    fun hasDataToSync(): Boolean {
        return syncInfo.clientId.isNotEmpty() && syncableDataList.isNotEmpty()
    }

    override val date: WeplanDate
        get() = syncableInfo.date

    override val sdkVersion: Int
        get() = syncableInfo.sdkVersion

    override val sdkVersionName: String
        get() = syncableInfo.sdkVersionName

    override val simConnectionStatus: SimNetworkSnapshot
        get() = syncableInfo.simConnectionStatus

    override val subscriptionId: Int
        get() = syncableInfo.subscriptionId

    override val isGeoReferenced: Boolean
        get() = syncableInfo.isGeoReferenced

    private class SimInfo(private val sdkSimSubscription: AccountData2?,
                          private val sdkSim: SimNetworkSnapshot) : NetworkOperatorInfo {

        override val networkOperator = sdkSim.networkOperator

        override val simOperator = sdkSim.simOperator

        // The first three digits of the operator code are the MCC, the rest the MNC
        override val mcc: Int? =
            when {
                // The network operator wins when it is longer than three characters; for example,
                // "21407" gives mcc 214, and mnc below parses "07" as 7.
                networkOperator.length > 3 -> networkOperator.substring(0, 3).toInt()
                simOperator.length > 3 -> simOperator.substring(0, 3).toInt()
                else -> null
            }


        /**
         * Follows the same branch order as mcc. Codes of three characters or fewer fall through to
         * the SIM operator, and then to null.
         */
        override val mnc: Int? =
            when {
                networkOperator.length > 3 -> networkOperator.substring(3).toInt()
                simOperator.length > 3 -> simOperator.substring(3).toInt()
                else -> null
            }


        override val networkCountry: String
            get() = sdkSim.networkCountryIso

        override val networkType: RadioNetworkType
            get() = sdkSim.radioNetworkType

        override val networkOperatorName: String
            get() = sdkSim.networkOperatorName

        override val simOperatorName: String
            get() = sdkSim.simOperatorName

        override val networkOperatorCode: String
            get() = sdkSim.simCountryIso

        override val carrierId: Int
            get() = sdkSimSubscription
                ?.cellCoverage
                ?.type ?: CoverageType.COVERAGE_UNKNOWN.type

        override val subscriptionIndex: Int
            get() = sdkSimSubscription
                ?.networkCoverage
                ?.type ?: CoverageType.COVERAGE_UNKNOWN.type

    }


    private class SyncRequestInfo(
        context: Context,
        sdkAccount: SdkAccount,
        sdkSimSubscription: AccountData2?,
        syncableInfo: SdkInfo2
    ): SdkClientInfo {

        /**
         * Anonymous local mode nulls every user-linked value below, while clientId and the
         * versions stay set.
         */
        private val anonymousLocalMode = SdkPartnerProfile.isAnonymousLocalModeEnabled()
        private val settings = context.repositoryProvider().getNetworkRepository2()
        /**
         * When real account info is off, rlp and the account id are withheld and creation times
         * are cut to the start of the day.
         */
        private val realAccountInfoEnabled = settings.getSettings().isRealAccountInfoEnabled

        /**
         * Set to -1 when no SIM subscription was resolved; that value is still used for the page
         * lookup.
         */
        private val relationLinePlanId: Int = sdkSimSubscription?.relationLinePlanId ?: -1
        /**
         * Looks up the temporal identity for this line plan on the calendar day of the batch's
         * first record.
         */
        private val temporalIdentity: TemporalIdentity? = settings
            .getPage(
                rlpId = relationLinePlanId,
                date = syncableInfo.date.toLocalDate()
            )
            .also { temporalId ->
                Logger.info("TemporalId -> RLP: $relationLinePlanId, id: ${temporalId?.id}, date: ${temporalId?.startDate?.toFormattedString()}")
            }


        override val sdkVersion: Int = syncableInfo.sdkVersion
        override val sdkVersionName: String = syncableInfo.sdkVersionName
        override val clientId: String = context.repositoryProvider().getDeviceRepository2().getConfig().clientId
        /**
         * An empty user id becomes null.
         */
        override val appUserId: String? =
            if (anonymousLocalMode) null
            else SourceFactory.createSource(context).getUserId().let { rawId ->
                rawId.ifEmpty { null }
            }
        override val temporalId: String? = if (anonymousLocalMode) null else temporalIdentity?.id
        override val temporalIdStartTimestamp: Long? = if (anonymousLocalMode) null else temporalIdentity?.startDate?.millis

        override val rlp: Int? =
            if (anonymousLocalMode || !realAccountInfoEnabled) null
            else relationLinePlanId

        override val weplanAccount: Int? =
            if (anonymousLocalMode || !realAccountInfoEnabled) null
            else sdkAccount.getWeplanAccountId()

        /**
         * For example, an afternoon creation time is sent as the start of that day when real
         * account info is off.
         */
        override val waCreationTimestamp: Long? =
            if (anonymousLocalMode) null
            else if (!realAccountInfoEnabled) sdkAccount.getCreationDate().toLocalDate().withTimeAtStartOfDay().millis
            else sdkAccount.getCreationDate().millis

        /**
         * A missing subscription or creation date gives 0 here, not null, in both non-anonymous
         * branches.
         */
        override val rlpCreationTimestamp: Long? =
            if (anonymousLocalMode) null
            else if (!realAccountInfoEnabled) sdkSimSubscription?.creationDate?.toLocalDate()?.withTimeAtStartOfDay()?.millis ?: 0
            else sdkSimSubscription?.creationDate?.millis ?: 0

    }
}
