/*
 * Reconciles the SIMs the phone reports with the SIM records the SDK keeps, matching the two only
 * by simId. deviceSims gives the phone side and getSimList the SDK side. unmatchedPhoneSims lists
 * the phone SIMs the SDK lacks, and phoneSubscriptions pairs each phone SIM with its SDK record.
 * isSimSyncReady reads the unmatched list off the calling thread with a one second wait.
 */
package com.zalrobex.weplansdk

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.logger.Logger
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

interface SimRepository : SdkSimRepository {

    val deviceSims: List<SimInfo>

    /**
     * Phone sims with a sim id that is not yet among the sdk sims
     */
    val unmatchedPhoneSims: List<SimInfo>
        get() {
            // Ids are collected once, and phone SIMs with an empty simId are dropped, so they
            // never count as unmatched.
            val sdkSimList = getSimList().map { it.simId }
            return deviceSims
                .filter { phoneSim -> phoneSim.simId.isNotEmpty() && !sdkSimList.contains(phoneSim.simId) }
        }

    val phoneSubscriptions: List<PhoneSubscription>
        get() {
            val deviceSims = deviceSims
            val sdkSimList = getSimList()
            val result = mutableListOf<PhoneSubscription>()

            // Every phone SIM yields one entry in phone order, with a null SDK side when no id
            // matches. SDK records without a phone SIM are left out, and if two share an id the
            // first wins.
            deviceSims.forEach { phoneSim ->
                val sdkSim = sdkSimList.firstOrNull { it.simId == phoneSim.simId }

                result.add(
                    MergedSimInfo(
                        phoneSim = phoneSim,
                        sdkSim = sdkSim
                    )
                )
            }

            return result
        }

    @Deprecated("Remove when refactoring phoneCall Kpi")
    fun isDualSim(): Boolean

    /**
     * Checks the phone sims that are not yet synced, waiting up to one second for them
     * @return true if there are none or any of them is not in Ready state
     */
    fun isSimSyncReady(): Boolean {
        val deferred = CountDownLatch(1)
        var retrieved = false
        var pendingSims: List<SimInfo> = emptyList()
        doAsync {
            pendingSims = unmatchedPhoneSims
            retrieved = true
            deferred.countDown()
        }

        // The wait ends on countDown or after one second; its result is ignored, and the retrieved
        // flag decides instead.
        deferred.await(1, TimeUnit.SECONDS)

        // On timeout the list is computed again on the calling thread, so the answer still comes
        // from the current SIM lists.
        if (!retrieved) {
            pendingSims = unmatchedPhoneSims
        }

        if (pendingSims.isNotEmpty()) {
            // With two pending SIMs, one Ready and one in any other state, this is true; with both
            // Ready it is false and the method returns false.
            val anySimNotReady = pendingSims.firstOrNull { it.simState != SimState.Ready } != null
            var simLog = "Sims checking for sync [$anySimNotReady]:\n"
            pendingSims.forEach {
                simLog += " - Slot: ${it.slotIndex}, Carrier: ${it.carrierName}, simState: ${it.simState}"
            }
            Logger.Log.info(simLog)
            return anySimNotReady
        }
        return true
    }

    @Deprecated("Use SdkAccountRepository.updateAccount(sdkAccount: SdkAccount) instead")
    fun create(
        phoneSimSubscription: SimInfo,
        accountExtraData: AccountExtraDataReadable
    )

    /**
     * Getters read through to the phone SIM on each access, while the two relation ids come from
     * the SDK record and are null when there is none.
     */
    private class MergedSimInfo(
        private val phoneSim: SimInfo,
        private val sdkSim: AccountData2?
    ) : PhoneSubscription, SimInfo2 {

        override val isEnabled: Boolean? get() = phoneSim.isEnabled()
        override val slotIndex: Int get() = phoneSim.slotIndex
        override val countryIso: String get() = phoneSim.countryIso
        override val displayName: String get() = phoneSim.displayName
        override val carrierName: String get() = phoneSim.carrierName
        override val iccId: String get() = phoneSim.iccId
        override val mcc: Int get() = phoneSim.mcc
        override val mnc: Int get() = phoneSim.mnc
        override val subscriptionId: Int get() = phoneSim.subscriptionId
        override val relationLinePlanId: Int? get() = sdkSim?.relationLinePlanId
        override val relationWeplanDeviceId: Int? get() = sdkSim?.relationWeplanDeviceId
    }
}
