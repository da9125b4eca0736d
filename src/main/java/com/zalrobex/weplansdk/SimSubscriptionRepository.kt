/*
 * Joins the phone's live SIM subscriptions with the SDK's stored account SIM records and exposes
 * each SIM as a subscription view. buildSimSubscription is the hub: it matches a phone SIM to a
 * stored record, may rewrite the stored subscription id along the way, and wraps the result as
 * registered or unregistered. Both wrappers read phone fields live and share the repository's
 * lambdas for default data and voice checks, preferred network mode and a cached opt-in value.
 * Stored records only count when their line plan id is positive, and they are ordered newest
 * first. reset clears the opt-in cache so the next read fetches it again.
 */
package com.zalrobex.weplansdk

import android.telephony.SubscriptionManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

/**
 * The function parameters are invoked on each use rather than at construction, so the network
 * list, extra data and opt-in status reflect their sources at call time.
 */
internal class SimSubscriptionRepository(
    private val getCurrentPreferredNetworkRawList: () -> List<Int>,
    private val phoneSimDataSource: DualSimInfo,
    private val sdkSimDataSource: SimManager<AccountData2>,
    private val getCurrentExtraData: () -> AccountExtraDataReadable,
    private val getCurrentOptInStatus: () -> Boolean
): SimRepository {

    /**
     * Picks the preferred network raw value for a slot: slots from 1 up to size-1 read their own
     * entry, while slot 0, negative or out-of-range slots take the first entry, and an empty list
     * gives Unknown's value; for example, with the list [9, 11], slot 1 gives 11 and slot 2 gives
     * 9.
     */
    private val networkModeProvider: (Int) -> RadioNetworkType = { slotIndex ->
        val rawNetworkModeList = getCurrentPreferredNetworkRawList()
        val rawNetworkType = if (rawNetworkModeList.isNotEmpty() && slotIndex > 0 && (slotIndex < rawNetworkModeList.size)) {
            rawNetworkModeList[slotIndex]
        } else {
            val firstNetworkMode = if (rawNetworkModeList.isNotEmpty()) {
                rawNetworkModeList.first()
            } else {
                RadioNetworkType.Unknown.value
            }

            firstNetworkMode
        }

        RadioNetworkType.fromValue(
            value = rawNetworkType
        )
    }

    /**
     * On Nougat and newer this compares against the system default data subscription id; on older
     * versions every subscription reports as the data one.
     */
    private val isSimDataSubscription: (Int) -> Boolean = { subscriptionId ->
        if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            SubscriptionManager.getDefaultDataSubscriptionId() == subscriptionId
        } else {
            true
        }
    }

    /**
     * Same rule for voice; the wrappers expose this as isActive.
     */
    private val isSimVoiceSubscription: (Int) -> Boolean = { subscriptionId ->
        if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            SubscriptionManager.getDefaultVoiceSubscriptionId() == subscriptionId
        } else {
            true
        }
    }

    /**
     * Null means not yet read; it is filled by isOptInCached and shared by every wrapper this
     * instance builds.
     */
    private var cachedOptIn: Boolean? = null

    /**
     * Only the opt-in cache is cleared; stored SIM records are untouched.
     */
    override fun reset() {
        Logger.info("Invalidating OptInStatus cache")
        cachedOptIn = null
    }

    /**
     * For each given slot, finds the phone SIM in the same slot and stores it only when its simId
     * is not already among the stored SIMs; slots with no phone SIM are skipped, and the record
     * goes straight to the SDK source without the fallback wrapping that create applies.
     */
    override fun updateDeviceSims(weplanAccountId: Int, deviceSimList: List<SimSlotInfo>) {
        val phoneSimList = phoneSimDataSource.getSimSubscriptionList()
        // Taken once before the loop from getSimList, so records with a line plan id of 0 or below
        // do not count as already present.
        val currentSimIds = getSimList().map { it.simId }
        deviceSimList.forEach { simSlotInfo ->

            val phoneSimInfo = phoneSimList.firstOrNull { it.slotIndex == simSlotInfo.slotIndex }
            if (phoneSimInfo != null && !currentSimIds.contains(phoneSimInfo.simId)) {
                sdkSimDataSource.create(
                    phoneSimSubscription = phoneSimInfo,
                    accountExtraData = DeviceAccountExtraData(
                        accountId = weplanAccountId,
                        simSlotInfo = simSlotInfo
                    )
                )
            }
        }
    }

    /**
     * Called only on an iccId match: when the card is the same but the phone now reports another
     * subscription id, the stored id is rewritten; for example, stored iccId X with id 3 and phone
     * iccId X with id 5 gives a stored id of 5.
     */
    private fun updateSubscriptionIfSameIccId(sdkSubscription: AccountData2, phoneSimSubscription: SimInfo) {
        Logger.tag("sim_").info("SdkSim checking update")
        if (sdkSubscription.iccId == phoneSimSubscription.iccId &&
            sdkSubscription.subscriptionId != phoneSimSubscription.subscriptionId
        ) {
            Logger.info("SdkSim request update")
            sdkSimDataSource.updateSubscriptionId(
                sim = sdkSubscription,
                subscriptionId = phoneSimSubscription.subscriptionId
            )
        }
    }

    /**
     * Writes coverage to the first record whose line plan id equals the account's, searching the
     * full SDK list rather than getSimList, so records with non-positive ids can match; no match
     * writes nothing.
     */
    override fun updateAccountCoverage(account: AccountExtraDataReadable, subscriptionCoverageInfo: CoverageInfo) {
        sdkSimDataSource.getSimSubscriptionList()
            .firstOrNull {
                it.relationLinePlanId == account.relationLinePlanId
            }?.let { accountSubscription ->
                sdkSimDataSource.updateSubscriptionCoverage(
                    sim = accountSubscription,
                    subscriptionCoverageInfo = subscriptionCoverageInfo
                )
            }
    }

    /**
     * Used after an operator-field match without iccId; it writes only when the stored id is 0 or
     * below, differs from the phone id, and the phone id is 0 or above, so stored -1 with phone 2
     * becomes 2, while stored 4 stays 4.
     */
    private fun updateSubscriptionIdWithoutPermission(subscription: AccountData2, phoneSimSubscription: SimInfo) {
        Logger.tag("sim_").info("SdkSim checking update without permission")
        if (subscription.subscriptionId <= 0 &&
            subscription.subscriptionId != phoneSimSubscription.subscriptionId &&
            phoneSimSubscription.subscriptionId > -1
        ) {
            Logger.info("SdkSim request update without permission")
            sdkSimDataSource.updateSubscriptionId(
                sim = subscription,
                subscriptionId = phoneSimSubscription.subscriptionId
            )
        }
    }

    override fun getSecondarySim(): SdkSubscription {
        return buildSimSubscription(phoneSimDataSource.getSecondarySim())
    }

    /**
     * Read from the phone source on every access, not cached.
     */
    override val deviceSims: List<SimInfo> get() {
        return phoneSimDataSource.getSimSubscriptionList()
    }

    /**
     * The filter and newest-first sort mean every firstOrNull match in buildSimSubscription
     * prefers the most recently created record.
     */
    override fun getSimList(): List<AccountData2> {
        return sdkSimDataSource.getSimSubscriptionList().filter {
            it.relationLinePlanId > 0
        }.sortedWith(CreationDateComparator())
    }

    /**
     * Phone SIMs with no stored match are dropped; building each one can also rewrite stored
     * subscription ids as a side effect.
     */
    override fun getSimInfoList(): List<SdkSubscription> {
        return phoneSimDataSource.getSimSubscriptionList()
            .map { buildSimSubscription(it) }
            .filter { it !is UnregisteredSimSubscription }
    }

    override fun isDualSim(): Boolean {
        return phoneSimDataSource.isDualSim()
    }

    override fun getPrimarySim(): SdkSubscription {
        return buildSimSubscription(phoneSimDataSource.getPrimarySim())
    }

    /**
     * The active SIM is built from the phone source's tertiary SIM.
     */
    override fun getActiveSim(): SdkSubscription {
        return buildSimSubscription(phoneSimDataSource.getTertiarySim())
    }

    /**
     * A phone SIM with an empty simId is wrapped in FallbackPhoneSimSubscription before it is
     * stored; otherwise it is stored as given.
     */
    override fun create(phoneSimSubscription: SimInfo, accountExtraData: AccountExtraDataReadable) {
        val simSubscription = if (phoneSimSubscription.simId.isEmpty()) {
            FallbackPhoneSimSubscription(
                rawPhoneSubscriptionList = deviceSims,
                phoneSimSubscription = phoneSimSubscription
            )
        } else {
            phoneSimSubscription
        }
        sdkSimDataSource.create(simSubscription, accountExtraData)
    }

    private fun buildSimSubscription(phoneSimSubscription: SimInfo): SdkSubscription {
        val phoneIccId = phoneSimSubscription.iccId
        val phoneSubscriptionId = phoneSimSubscription.subscriptionId
        // With an iccId present, matching is by iccId alone with no fallback, so an unknown iccId
        // yields an unregistered subscription.
        val accountDataSubscription = if (phoneIccId.isNotEmpty()) {
            getSimList().firstOrNull { it.iccId == phoneIccId }?.apply {
                this@SimSubscriptionRepository.updateSubscriptionIfSameIccId(
                    sdkSubscription = this,
                    phoneSimSubscription = phoneSimSubscription
                )
            }
        } else {
            // Without iccId: match by subscription id, then by operator data, then by mnc only
            getSimList().firstOrNull { it.subscriptionId == phoneSubscriptionId }
                ?: getSimList().firstOrNull { sdkSubscription ->
                    sdkSubscription.mcc == phoneSimSubscription.mcc &&
                            sdkSubscription.mnc == phoneSimSubscription.mnc &&
                            sdkSubscription.countryIso == phoneSimSubscription.countryIso &&
                            sdkSubscription.carrierName == phoneSimSubscription.carrierName
                }?.apply {
                    // The id rewrite runs only on this operator-field match, not on the
                    // subscription-id or mnc-only matches.
                    this@SimSubscriptionRepository.updateSubscriptionIdWithoutPermission(
                        subscription = this,
                        phoneSimSubscription = phoneSimSubscription
                    )
                }
                ?: getSimList().firstOrNull { it.mnc == phoneSimSubscription.mnc }
        }

        // Both wrappers receive the same lambdas, so data, voice, network mode and opt-in answers
        // are computed identically for registered and unregistered SIMs.
        return if (accountDataSubscription != null) {
            RegisteredSimSubscription(
                phoneSimSubscription = phoneSimSubscription,
                sdkSubscription = accountDataSubscription,
                isSimDataSubscription = isSimDataSubscription,
                isSimVoiceSubscription = isSimVoiceSubscription,
                getCurrentNetworkMode = networkModeProvider,
                getOptInStatus = ::isOptInCached
            )
        } else {
            UnregisteredSimSubscription(
                phoneSimSubscription = phoneSimSubscription,
                accountExtraData = getCurrentExtraData(),
                isSimDataSubscription = isSimDataSubscription,
                isSimVoiceSubscription = isSimVoiceSubscription,
                getCurrentNetworkMode = networkModeProvider,
                getOptInStatus = ::isOptInCached
            )
        }
    }

    /**
     * The first call fetches and stores the status; a false result is cached too, since only null
     * triggers a new fetch until reset.
     */
    private fun isOptInCached(): Boolean {
        return cachedOptIn ?: run {
            getCurrentOptInStatus().apply {
                cachedOptIn = this
            }
        }
    }

    /**
     * simId, carrierName and displayName are copied once at construction from the device entry
     * with the same simId, or empty when none matches; all other fields read the wrapped SIM live.
     */
    private class FallbackPhoneSimSubscription(
        rawPhoneSubscriptionList: List<SimInfo>,
        private val phoneSimSubscription: SimInfo
    ): SimInfo {
        /**
         * This wrapper is only built when the wrapped simId is empty, so this looks for a device
         * SIM whose simId is empty as well.
         */
        private val matchedSim = rawPhoneSubscriptionList.firstOrNull { it.simId == phoneSimSubscription.simId }
        override val simId: String = matchedSim?.simId ?: ""
        override val carrierName: String = matchedSim?.carrierName ?: ""
        override val displayName: String = matchedSim?.displayName ?: ""
        override val subscriptionId: Int get() = phoneSimSubscription.subscriptionId
        override fun isEnabled(): Boolean? = phoneSimSubscription.isEnabled()
        override val slotIndex: Int get() = phoneSimSubscription.slotIndex
        override val mcc: Int get() = phoneSimSubscription.mcc
        override val mnc: Int get() = phoneSimSubscription.mnc
        override val countryIso: String get() = phoneSimSubscription.countryIso
        override val iccId: String get() = phoneSimSubscription.iccId
        override val tintColor: Int get() = phoneSimSubscription.tintColor
        override val simState: SimState get() = phoneSimSubscription.simState
    }

    /**
     * Account fields come from the extra data captured when the wrapper was built, and device
     * fields come from the phone SIM on each read.
     */
    private class UnregisteredSimSubscription(
        private val phoneSimSubscription: SimInfo,
        private val accountExtraData: AccountExtraDataReadable,
        private val isSimDataSubscription: (Int) -> Boolean,
        private val isSimVoiceSubscription: (Int) -> Boolean,
        private val getCurrentNetworkMode: (Int) -> RadioNetworkType,
        private val getOptInStatus: () -> Boolean
    ): AccountData2, SdkSubscription, SimInfo {
        override val relationWeplanDeviceId: Int get() = accountExtraData.relationWeplanDeviceId
        override val isOptIn: Boolean get() = getOptInStatus()
        override val weplanAccountId: Int get() = accountExtraData.weplanAccountId
        override val relationLinePlanId: Int get() = accountExtraData.relationLinePlanId
        override val subscriptionId: Int get() = phoneSimSubscription.subscriptionId
        override val displayName: String get() = phoneSimSubscription.displayName
        override val simId: String get() = phoneSimSubscription.simId
        override val iccId: String get() = phoneSimSubscription.iccId
        override val carrierName: String get() = phoneSimSubscription.carrierName
        override val mcc: Int get() = phoneSimSubscription.mcc
        override val mnc: Int get() = phoneSimSubscription.mnc
        override val countryIso: String get() = phoneSimSubscription.countryIso
        override val isDataSubscription: Boolean get() = isSimDataSubscription(subscriptionId)
        override fun isEnabled(): Boolean? = phoneSimSubscription.isEnabled()
        override val isActive: Boolean get() = isSimVoiceSubscription(subscriptionId)
        override val slotIndex: Int get() = phoneSimSubscription.slotIndex
        override val networkType: RadioNetworkType get() = getCurrentNetworkMode(slotIndex)
        override val tintColor: Int get() = phoneSimSubscription.tintColor
        /**
         * Without a stored record no coverage exists, so both coverage values are always unknown.
         */
        override val cellCoverage: CoverageType get() = CoverageType.COVERAGE_UNKNOWN
        override val networkCoverage: CoverageType get() = CoverageType.COVERAGE_UNKNOWN
        override val simState: SimState get() = phoneSimSubscription.simState
        override val creationDate: WeplanDate get() = accountExtraData.creationDate
    }

    /**
     * Account and coverage fields come from the stored record and device fields from the phone
     * SIM, while isOptIn goes through the shared cache instead of the record.
     */
    private class RegisteredSimSubscription(
        private val phoneSimSubscription: SimInfo,
        private val sdkSubscription: AccountData2,
        private val isSimDataSubscription: (Int) -> Boolean,
        private val isSimVoiceSubscription: (Int) -> Boolean,
        private val getCurrentNetworkMode: (Int) -> RadioNetworkType,
        private val getOptInStatus: () -> Boolean
    ): SimInfo, CoverageInfo, SdkSubscription {
        override val isOptIn: Boolean get() = getOptInStatus()
        override val weplanAccountId: Int get() = sdkSubscription.weplanAccountId
        override val relationWeplanDeviceId: Int get() = sdkSubscription.relationWeplanDeviceId
        override val relationLinePlanId: Int get() = sdkSubscription.relationLinePlanId
        override val subscriptionId: Int get() = phoneSimSubscription.subscriptionId
        override val displayName: String get() = phoneSimSubscription.displayName
        override val simId: String get() = phoneSimSubscription.simId
        override val iccId: String get() = phoneSimSubscription.iccId
        override val carrierName: String get() = phoneSimSubscription.carrierName
        override val mcc: Int get() = phoneSimSubscription.mcc
        override val mnc: Int get() = phoneSimSubscription.mnc
        override val countryIso: String get() = phoneSimSubscription.countryIso
        override val isDataSubscription: Boolean get() = isSimDataSubscription(subscriptionId)
        override fun isEnabled(): Boolean? = phoneSimSubscription.isEnabled()
        override val isActive: Boolean get() = isSimVoiceSubscription(subscriptionId)
        override val slotIndex: Int get() = phoneSimSubscription.slotIndex
        override val networkType: RadioNetworkType get() = getCurrentNetworkMode(slotIndex)
        override val tintColor: Int get() = phoneSimSubscription.tintColor
        override val cellCoverage: CoverageType get() = sdkSubscription.cellCoverage
        override val networkCoverage: CoverageType get() = sdkSubscription.networkCoverage
        override val simState: SimState get() = phoneSimSubscription.simState
        override val creationDate: WeplanDate get() = sdkSubscription.creationDate
    }

    // Newest creation date first
    private class CreationDateComparator: Comparator<AccountData2> {
        /**
         * Arguments are swapped to reverse the order: a at 100 ms and b at 200 ms gives a positive
         * result, so b sorts first.
         */
        override fun compare(a: AccountData2, b: AccountData2): Int {
            return compareValues(b.creationDate.millis, a.creationDate.millis)
        }
    }

    /**
     * Extra data for records created by updateDeviceSims, pairing the account id with the slot's
     * device and line plan ids.
     */
    private class DeviceAccountExtraData(
        private val accountId: Int,
        private val simSlotInfo: SimSlotInfo
    ): AccountExtraDataReadable {
        override val weplanAccountId: Int get() = accountId
        override val relationWeplanDeviceId: Int get() = simSlotInfo.relationWeplanDeviceId
        override val relationLinePlanId: Int get() = simSlotInfo.relationLinePlanId
        /**
         * Opt-in takes the empty subscription's default instead of the current status.
         */
        override val isOptIn: Boolean get() = SdkSubscription.EmptySimSubscription.isOptIn
        /**
         * Fixed when the object is built, unlike the other fields, which read through on each
         * access.
         */
        override val creationDate: WeplanDate = WeplanDateUtils.now()
    }

}
