/*
 * Shows one SIM's cell status: SIM subscription details, service-state coverage, the serving
 * cell's identity and signal, and a list of neighbouring cells. Snapshots arrive through
 * updateSimSnapshot, which posts applySimSnapshot to the main looper; that binds the subscription,
 * then the service state, then clears the dBm field. loadNeighbouringCells reads cells for the
 * stored sdkSubscription inside doAsync and hands the results to NeighbouringCellsUpdater through
 * uiThread. That updater binds the best cell's signal, and uses its identity only when the service
 * state gave none. sdkSubscription and currentCellIdentity are the shared state between these
 * paths, so neighbour loading should follow at least one snapshot, or it runs against
 * EmptySimSubscription and UnknownCellIdentity.
 */
package com.zalrobex.weplansdk

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.text.Html
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary.SecondaryCell
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger

/**
 * Suppresses the lint warning for literal strings passed to setText, such as "N/A" and "Identity:
 * $source".
 */
@SuppressLint("SetTextI18n")
class CellStatusView(context: Context) :
    FrameLayout(context) {

    companion object

    private val telephonyManager: TelephonyManager by lazy {
        context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    }

    /**
     * Stays null below Lollipop MR1, and bindSubscription's safe call then skips the slot,
     * operator and tint fields entirely.
     */
    private val subscriptionManager: SubscriptionManager? by lazy {
        if (OSVersionUtils.isGreaterOrEqualThanLollipopMR1()) {
            context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) as SubscriptionManager
        } else {
            null
        }
    }

    /**
     * Every view lookup is lazy, so it resolves on first use, after init has inflated the layout.
     * An eager findViewById here would run before the init block, which is declared later, and
     * would find nothing.
     */
    private val cellId by lazy { findViewById<TextView>(R.id.cellId) }
    private val cellDbm by lazy { findViewById<TextView>(R.id.cellDbm) }
    private val cellType by lazy { findViewById<TextView>(R.id.cellType) }
    private val cellIdentity by lazy { findViewById<TextView>(R.id.cellIdentity) }
    private val cellIdentityLabel by lazy { findViewById<TextView>(R.id.cellIdentityLabel) }
    private val cellSignal by lazy { findViewById<TextView>(R.id.cellSignal) }
    private val cellSignalSecondaryLabel by lazy { findViewById<TextView>(R.id.cellSignalSecondaryLabel) }
    private val cellSignalSecondary by lazy { findViewById<TextView>(R.id.cellSignalSecondary) }
    private val cellDataCoverage by lazy { findViewById<TextView>(R.id.cellDataCoverage) }
    private val cellVoiceCoverage by lazy { findViewById<TextView>(R.id.cellVoiceCoverage) }
    private val nrState by lazy { findViewById<TextView>(R.id.serviceNrState) }
    private val serviceStateData by lazy { findViewById<TextView>(R.id.serviceStateCommon) }
    private val rlp by lazy { findViewById<TextView>(R.id.rlpId) }
    private val simLogo by lazy { findViewById<ImageView>(R.id.simLogo) }
    private val simSlot by lazy { findViewById<TextView>(R.id.simSlot) }
    private val simOperator by lazy { findViewById<TextView>(R.id.simOperatorName) }
    private val simIccId by lazy { findViewById<TextView>(R.id.simIccId) }
    private val netConnectionType by lazy { findViewById<TextView>(R.id.netConnectionType) }
    private val preferredNetwork by lazy { findViewById<TextView>(R.id.preferredNetwork) }

    /**
     * Written only by bindSubscription and read by loadNeighbouringCells to choose which
     * subscription repository supplies cells.
     */
    private var sdkSubscription: SdkSubscription = SdkSubscription.EmptySimSubscription
    /**
     * Set by bindServiceState, falling back to UnknownCellIdentity when the snapshot has no
     * identity. It decides which cell is excluded from the neighbour list and whether neighbour
     * data may overwrite the identity views.
     */
    private var currentCellIdentity: CellIdentity2 = CellIdentity2.UnknownCellIdentity

    fun getCurrentCellIdentity(): CellIdentity2 {
        return currentCellIdentity
    }

    private val neighbouringCellRecyclerView by lazy { findViewById<RecyclerView>(R.id.neighbouringCellRecyclerView) }

    /**
     * Creating the adapter also attaches it to the RecyclerView, so the list gets its adapter only
     * when the first neighbour results are delivered.
     */
    private val neighbouringCellAdapter by lazy {
        NeighbourCellAdapter().run {
            neighbouringCellRecyclerView.adapter = this
            this
        }
    }

    /**
     * Carries the lists computed in loadNeighbouringCells onto the UI callback. It binds to the
     * view given at construction, and the invoke argument is not read.
     */
    private class NeighbouringCellsUpdater(
        private val cells: List<Cell<CellIdentity2, CellSignal>>,
        private val view: CellStatusView,
        private val secondaryCells: List<SecondaryCell<*, *>>
    ) : (CellStatusView) -> Unit {

        override fun invoke(it: CellStatusView) {
            // Prefer the cell matching the current identity, otherwise fall back to the best known cell
            val bestCell = cells.find {
                // A match needs both the same cell id as the current identity and a valid
                // identity. Otherwise findBestCell picks from the full list, and if that yields
                // null no cell is bound, though the adapter is still updated below.
                it.getCellId() == view.getCurrentCellIdentity().getCellId() && it.getIdentity().isValid()
            } ?: findBestCell(cells)

            bestCell?.also { cell ->
                view.bindCellDbm(cell.getSignalStrength())

                // Only LTE cells feed the secondary-signal views, and the cast relies on an LTE
                // type meaning the object is a Cell.Lte. For other types the secondary views keep
                // whatever they last showed.
                when (cell.getType()) {
                    CellType.LTE -> {
                        view.bindSecondarySignal((cell as Cell.Lte).getSecondaryCellSignal())
                    }
                    else -> {
                    }
                }

                // Identity from the service state takes priority. A neighbour cell's identity is
                // shown only when bindServiceState found none, and the label then reads "Identity:
                // Neighbouring cells".
                if (view.getCurrentCellIdentity() is CellIdentity2.UnknownCellIdentity) {
                    view.bindCellIdentityWithSource(cell.getIdentity(), "Neighbouring cells")
                }
            }

            // Runs whether or not a best cell was found, so the list always reflects the latest
            // read.
            view.neighbouringCellAdapter.updateCells(secondaryCells)
        }
    }

    /**
     * The async block reads sdkSubscription and currentCellIdentity when it runs, not when it is
     * scheduled, so a snapshot applied in between changes which cells are fetched and filtered.
     */
    fun loadNeighbouringCells() {
        doAsync {
            val cells = context.repositoryProvider()
                .getSubscriptionRepository(sdkSubscription)
                .getCells()
            // The serving cell is removed only from the neighbour list. For example, with a
            // current id of 42, a cell with id 42 is dropped from secondaryCells, but it stays in
            // cells so the updater can still match it as the best cell. Cells whose
            // toSecondaryCell returns null are also left out.
            val filteredCells = cells.filter { it.getCellId() != currentCellIdentity.getCellId() }
            val secondaryCells = filteredCells.mapNotNull { it.toSecondaryCell() }

            uiThread(NeighbouringCellsUpdater(cells, this@CellStatusView, secondaryCells))
        }
    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
     * which is what the lazy findViewById lookups search.
     */
    init {
        (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.cell_status_item, this, true)
    }

    /**
     * Returns false below Nougat even when READ_PHONE_STATE is granted, so on those versions the
     * SIM slot, operator and tint are never filled.
     */
    private fun hasPhoneStatePermission(): Boolean =
        OSVersionUtils.isGreaterOrEqualThanNougat() &&
            SdkPermissionChecker.isGranted(context, SdkPermission.READ_PHONE_STATE)

    /**
     * Pads on the left only, so 7 becomes "07" and formatThreeDigits turns 5 into "005", while
     * longer values such as 123 are left unchanged.
     */
    private fun Int.formatTwoDigits(): String = toString().padStart(2, '0')
    private fun Int.formatThreeDigits(): String = toString().padStart(3, '0')
    /**
     * Int.MAX_VALUE is Android's CellInfo.UNAVAILABLE marker, so a missing measurement shows "N/A"
     * instead of 2147483647.
     */
    private fun Int.formatSignalValue(): String = if (this == Int.MAX_VALUE) "N/A" else toString()

    /**
     * On N and later takeIf passes the string through to the compact-mode parse. Below N it yields
     * null, and the elvis falls back to the single-argument fromHtml.
     */
    private fun String.toHtml(): Spanned {
        return takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.N }?.let {
            Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
        } ?: Html.fromHtml(this)
    }

    /**
     * Reuses the WCDMA template, putting BSIC where the PSC goes and ARFCN where the UARFCN goes.
     * Both fields show "N/A" before Nougat.
     */
    private fun bindGsmIdentity(gsmCellIdentity: GsmCellIdentity) {
        val arfcn: String = if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            gsmCellIdentity.getArfcn().toString()
        } else {
            "N/A"
        }
        val bsic: String = if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            gsmCellIdentity.getBsic().toString()
        } else {
            "N/A"
        }

        cellIdentity.text = context.resources.getString(
            R.string.cell_identity_wcdma,
            gsmCellIdentity.getMcc().formatThreeDigits(),
            gsmCellIdentity.getMnc().formatTwoDigits(),
            gsmCellIdentity.getLac().toString(),
            bsic,
            arfcn
        ).toHtml()
    }

    /**
     * A null signal shows a bold "--" for dBm and, because null matches no is-branch, "N/A" for
     * the detailed signal. applySimSnapshot uses this to reset both fields.
     */
    private fun bindCellDbm(cellSignalStrength: CellSignal?) {
        cellDbm.text = (cellSignalStrength?.let {
            context.resources.getString(R.string.cell_dbm, it.getDbm().toString()).toHtml()
        } ?: context.resources.getString(R.string.bold_text, "--").toHtml())

        val cellSignalFormatted = when (cellSignalStrength) {
            is LteSignalData -> {
                context.resources.getString(R.string.cell_signal_lte,
                    cellSignalStrength.getRsrp().formatSignalValue(),
                    cellSignalStrength.getRsrq().formatSignalValue(),
                    cellSignalStrength.getRssnr().formatSignalValue(),
                    cellSignalStrength.getCqi().formatSignalValue(),
                    cellSignalStrength.getRssi().formatSignalValue(),
                    cellSignalStrength.getTimingAdvance().formatSignalValue()
                ).toHtml()
            }
            is WcdmaSignalData -> {
                context.resources.getString(R.string.cell_signal_wcdma,
                    cellSignalStrength.getRssi().formatSignalValue(),
                    cellSignalStrength.getRscp().formatSignalValue(),
                    cellSignalStrength.getEcNo().formatSignalValue()
                ).toHtml()
            }
            is GsmSignalData -> {
                context.resources.getString(R.string.cell_signal_gsm,
                    cellSignalStrength.getRssi().formatSignalValue(),
                    cellSignalStrength.getRssi().formatSignalValue()
                ).toHtml()
            }
            is NrSignalData -> {
                // NR detail is only formatted on Q and later. Otherwise, like the else branch, it
                // yields a plain String, which is why the result is assigned as a general
                // CharSequence.
                if (OSVersionUtils.isGreaterOrEqualThanQ()) {
                    context.resources.getString(R.string.cell_signal_nr,
                        cellSignalStrength.getCsiRsrp().formatSignalValue(),
                        cellSignalStrength.getCsiRsrq().formatSignalValue(),
                        cellSignalStrength.getCsiSinr().formatSignalValue(),
                        cellSignalStrength.getSsRsrp().formatSignalValue(),
                        cellSignalStrength.getSsRsrq().formatSignalValue(),
                        cellSignalStrength.getSsSinr().formatSignalValue()
                    ).toHtml()
                } else {
                    "N/A"
                }
            }
            else -> "N/A"
        }

        cellSignal.text = cellSignalFormatted
    }

    /**
     * EARFCN needs Nougat and the bandWidth slot needs Pie; on older versions each shows "N/A".
     */
    private fun bindLteIdentity(lteCellIdentity: LteCellIdentity) {
        val earfcn: String = if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            lteCellIdentity.getEarfcn().toString()
        } else {
            "N/A"
        }
        val bandWidth: String = if (OSVersionUtils.isGreaterOrEqualThanPie()) {
            lteCellIdentity.signalStrength.toString()
        } else {
            "N/A"
        }

        // Builds the band text with joinToString's default ", " separator. For example, bandNumber
        // 3, a duplex mode named FDD, bandwidth 20 and channels 1300 and 1400 give "3/FDD (20)
        // [1300, 1400]".
        val bandText = lteCellIdentity.band.let { band ->
            "${band.bandNumber}/${band.duplexMode.name} (${band.bandwidth}) [${band.channels.joinToString { it.toString() }}]"
        }

        cellIdentity.text = context.resources.getString(
            R.string.cell_identity_lte,
            lteCellIdentity.getMcc().formatThreeDigits(),
            lteCellIdentity.getMnc().formatTwoDigits(),
            lteCellIdentity.getTac().toString(),
            lteCellIdentity.getPci().toString(),
            earfcn,
            bandText,
            bandWidth
        ).toHtml()
    }

    /**
     * Unlike the other identity binders, MCC and MNC are not zero-padded here. Callers reach this
     * only on Q and later.
     */
    private fun bindNrIdentity(nrCellIdentity: NrCellIdentity) {
        cellIdentity.text = context.resources.getString(
            R.string.cell_identity_nr,
            nrCellIdentity.getMcc().toString(),
            nrCellIdentity.getMnc().toString(),
            nrCellIdentity.getNci().toString(),
            nrCellIdentity.getTac().toString(),
            nrCellIdentity.getPci().toString(),
            nrCellIdentity.earfcn.toString()
        ).toHtml()
    }

    private fun bindWcdmaIdentity(wcdmaCellIdentity: WcdmaCellIdentity) {
        val uarfcn: String = if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
            wcdmaCellIdentity.getUarfcn().toString()
        } else {
            "N/A"
        }

        cellIdentity.text = context.resources.getString(
            R.string.cell_identity_wcdma,
            wcdmaCellIdentity.getMcc().formatThreeDigits(),
            wcdmaCellIdentity.getMnc().formatTwoDigits(),
            wcdmaCellIdentity.getLac().toString(),
            wcdmaCellIdentity.getPsc().toString(),
            uarfcn
        ).toHtml()
    }

    /**
     * Sets the type text, fills the identity text by concrete identity subtype, and records in the
     * label whether the data came from ServiceState or from neighbouring cells. Unknown subtypes
     * show "N/A".
     */
    private fun bindCellIdentityWithSource(identity: CellIdentity2, source: String) {
        cellType.text = identity.getType().toString()

        when (identity) {
            is LteCellIdentity -> bindLteIdentity(identity)
            is WcdmaCellIdentity -> bindWcdmaIdentity(identity)
            is GsmCellIdentity -> bindGsmIdentity(identity)
            is NrCellIdentity -> {
                if (OSVersionUtils.isGreaterOrEqualThanQ()) {
                    bindNrIdentity(identity)
                } else {
                    cellIdentity.text = "N/A"
                }
            }
            else -> cellIdentity.text = "N/A"
        }

        cellIdentityLabel.text = "Identity: $source"
    }

    /**
     * Can be called from any thread. Posting to the main looper keeps all view writes on the UI
     * thread, and snapshots are applied in the order they are posted.
     */
    fun updateSimSnapshot(detailedServiceStateSdkSimSnapshot: SdkDataBridge) {
        Handler(Looper.getMainLooper()).post {
            applySimSnapshot(detailedServiceStateSdkSimSnapshot)
        }
    }

    /**
     * Order matters: bindSubscription stores the subscription, bindServiceState sets
     * currentCellIdentity, and both of these are needed before loadNeighbouringCells.
     * bindCellDbm(null) then resets the dBm and signal fields until neighbour data arrives.
     */
    private fun applySimSnapshot(detailedServiceStateSdkSimSnapshot: SdkDataBridge) {
        detailedServiceStateSdkSimSnapshot.let {
            bindSubscription(it.sdkSubscription)
            bindServiceState(it)
            bindCellDbm(null)
            // The listener is replaced on every snapshot, so a click always acts on the latest
            // snapshot. Below Q no listener is set, and any earlier one stays.
            if (OSVersionUtils.isGreaterOrEqualThanQ()){
                simLogo.setOnClickListener { view ->
                    showNotificationInfo(it, view)
                }
            }
        }

        Logger.Log.tag("CellStatusSlotViewPagerAdapter").info("Info updated!")
    }

    /**
     * Toggles the notification for this snapshot: it hides it if ServiceStateNotifier reports that
     * it is showing, otherwise shows it. A new notifier is built on the application context for
     * each click.
     */
    private fun showNotificationInfo(sdkSimSnapshot: SdkDataBridge, anchor: View) {
        Logger.info("Showing notification info")
        val notifier = ServiceStateNotifier(context.applicationContext)
        if (notifier.isNotifying(sdkSimSnapshot)) {
            notifier.hideNotification(sdkSimSnapshot)
        } else {
            notifier.showNotification(sdkSimSnapshot)
        }
    }

    /**
     * Both secondary views become visible only for NR data on Q and later. The label text is set
     * in every case, with an empty type name when the data is null, and the value view is hidden
     * again below for anything that is not NR.
     */
    private fun bindSecondarySignal(secondarySignalData: CellSignal?) {
        Logger.info("Updating Cell Lte with secondary signal info")

        when {
            secondarySignalData is NrSignalData && OSVersionUtils.isGreaterOrEqualThanQ() -> {
                cellSignalSecondaryLabel.visibility = View.VISIBLE
                cellSignalSecondary.visibility = View.VISIBLE
            }
            else -> {
                cellSignalSecondaryLabel.visibility = View.GONE
                cellSignalSecondary.visibility = View.GONE
            }
        }

        cellSignalSecondaryLabel.text = context.resources.getString(
            R.string.cell_signal_secondary, secondarySignalData?.getType()?.name ?: ""
        ).toHtml()

        when (secondarySignalData) {
            is NrSignalData -> {
                if (OSVersionUtils.isGreaterOrEqualThanQ()) {
                    cellSignalSecondary.text = context.resources.getString(
                        R.string.cell_signal_secondary_nr,
                        secondarySignalData.getCsiRsrp().formatSignalValue(),
                        secondarySignalData.getCsiRsrq().formatSignalValue(),
                        secondarySignalData.getCsiSinr().formatSignalValue(),
                        secondarySignalData.getSsRsrp().formatSignalValue(),
                        secondarySignalData.getSsRsrq().formatSignalValue(),
                        secondarySignalData.getSsSinr().formatSignalValue()
                    ).toHtml()
                } else {
                    cellSignalSecondary.visibility = View.GONE
                }
            }
            else -> cellSignalSecondary.visibility = View.GONE
        }
    }

    /**
     * currentCellIdentity is updated first so later neighbour loading sees it. When the snapshot
     * has no identity, only the cell-id field switches to its not-available text; the type,
     * identity and label views keep their previous content.
     */
    private fun bindServiceState(extendedServiceStateInfo: CellCoverageInfo) {
        currentCellIdentity = extendedServiceStateInfo.getCellIdentity() ?: CellIdentity2.UnknownCellIdentity

        cellId.text = extendedServiceStateInfo.getCellIdentity()?.let {
            cellId.resources.getString(R.string.cell_identity_id, it.getCellId().toString(), it.getNonEncriptedCellId()).toHtml()
        } ?: cellId.resources.getString(R.string.cell_identity_id_not_available).toHtml()

        extendedServiceStateInfo.getCellIdentity()?.let {
            bindCellIdentityWithSource(it, "ServiceState")
        }
        // Clears the detailed signal, since the service state carries no signal values; a
        // neighbour update can fill it in later.
        cellSignal.text = "N/A"

        nrState.text = context.resources.getString(
            R.string.nr_state_info,
            extendedServiceStateInfo.getNrState().name,
            extendedServiceStateInfo.nrFrequencyRange.name
        ).toHtml()

        // Each readableName is lowercased and then has its first character capitalised, so a value
        // of "LIMITED" is shown as "Limited".
        cellDataCoverage.text = context.resources.getString(
            R.string.cell_data_coverage,
            extendedServiceStateInfo.dataCoverageStatus.readableName.lowercase()
                .replaceFirstChar { it.uppercase() },
            extendedServiceStateInfo.getDataRadioTechnology().value,
            extendedServiceStateInfo.getDataCoverage().readableName.lowercase()
                .replaceFirstChar { it.uppercase() }
        ).toHtml()

        cellVoiceCoverage.text = context.resources.getString(
            R.string.cell_voice_coverage,
            extendedServiceStateInfo.voiceCoverageStatus.readableName.lowercase()
                .replaceFirstChar { it.uppercase() },
            extendedServiceStateInfo.getVoiceRadioTechnology().value,
            extendedServiceStateInfo.getVoiceCoverage().readableName.lowercase().replaceFirstChar { it.uppercase() }
        ).toHtml()

        val duplexMode = extendedServiceStateInfo.getDuplexMode().name
        val channel = extendedServiceStateInfo.getChannel().toString()
        val isCarrierAggregationEnabled = extendedServiceStateInfo.isCarrierAggregationEnabled().toString()
        // Drops unavailable entries before joining. For example, [20000, Int.MAX_VALUE, 10000]
        // becomes "20000, 10000", and a list with no valid entries becomes an empty string.
        val bandwidths = extendedServiceStateInfo.bandwidths
            .filter { it != Int.MAX_VALUE }.joinToString { it.toString() }
        serviceStateData.text = context.resources.getString(
            R.string.cell_service_state,
            duplexMode,
            channel,
            isCarrierAggregationEnabled,
            bandwidths
        ).toHtml()
    }

    private fun bindSubscription(
        sdkSubscription: SdkSubscription
    ) {
        // Stored before anything else so loadNeighbouringCells uses this subscription even when
        // the permission check below fails.
        this.sdkSubscription = sdkSubscription
        if (hasPhoneStatePermission()) {
            // When permission is missing, the manager is null or there is no active info for this
            // id, the slot, operator and tint keep their previous values.
            subscriptionManager?.getActiveSubscriptionInfo(sdkSubscription.getSubscriptionId())?.let {
                if (OSVersionUtils.isGreaterOrEqualThanLollipop()) {
                    simLogo.imageTintList = ColorStateList.valueOf(it.iconTint)
                }

                // simSlotIndex is zero-based, so slot 0 is displayed as "1".
                simSlot.text = (it.simSlotIndex + 1).toString()

                simOperator.text = context.resources.getString(
                    R.string.sim_carrier, it.carrierName, it.mcc.formatThreeDigits(), it.mnc.formatTwoDigits()
                ).toHtml()
            }
        }

        simIccId.text = context.resources.getString(
            R.string.sim_iccid, sdkSubscription.getSimId()
        ).toHtml()
        rlp.text = context.resources.getString(
            R.string.sim_rlp_rwd,
            sdkSubscription.getRelationLinePlanId().toString(),
            sdkSubscription.getRelationWeplanDeviceId().toString()
        ).toHtml()
        // The repository lookup for the connection type runs inline on the thread that called
        // bindSubscription, which is the main thread when reached through updateSimSnapshot.
        netConnectionType.text = context.resources.getString(
            R.string.log_base, "Subscription Type",
            context.repositoryProvider().getSubscriptionRepository(sdkSubscription).getSubscriptionInfo().getConnectionType().readableName
        ).toHtml()
        preferredNetwork.text = context.resources.getString(
            R.string.log_base, "Preferred Network",
            sdkSubscription.preferredNetworkMode.readableName
        ).toHtml()
    }
}
