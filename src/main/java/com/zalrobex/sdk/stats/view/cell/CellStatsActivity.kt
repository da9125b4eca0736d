/*
 * Gives subclass statistics screens a shared filter bar, with one checkbox for each radio
 * technology and a spinner that picks which signal measure to show. `onCreate` inflates the bar
 * into the base class's `topContainer` and then hooks up listeners, so that any change calls
 * `refreshData`. Subclasses read `cellTypeFilter` to decide which cells to keep and
 * `currentSignalStrengthFilter` to get the number to display. Both lambdas read the widgets each
 * time they run, so they only work once the bar has been inflated.
 */
package com.zalrobex.sdk.stats.view.cell

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.CheckBox
import android.widget.CompoundButton

import androidx.appcompat.widget.AppCompatSpinner
import androidx.recyclerview.widget.RecyclerView

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity

abstract class CellStatsActivity<DATA, ADAPTER: RecyclerView.Adapter<*>> : BaseStatsActivity<DATA, ADAPTER>() {

    /**
     * The position of each value in `spinnerValues` is the spinner position. The adapter labels
     * and `currentSignalStrengthFilter` both index this same list, so reordering it changes the
     * labels and the mapping together.
     */
    private enum class SignalStrengthTypes(val readableName: String) {
        DBM("dbm"),
        ASU("asu"),
        RSRP("rsrp (lte)"),
        RSSNR("rssnr (lte)"),
        CQI("cqi (lte)"),
        TA_LTE("ta (gsm, lte)"),
        RSCP("rscp (umts)"),
        RSSI("rssi (umts)"),
        ECNO("ecno (umts)"),
        BIT_ERROR_RATE("ber (gsm, umts)"),;

        companion object {
            val spinnerValues = listOf(
                DBM, ASU, RSRP, RSSNR, CQI, TA_LTE, RSCP, RSSI, ECNO, BIT_ERROR_RATE
            )
        }
    }

    /**
     * These lazy lookups only succeed after `addCellFilter` has inflated `cell_selector_view` into
     * the activity.
     */
    private val checkboxCdma: CheckBox by lazy { findViewById(R.id.cellCDMACheckbox) }
    private val checkboxGsm: CheckBox by lazy { findViewById(R.id.cellGSMCheckbox) }
    private val checkboxWcdma: CheckBox by lazy { findViewById(R.id.cellWCDMACheckbox) }
    private val checkboxLte: CheckBox by lazy { findViewById(R.id.cellLTECheckbox) }
    private val checkboxNr: CheckBox by lazy { findViewById(R.id.cellNRCheckbox) }

    /**
     * `activity` is captured because inside `apply` and the anonymous listener, `this` refers to
     * the spinner and the listener rather than the activity. The same end-aligned layout is used
     * for both the closed spinner and its dropdown rows.
     */
    private val spinner: AppCompatSpinner by lazy {
        val activity = this
        findViewById<AppCompatSpinner>(R.id.cellSignalStrengthSpinner).apply {
            adapter = ArrayAdapter(
                context,
                R.layout.simple_spinner_end_item,
                SignalStrengthTypes.spinnerValues
                    .map { it.readableName }).apply {
                setDropDownViewResource(R.layout.simple_spinner_end_item)
            }
            onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
                override fun onNothingSelected(p0: AdapterView<*>?) {}

                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    activity.refreshData()
                }
            }
        }
    }

    /**
     * UNKNOWN cells are always excluded. Each other type is kept only while its checkbox is
     * checked at the moment the filter is called.
     */
    val cellTypeFilter: (CellTypeStat) -> Boolean = {
        when (it) {
            CellTypeStat.UNKNOWN -> false
            CellTypeStat.CDMA -> checkboxCdma.isChecked
            CellTypeStat.GSM -> checkboxGsm.isChecked
            CellTypeStat.WCDMA -> checkboxWcdma.isChecked
            CellTypeStat.LTE -> checkboxLte.isChecked
            CellTypeStat.NR -> checkboxNr.isChecked
        }
    }

    /**
     * When a cell's technology does not report the chosen measure, the filter returns
     * `Int.MAX_VALUE`; for example, RSRP for a GSM signal. Timing advance and bit error rate try
     * two signal classes in turn. DBM falls to `else`, which always yields a non-positive value,
     * so a reading of 95 or -95 both become -95.
     */
    val currentSignalStrengthFilter: (CellSignalStat) -> Int = { signal ->
        when (SignalStrengthTypes.spinnerValues[spinner.selectedItemPosition]) {
            SignalStrengthTypes.ASU -> signal.asuLevel
            SignalStrengthTypes.RSRP -> (signal as? CellLteSignalStat)?.rsrp ?: Int.MAX_VALUE
            SignalStrengthTypes.RSSNR -> (signal as? CellLteSignalStat)?.rssnr ?: Int.MAX_VALUE
            SignalStrengthTypes.CQI -> (signal as? CellLteSignalStat)?.cqi ?: Int.MAX_VALUE
            SignalStrengthTypes.TA_LTE -> (signal as? CellLteSignalStat)?.timingAdvance
                ?: (signal as? CellGsmSignalStat)?.timingAdvance ?: Int.MAX_VALUE
            SignalStrengthTypes.RSCP -> (signal as? CellWcdmaSignalStat)?.rscp ?: Int.MAX_VALUE
            SignalStrengthTypes.RSSI -> (signal as? CellWcdmaSignalStat)?.rssi ?: Int.MAX_VALUE
            SignalStrengthTypes.ECNO -> (signal as? CellWcdmaSignalStat)?.ecNo ?: Int.MAX_VALUE
            SignalStrengthTypes.BIT_ERROR_RATE -> (signal as? CellGsmSignalStat)?.bitErrorRate
                ?: (signal as? CellWcdmaSignalStat)?.bitErrorRate ?: Int.MAX_VALUE
            else -> -Math.abs(signal.dbm)
        }
    }

    /**
     * `addCellFilter` runs after `super.onCreate` because it inflates into `topContainer` from the
     * base class.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addCellFilter()
    }

    /**
     * The bar is attached straight into `topContainer`. The same listener is shared by all five
     * checkboxes and refreshes on any toggle, whether the box was checked or unchecked.
     */
    private fun addCellFilter() {
        (getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(R.layout.cell_selector_view, topContainer as ViewGroup, true)
        // Touching the lazy spinner sets up its adapter and listener
        spinner
        val activity = this
        val listener = CompoundButton.OnCheckedChangeListener { _, _ ->
            activity.refreshData()
        }
        checkboxCdma.setOnCheckedChangeListener(listener)
        checkboxGsm.setOnCheckedChangeListener(listener)
        checkboxWcdma.setOnCheckedChangeListener(listener)
        checkboxLte.setOnCheckedChangeListener(listener)
        checkboxNr.setOnCheckedChangeListener(listener)
    }

}
