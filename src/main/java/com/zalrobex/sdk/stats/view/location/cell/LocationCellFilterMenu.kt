/*
 * Decides which LocationCellStat records pass a filter built from chips and two seek bars, and
 * tells registered listeners when the user changes a setting. Each constructor inflates the layout
 * into this view and then wires up the controls, which are looked up lazily on first use.
 * Listeners are told only that something changed, so they must call isValid again for each record.
 * isValid reads the current chip states and the accuracy seek bar each time it is called, and a
 * record passes only if its cell, mobility and location checks all pass.
 */
package com.zalrobex.sdk.stats.view.location.cell

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.SeekBar
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalColor
import com.zalrobex.sdk.stats.domain.location.cell.LocationCellStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.MobilityStat
import com.zalrobex.utils.logger.Logger
import com.google.android.material.chip.Chip

class LocationCellFilterMenu : FrameLayout, Filter<LocationCellStat> {

    /**
     * Each of the three constructors inflates the same layout with attachToRoot set to true, so
     * its views become children of this FrameLayout. Inflation must come before initElements,
     * because the lazy lookups resolve on first access and would find no view if nothing had been
     * inflated yet.
     */
    constructor(context: Context) : super(context) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.location_cell_filter_layout, this, true)
        initElements()
    }

    constructor(
        context: Context,
        attrs: AttributeSet
    ) : super(context, attrs) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.location_cell_filter_layout, this, true)
        initElements()
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        layoutInflater.inflate(R.layout.location_cell_filter_layout, this, true)
        initElements()
    }

    /**
     * Property initializers run after super() and before each constructor body, so this list and
     * the lazy delegates already exist when initElements runs.
     */
    private val listeners = mutableListOf<Filter.FilterChangeListener>()

    //Filter view elements
    private val locationCellElapsedTimeTextView: TextView by lazy { findViewById<TextView>(R.id.locationCellElapsedTimeTextView) }
    private val locationCellElapsedTimeSeekBar: SeekBar by lazy { findViewById<SeekBar>(R.id.locationCellElapsedTimeSeekBar) }
    private val locationCellAccuracyTextView: TextView by lazy { findViewById<TextView>(R.id.locationCellAccuracyTextView) }
    private val locationCellAccuracySeekBar: SeekBar by lazy { findViewById<SeekBar>(R.id.locationCellAccuracySeekBar) }

    /**
     * Every chip feeds one branch of the validity checks. A record whose category chip is
     * unchecked is rejected, so unchecking all chips in a group rejects every record in that
     * group's check.
     */
    private val chipGsm: Chip by lazy { findViewById<Chip>(R.id.chipGsm) }
    private val chipWcdma: Chip by lazy { findViewById<Chip>(R.id.chipWcdma) }
    private val chipLte: Chip by lazy { findViewById<Chip>(R.id.chipLte) }
    private val chipNr: Chip by lazy { findViewById<Chip>(R.id.chipNr) }
    private val chipNoCoverage: Chip by lazy { findViewById<Chip>(R.id.chipNoCoverage) }

    private val chipDataCoverageOn: Chip by lazy { findViewById<Chip>(R.id.chipDataCoverageOn) }
    private val chipDataCoverageLimited: Chip by lazy { findViewById<Chip>(R.id.chipDataCoverageLimited) }
    private val chipDataCoverageNull: Chip by lazy { findViewById<Chip>(R.id.chipDataCoverageNull) }
    private val chipDataCoverageOff: Chip by lazy { findViewById<Chip>(R.id.chipDataCoverageOff) }

    private val chipVoiceCoverageOn: Chip by lazy { findViewById<Chip>(R.id.chipVoiceCoverageOn) }
    private val chipVoiceCoverageLimited: Chip by lazy { findViewById<Chip>(R.id.chipVoiceCoverageLimited) }
    private val chipVoiceCoverageNull: Chip by lazy { findViewById<Chip>(R.id.chipVoiceCoverageNull) }
    private val chipVoiceCoverageOff: Chip by lazy { findViewById<Chip>(R.id.chipVoiceCoverageOff) }

    private val chipSiganlDarkGreen: Chip by lazy { findViewById<Chip>(R.id.chipSiganlDarkGreen) }
    private val chipSiganlGreen: Chip by lazy { findViewById<Chip>(R.id.chipSiganlGreen) }
    private val chipSiganlYellow: Chip by lazy { findViewById<Chip>(R.id.chipSiganlYellow) }
    private val chipSiganlOrange: Chip by lazy { findViewById<Chip>(R.id.chipSiganlOrange) }
    private val chipSiganlRed: Chip by lazy { findViewById<Chip>(R.id.chipSiganlRed) }
    private val chipSiganlBlack: Chip by lazy { findViewById<Chip>(R.id.chipSiganlBlack) }

    private val chipMobilityStill: Chip by lazy { findViewById<Chip>(R.id.chipMobilityStill) }
    private val chipMobilityFoot: Chip by lazy { findViewById<Chip>(R.id.chipMobilityFoot) }
    private val chipMobilityWalking: Chip by lazy { findViewById<Chip>(R.id.chipMobilityWalking) }
    private val chipMobilityRunning: Chip by lazy { findViewById<Chip>(R.id.chipMobilityRunning) }
    private val chipMobilityBicycle: Chip by lazy { findViewById<Chip>(R.id.chipMobilityBicycle) }
    private val chipMobilityVehicle: Chip by lazy { findViewById<Chip>(R.id.chipMobilityVehicle) }
    private val chipMobilityUnknown: Chip by lazy { findViewById<Chip>(R.id.chipMobilityUnknown) }

    /**
     * Attaches the listeners to every control. It is called once per constructor, and its accesses
     * are the first reads of the lazy view properties.
     */
    private fun initElements() {
        locationCellElapsedTimeSeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {

            // Holds the last reported position so that the stop handler can log it. Its starting
            // value is the seek bar's progress at the moment the listener is attached.
            var progress = locationCellElapsedTimeSeekBar.progress

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                this.progress = progress
                // The label follows every step of the drag, but listeners are notified only when
                // the touch ends. A programmatic progress change therefore updates the text
                // without triggering a refilter.
                locationCellElapsedTimeTextView.text = "Elapsed Time: ${progress}s"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            // Notifying only when the drag ends means a slide across many values triggers a single
            // refilter.
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Logger.Log.info("ElapsedTime: $progress")
                notifyFilterChange()
            }
        })

        locationCellAccuracySeekBar.setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {

            // Works the same way as the elapsed time seek bar above, but for the accuracy
            // threshold that isLocationValid compares against.
            var progress = locationCellAccuracySeekBar.progress

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                this.progress = progress
                locationCellAccuracyTextView.text = "Accuracy: ${progress}m"
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                Logger.Log.info("Accuracy: $progress")
                notifyFilterChange()
            }
        })

        // A single listener instance is shared by all chips. It ignores which chip changed and its
        // new state, and notifies right away on every toggle, including programmatic setChecked
        // calls.
        CompoundButton.OnCheckedChangeListener{ _, _ ->
            notifyFilterChange()
        }.also { listener ->

            chipGsm.setOnCheckedChangeListener(listener)
            chipWcdma.setOnCheckedChangeListener(listener)
            chipLte.setOnCheckedChangeListener(listener)
            chipNr.setOnCheckedChangeListener(listener)
            chipNoCoverage.setOnCheckedChangeListener(listener)

            chipDataCoverageOn.setOnCheckedChangeListener(listener)
            chipDataCoverageLimited.setOnCheckedChangeListener(listener)
            chipDataCoverageNull.setOnCheckedChangeListener(listener)
            chipDataCoverageOff.setOnCheckedChangeListener(listener)

            chipVoiceCoverageOn.setOnCheckedChangeListener(listener)
            chipVoiceCoverageLimited.setOnCheckedChangeListener(listener)
            chipVoiceCoverageNull.setOnCheckedChangeListener(listener)
            chipVoiceCoverageOff.setOnCheckedChangeListener(listener)

            chipSiganlDarkGreen.setOnCheckedChangeListener(listener)
            chipSiganlGreen.setOnCheckedChangeListener(listener)
            chipSiganlYellow.setOnCheckedChangeListener(listener)
            chipSiganlOrange.setOnCheckedChangeListener(listener)
            chipSiganlRed.setOnCheckedChangeListener(listener)
            chipSiganlBlack.setOnCheckedChangeListener(listener)

            chipMobilityStill.setOnCheckedChangeListener(listener)
            chipMobilityFoot.setOnCheckedChangeListener(listener)
            chipMobilityWalking.setOnCheckedChangeListener(listener)
            chipMobilityRunning.setOnCheckedChangeListener(listener)
            chipMobilityBicycle.setOnCheckedChangeListener(listener)
            chipMobilityVehicle.setOnCheckedChangeListener(listener)
            chipMobilityUnknown.setOnCheckedChangeListener(listener)
        }
    }

    /**
     * Calls listeners in the order they were registered. No filter data is passed, so each
     * listener must query isValid itself.
     */
    private fun notifyFilterChange() {
        listeners.forEach { listener ->
            listener.onFilterUpdated()
        }
    }

    /**
     * Registering the same listener twice has no effect, so each listener is called at most once
     * per change.
     */
    override fun addFilterChangeListener(listener: Filter.FilterChangeListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    /**
     * Removing a listener that was never added is a no-op.
     */
    override fun removeFilterChangeListener(listener: Filter.FilterChangeListener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Short-circuits in this order: cell, then mobility, then location. For example, a record
     * rejected by its cell type never reaches the accuracy comparison.
     */
    override fun isValid(locationCellFilter: LocationCellStat): Boolean {
        return isCellValid(locationCellFilter) && isMobilityValid(locationCellFilter) && isLocationValid(locationCellFilter)
    }

    /**
     * The cell type, signal colour and coverage must all be accepted.
     */
    private fun isCellValid(locationCell: LocationCellStat): Boolean {
        return isCellTypeValid(locationCell) && isCellDbmValid(locationCell) && isCoverageValid(
            locationCell
        )
    }

    /**
     * Either coverage is enough. For example, data COVERAGE_4G with chipDataCoverageOn unchecked,
     * plus voice COVERAGE_OFF with chipVoiceCoverageOff checked, gives true.
     */
    private fun isCoverageValid(locationCell: LocationCellStat): Boolean {
        return isDataCoverageValid(locationCell) || isVoiceCoverageValid(locationCell)
    }

    private fun isDataCoverageValid(locationCell: LocationCellStat): Boolean {
        // The when has no else branch, so adding a CoverageStat constant will not compile until it
        // is mapped here and in isVoiceCoverageValid. The 2G through 5G values all share
        // chipDataCoverageOn.
        return when (locationCell.serviceState.dataCoverage) {
            CoverageStat.COVERAGE_OFF -> {
                chipDataCoverageOff.isChecked
            }
            CoverageStat.COVERAGE_LIMITED -> {
                chipDataCoverageLimited.isChecked
            }
            CoverageStat.COVERAGE_NULL -> {
                chipDataCoverageNull.isChecked
            }
            CoverageStat.COVERAGE_2G,
            CoverageStat.COVERAGE_3G,
            CoverageStat.COVERAGE_4G,
            CoverageStat.COVERAGE_5G -> {
                chipDataCoverageOn.isChecked
            }
            // These values are rejected whatever the chips say, so they can only pass through the
            // voice side of isCoverageValid.
            CoverageStat.COVERAGE_UNKNOWN,
            CoverageStat.COVERAGE_SIM_UNAVAILABLE -> {
                false
            }
        }
    }

    private fun isVoiceCoverageValid(locationCell: LocationCellStat): Boolean {
        // Mirrors isDataCoverageValid, using the voice coverage value and the voice chips.
        return when (locationCell.serviceState.voiceCoverage) {
            CoverageStat.COVERAGE_OFF -> {
                chipVoiceCoverageOff.isChecked
            }
            CoverageStat.COVERAGE_LIMITED -> {
                chipVoiceCoverageLimited.isChecked
            }
            CoverageStat.COVERAGE_NULL -> {
                chipVoiceCoverageNull.isChecked
            }
            CoverageStat.COVERAGE_2G,
            CoverageStat.COVERAGE_3G,
            CoverageStat.COVERAGE_4G,
            CoverageStat.COVERAGE_5G -> {
                chipVoiceCoverageOn.isChecked
            }
            CoverageStat.COVERAGE_UNKNOWN,
            CoverageStat.COVERAGE_SIM_UNAVAILABLE -> {
                false
            }
        }
    }

    private fun isCellTypeValid(locationCell: LocationCellStat): Boolean {
        // The safe call yields null when cellDataStat is missing, and that case is governed by
        // chipNoCoverage.
        return when (locationCell.cellDataStat?.type) {
            CellTypeStat.GSM -> {
                chipGsm.isChecked
            }
            CellTypeStat.WCDMA -> {
                chipWcdma.isChecked
            }
            CellTypeStat.LTE -> {
                chipLte.isChecked
            }
            CellTypeStat.NR -> {
                chipNr.isChecked
            }
            // No chip exists for these types, so such records never pass.
            CellTypeStat.UNKNOWN,
            CellTypeStat.CDMA -> {
                false
            }
            null -> {
                chipNoCoverage.isChecked
            }
        }
    }

    private fun isCellDbmValid(locationCell: LocationCellStat): Boolean {
        // When cellDataStat or its signal is null, the elvis returns chipNoCoverage's state
        // straight from the function. Otherwise the dbm is mapped to a CellSignalColor. A record
        // with a cell type but no signal is therefore judged by chipNoCoverage here and by its
        // type chip in isCellTypeValid.
        return when (CellSignalColor.get((locationCell.cellDataStat?.signal
            ?: return chipNoCoverage.isChecked).dbm)) {
            CellSignalColor.DarkGreen -> chipSiganlDarkGreen.isChecked
            CellSignalColor.Green -> chipSiganlGreen.isChecked
            CellSignalColor.Yellow -> chipSiganlYellow.isChecked
            CellSignalColor.Orange -> chipSiganlOrange.isChecked
            CellSignalColor.Red -> chipSiganlRed.isChecked
            // Black and None are controlled by the same chip.
            CellSignalColor.Black, CellSignalColor.None -> chipSiganlBlack.isChecked
        }
    }

    private fun isMobilityValid(locationCell: LocationCellStat): Boolean {
        // UNKNOWN and UNINITIALIZED share chipMobilityUnknown, while TILTING is rejected whatever
        // the chips say.
        return when (locationCell.mobility) {
            MobilityStat.STILL -> {
                chipMobilityStill.isChecked
            }
            MobilityStat.ON_FOOT -> {
                chipMobilityFoot.isChecked
            }
            MobilityStat.WALKING -> {
                chipMobilityWalking.isChecked
            }
            MobilityStat.RUNNING -> {
                chipMobilityRunning.isChecked
            }
            MobilityStat.ON_BICYCLE -> {
                chipMobilityBicycle.isChecked
            }
            MobilityStat.IN_VEHICLE -> {
                chipMobilityVehicle.isChecked
            }
            MobilityStat.UNKNOWN,
            MobilityStat.UNINITIALIZED -> {
                chipMobilityUnknown.isChecked
            }
            MobilityStat.TILTING -> {
                false
            }
        }
    }

    private fun isLocationValid(locationCell: LocationCellStat): Boolean {
        val locationStat = locationCell.locationStat

        // Elapsed time is read but does not take part in the filter
        locationStat.elapsedTimeInMillis
        locationCellElapsedTimeSeekBar.progress

        // The comparison is inclusive. With the seek bar at 20, an accuracy of 12 or of 20 passes
        // and an accuracy of 25 fails.
        return locationStat.accuracy <= locationCellAccuracySeekBar.progress
    }
}
