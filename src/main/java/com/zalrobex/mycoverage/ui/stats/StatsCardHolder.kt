/*
 * Fills one RecyclerView card with a SIM's current service state and signal reading. updateInfo is
 * the only entry point: it finds the stored cell stat whose cell id matches the event's cell
 * identity, then fills the SIM header, then the identity and coverage rows, and last the signal
 * rows. Identity and signal rows are picked by cell technology (LTE, WCDMA, GSM); any other case
 * shows the shared N/A text. Every formatted value goes through an HTML string resource and is
 * turned into Spanned before it is shown.
 */
package com.zalrobex.mycoverage.ui.stats

import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.commons.OSVersionUtils
import com.zalrobex.sdk.stats.domain.SdkResourcesController
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellGsmIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellWcdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat
import com.zalrobex.sdk.stats.resources.event.SimEventStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.RadioStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.domain.sim.SimStat

/**
 * The view parameter defaults to a fresh inflation of stats_card_layout with attachToRoot set to
 * false, because RecyclerView attaches holder views itself.
 */
class StatsCardHolder(parent: ViewGroup, view: View = LayoutInflater.from(parent.context).inflate(R.layout.stats_card_layout, parent, false)) : RecyclerView.ViewHolder(view) {

    private val context: Context = parent.context

    /**
     * Each view is looked up lazily on first access, so findViewById runs at most once per field
     * for the life of the holder.
     */
    private val cellId: TextView by lazy { view.findViewById<TextView>(R.id.cellId) }
    private val cellDbm: TextView by lazy { view.findViewById<TextView>(R.id.cellDbm) }
    private val cellType: TextView by lazy { view.findViewById<TextView>(R.id.cellType) }
    private val cellIdentity: TextView by lazy { view.findViewById<TextView>(R.id.cellIdentity) }
    private val cellSignal: TextView by lazy { view.findViewById<TextView>(R.id.cellSignal) }
    private val cellDataCoverage: TextView by lazy { view.findViewById<TextView>(R.id.cellDataCoverage) }
    private val cellVoiceCoverage: TextView by lazy { view.findViewById<TextView>(R.id.cellVoiceCoverage) }

    private val simLogo: ImageView by lazy { view.findViewById<ImageView>(R.id.simLogo) }
    private val simSlot: TextView by lazy { view.findViewById<TextView>(R.id.simSlot) }
    private val simOperator: TextView by lazy { view.findViewById<TextView>(R.id.simOperatorName) }


    /**
     * When the event has no cell identity, nothing is updated and the card keeps whatever it
     * showed before. A null signalStat is allowed: the dBm field then shows a bold "--" and the
     * signal row shows N/A.
     */
    fun updateInfo(eventStat: SimEventStat<ServiceStateStat>, signalStat: CellSignalStat?) {
        val subscriptionId = eventStat.simInfo.subscriptionId

        eventStat.event.cellIdentity?.also { identityStat ->
            //get the stored cell info of the current subscription matching this cell
            val cellStatList = SdkResourcesController.getRepositoryProvider().getCellStatRepository().getCurrent(subscriptionId)
            // singleOrNull gives null when no stored cell has this id and also when more than one
            // does. Otherwise the stat is cast to the subclass for its type, and any other type
            // becomes UnknownCellStat.
            val matchingCellStat = cellStatList.singleOrNull { it.identity.cellId == identityStat.cellId }?.let {
                when (it.type) {
                    CellTypeStat.GSM -> it as CellStat.GsmCellStat
                    CellTypeStat.WCDMA -> it as CellStat.WcdmaCellStat
                    CellTypeStat.LTE -> it as CellStat.LteCellStat
                    else -> CellStat.UnknownCellStat
                }
            }

            // The order of these calls matters. updateServiceStateInfo resets the signal row to
            // N/A, and updateCellSignalStrength then overwrites it, so the signal update has to
            // run last. The identity rows come from the stored cell stat, while the coverage rows
            // come from the event.
            updateSubscriptionInfo(eventStat.simInfo)
            updateServiceStateInfo(matchingCellStat!!.identity, eventStat.event)
            updateCellSignalStrength(signalStat)
        }
    }

