package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.stats.domain.cell.CellEnvironmentStat
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.resources.repository.telephony.PhoneStateFlagsStat
import com.zalrobex.sdk.stats.resources.repository.telephony.SdkPhoneListenerStat
import com.zalrobex.sdk.stats.resources.repository.telephony.TelephonyRepositoryStat

/**
 * Converts data-source results into stat types. The data source is created on first use.
 */
class TelephonyRepository(
    context: Context, private val serviceDetector: CellStatusInfo
) : TelephonyRepositoryStat {

    private val telephonyProvider = lazy {
        TelephonyCellDataSource(
            context = context,
            serviceDetector = serviceDetector
        )
    }

    /**
     * Keeps one wrapper per SDK listener, so unlisten can remove the same object that listen
     * registered.
     */
    private val listenerMap = hashMapOf<SdkPhoneListenerStat, PhoneStateListener2>()

    private val telephonyProviderValue get() = telephonyProvider.value

    override fun getCells(): List<CellStat<CellIdentityStat, CellSignalStat>> {
        return telephonyProviderValue.getCells().map { it.toCellStat() }
    }

    override fun getCells(callback: (List<CellStat<CellIdentityStat, CellSignalStat>>) -> Unit) {
        telephonyProviderValue.getCells { callback(it.map { cell -> cell.toCellStat() }) }
    }

    override fun getCellEnvironment(): CellEnvironmentStat? {
        return telephonyProviderValue.getCellEnvironment()?.toCellEnvironmentStat()
    }

    /**
     * Reads straight from serviceDetector without creating the telephony data source.
     */
    override fun getSubscriptionId(): Int? {
        return serviceDetector.getSubscriptionId()
    }

    override fun listen(listener: SdkPhoneListenerStat, phoneStateFlags: List<PhoneStateFlagsStat>) {
        // A listener that is already known reuses its existing wrapper instead of getting a new
        // one.
        listenerMap.getOrPut(listener) { createListener(listener) }.let {
            telephonyProviderValue.addListener(
                listener = it,
                flags = phoneStateFlags.toPhoneStateFlags()
            )
        }
    }

    override fun unlisten(listener: SdkPhoneListenerStat) {
        // Listeners that were never registered are ignored.
        listenerMap[listener]?.let {
            listenerMap.remove(listener)
            telephonyProviderValue.removeListener(listener = it)
        }
    }

    /**
     * Forwards only service state changes, together with the cell identity carried by that state.
     */
    private fun createListener(listener: SdkPhoneListenerStat): PhoneStateListener2 =
        object : PhoneStateListener2 {
            override fun onServiceStateChanged2(serviceState: CellCoverageInfo) {
                listener.onServiceStateStat(
                    serviceState.toServiceStateStat(
                        serviceState.getCellIdentity()
                    )
                )
            }
        }

    /**
     * The exhaustive when stops compilation if a new PhoneStateFlagsStat value has no mapping.
     */
    private fun List<PhoneStateFlagsStat>.toPhoneStateFlags(): List<TelephonyEventKind> {
        return this.map {
            when (it) {
                PhoneStateFlagsStat.ServiceState -> TelephonyEventKind.ExtendedServiceState
            }
        }
    }
}