    private fun updateSubscriptionInfo(simStat: SimStat) {
        if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
            simLogo.imageTintList = ColorStateList.valueOf(simStat.getTintColor());
        }
        // slotIndex is zero-based and is shown one-based, so slot 0 appears as "1".
        simSlot.text = (simStat.slotIndex + 1).toString()
        // The codes are zero-padded before formatting, so mcc 1 and mnc 5 are shown as "001" and
        // "05".
        simOperator.text = context.resources.getString(R.string.sim_carrier, simStat.carrierName, simStat.mcc.toMccString(), simStat.mnc.toMncString()).toSpannedText()
    }

    private fun updateServiceStateInfo(identity: CellIdentityStat, serviceStateStat: ServiceStateStat) {
        // Both the numeric cell id and nonEncriptedCellId are passed to the same string resource.
        cellId.text = cellId.resources.getString(R.string.cell_identity_id, identity.cellId.toString(), identity.nonEncriptedCellId).toSpannedText()
        cellType.text = identity.type.readableName

        // The identity is cast to the subclass named by its type, and each technology fills
        // cellIdentity with its own set of fields.
        when(identity.type) {
            CellTypeStat.LTE -> showLteCellIdentityInfo(identity as CellLteIdentityStat)
            CellTypeStat.WCDMA -> showWcdmaCellIdentityInfo(identity as CellWcdmaIdentityStat)
            CellTypeStat.GSM -> showGsmCellIdentityInfo(identity as CellGsmIdentityStat)
            else -> {
                cellIdentity.text = NOT_AVAILABLE
            }
        }

        // This placeholder holds only until updateCellSignalStrength replaces it in the same
        // updateInfo pass.
        cellSignal.text = NOT_AVAILABLE

        // Data and voice coverage each show a coverage value together with its radio technology,
        // both as readable names.
        cellDataCoverage.text = context.resources.getString(R.string.cell_data_coverage, serviceStateStat.dataCoverage.toReadable(), serviceStateStat.dataRadioTechnology.toReadable()).toSpannedText()
        cellVoiceCoverage.text = context.resources.getString(R.string.cell_voice_coverage, serviceStateStat.voiceCoverage.toReadable(), serviceStateStat.voiceRadioTechnology.toReadable()).toSpannedText()
    }

    private fun showLteCellIdentityInfo(lteCellIdentity: CellLteIdentityStat) {
        var earfcn = NOT_AVAILABLE
        val bandwidth = NOT_AVAILABLE
        // earfcn is read only on API 24 (N) and above, and stays N/A below that. bandwidth is N/A
        // in every case.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            earfcn = lteCellIdentity.earfcn.toString()
        }

        cellIdentity.text = context.resources.getString(R.string.cell_identity_lte, lteCellIdentity.mcc.toMccString(), lteCellIdentity.mnc.toMncString(), lteCellIdentity.tac.toString(), lteCellIdentity.pci.toString(), earfcn, bandwidth).toSpannedText()
    }

    private fun showWcdmaCellIdentityInfo(wcdmaCellIdentity: CellWcdmaIdentityStat) {
        var uarfcn = NOT_AVAILABLE
        // uarfcn is read only on API 24 and above; on older devices it stays N/A.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uarfcn = wcdmaCellIdentity.uarfcn.toString()
        }

        cellIdentity.text = context.resources.getString(R.string.cell_identity_wcdma, wcdmaCellIdentity.mcc.toMccString(), wcdmaCellIdentity.mnc.toMncString(), wcdmaCellIdentity.lac.toString(), wcdmaCellIdentity.psc.toString(), uarfcn).toSpannedText()
    }

    private fun showGsmCellIdentityInfo(gsmCellIdentity: CellGsmIdentityStat) {
        var arfcn = NOT_AVAILABLE
        var bsic = NOT_AVAILABLE
        // arfcn and bsic share the same API 24 check, so on older devices both stay N/A.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            arfcn = gsmCellIdentity.arfcn.toString()
            bsic = gsmCellIdentity.bsic.toString()
        }

        cellIdentity.text = context.resources.getString(R.string.cell_identity_wcdma, gsmCellIdentity.mcc.toMccString(), gsmCellIdentity.mnc.toMncString(), gsmCellIdentity.lac.toString(), bsic, arfcn).toSpannedText()
    }

    private fun updateCellSignalStrength(cellSignalStrength: CellSignalStat?) {
        // With a signal, this shows its dbm through cell_dbm. Without one, it shows a bold "--".
        cellDbm.text = (cellSignalStrength?.let { context.resources.getString(R.string.cell_dbm, cellSignalStrength.dbm.toString()).toSpannedText() }
                ?: context.resources.getString(R.string.bold_text,"--").toSpannedText())

        // The branch is chosen by the runtime subclass. LTE passes a fixed N/A in its fifth slot,
        // GSM passes N/A for both of its values, and null or any other subclass gives plain N/A.
        // Unreported values go through toSignalString.
        cellSignal.text = when (cellSignalStrength) {
            is CellLteSignalStat -> context.resources.getString(R.string.cell_signal_lte,
                    cellSignalStrength.rsrp.toSignalString(),
                    cellSignalStrength.rsrq.toSignalString(),
                    cellSignalStrength.rssnr.toSignalString(),
                    cellSignalStrength.cqi.toSignalString(),
                    NOT_AVAILABLE,
                    cellSignalStrength.timingAdvance.toSignalString()).toSpannedText()
            is CellWcdmaSignalStat -> context.resources.getString(R.string.cell_signal_wcdma,
                    cellSignalStrength.rssi.toSignalString(),
                    cellSignalStrength.rscp.toSignalString(),
                    cellSignalStrength.ecNo.toSignalString()).toSpannedText()
            is CellGsmSignalStat -> context.resources.getString(R.string.cell_signal_gsm,
                    NOT_AVAILABLE,
                    NOT_AVAILABLE)
                    .toSpannedText()

            else -> {
                NOT_AVAILABLE
            }
        }
    }

    // Int.MAX_VALUE marks a signal value that is not reported
    private fun Int.toSignalString() = when(this) {
        Int.MAX_VALUE -> NOT_AVAILABLE
        else -> this.toString()
    }

    /**
     * On API 24 and above this uses FROM_HTML_MODE_COMPACT; older devices use the single-argument
     * fromHtml.
     */
    private fun String.toSpannedText(): Spanned = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
        else -> Html.fromHtml(this)
    }

    /**
     * Pads to at least three digits, so 7 becomes "007". Longer values are left as they are, so
     * 310 stays "310".
     */
    private fun Int.toMccString() = this.toString().padStart(3, '0')

    /**
     * Pads to at least two digits, so 5 becomes "05", while a three-digit mnc such as 260 is left
     * unchanged.
     */
    private fun Int.toMncString() = this.toString().padStart(2, '0')

    /**
     * Both toReadable helpers just return readableName, which lets the coverage lines read the
     * same for either kind of value.
     */
    private fun CoverageStat.toReadable() = readableName

    private fun RadioStat.toReadable() = readableName

    companion object {
        /**
         * One shared placeholder for any value that is missing, unreported or not read on this API
         * level.
         */
        private const val NOT_AVAILABLE = "N/A"
    }
}
