/*
 * Shows live cellular signal strength on a needle gauge, with the carrier name, cell id and
 * coloured background panels that follow the needle's current section. A host first calls init to
 * create a service-state detector and obtain a telephony repository, then calls onResume and
 * onPause around its own lifecycle to attach and detach listeners. While coverage is on, a
 * single-thread executor polls the repository once per second and hands each cell environment to
 * updateCellInfo. updateCellInfo posts to the main looper, rescales the gauge when the cell type
 * changes and moves the needle. Section changes on the gauge drive crossfade and circular-reveal
 * animations on the auxiliary background views.
 */
package com.zalrobex.mycoverage.ui.coverage.current

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.location.LocationManager
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewAnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.commons.OSVersionUtils
import com.zalrobex.mycoverage.commons.helpers.StatsTelephonyRepositoryProviderHelper
import com.zalrobex.sdk.core.stats.event.StatsTelephonyRepositoryProvider
import com.zalrobex.sdk.core.stats.event.TelephonyManagerTelephonyRepositoryServiceStateDetector
import com.zalrobex.sdk.stats.domain.cell.CellEnvironmentStat
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.RadioStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.resources.event.EventDetectorStat
import com.zalrobex.sdk.stats.resources.event.EventListenerStat
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat
import com.zalrobex.sdk.stats.repository.sdk.telephony.PhoneStateFlagsStat
import com.zalrobex.sdk.stats.resources.repository.telephony.SdkPhoneListenerStat
import com.zalrobex.sdk.stats.resources.repository.telephony.TelephonyRepositoryStat
import com.zalrobex.utils.logger.Logger
import com.zalrobex.utils.logger.Logger.Log
import com.github.anastr.speedviewlib.SpeedView
import com.github.anastr.speedviewlib.components.Section
import com.github.anastr.speedviewlib.components.Style
import java.util.Locale
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * All child views are looked up lazily, so they resolve only after a constructor has inflated
 * coverage_gauge into this layout.
 */
class CoverageGaugeView : LinearLayout {

    /**
     * Replaced on every init call, and stopped before it is replaced; null until init runs, so
     * onResume and onPause then skip the detector and repository steps.
     */
    private var serviceDetector: TelephonyManagerTelephonyRepositoryServiceStateDetector? = null
    private var telephonyRepository: TelephonyRepositoryStat? = null

    /**
     * Three states: true while coverage is shown as on, and null when unknown. The off branch of
     * updateCoverageStatus stores null rather than false, so every later off status runs the off
     * branch again.
     */
    private var isCoverageOn: Boolean? = null
    
    /**
     * Used as the gauge's tremble amount and again in updateCellInfo to keep a live reading clear
     * of the gauge minimum.
     */
    private val trembleValue = 1f
    /**
     * The first read of gaugeView runs initGauge, so the gauge's sections, range and listener are
     * set up on first use, not at construction.
     */
    private val gaugeView: SpeedView by lazy {
        (findViewById(R.id.gaugeView) as SpeedView).also { initGauge(it) }
    }
    private val coverageLayout: View by lazy {
        findViewById(R.id.coverageQualityArea) as View
    }
    private val coverageLayoutAux: View by lazy {
        findViewById(R.id.coverageQualityAreaAux) as View
    }
    private val gaugeBackground: View by lazy {
        findViewById(R.id.gaugeBackground) as View
    }
    private val gaugeBackgroundAux: View by lazy {
        findViewById(R.id.gaugeBackgroundAux) as View
    }
    private val coverageQualityTextView: TextView by lazy {
        findViewById(R.id.coverageQualityTextView) as TextView
    }
    private val carrierTextView: TextView by lazy {
        findViewById(R.id.carrierName) as TextView
    }
    private val carrierLogo: ImageView by lazy {
        findViewById(R.id.gaugeViewLogo) as ImageView
    }
    private val carrierLabelTextView: TextView by lazy {
        findViewById(R.id.carrierLabel) as TextView
    }
    private val cellCoverage: TextView by lazy {
        findViewById(R.id.cellCoverage) as TextView
    }
    private val cellCoverageLabel: TextView by lazy {
        findViewById(R.id.cellCoverageLabel) as TextView
    }
    private val cellCoverageLogo: ImageView by lazy {
        findViewById(R.id.cellCoverageLogo) as ImageView
    }
    private val coverageQualityCellIdTextView: TextView by lazy {
        findViewById(R.id.coverageQualityCellIdTextView) as TextView
    }
    private val coverageQualityVoiceTechnologyTextView: TextView by lazy {
        findViewById(R.id.coverageQualityVoiceTechnologyTextView) as TextView
    }
    private val coverageQualityDataTechnologyTextView: TextView by lazy {
        findViewById(R.id.coverageQualityDataTechnologyTextView) as TextView
    }
    private val locationWarning: View by lazy {
        findViewById(R.id.locationWarning) as View
    }

    private val locationManager: LocationManager by lazy {
        context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    private val serviceStateEvent: EventDetectorStat<MultiSimEventStat<ServiceStateStat>> by lazy {
        context.getServiceStateEventDetector()
    }
    /**
     * Last dBm shown on the needle; updateCellInfo moves the needle only when a new reading
     * differs from it.
     */
    private var latestDbm: Int = 0
    private var cellType: CellTypeStat = CellTypeStat.UNKNOWN
    /**
     * Non-null only while the per-second cell poll is running; initTimer relies on this to avoid
     * starting a second executor.
     */
    private var executorService: ScheduledExecutorService? = null

    /**
     * Both lambdas get a value with isOn: the first starts the per-second poll, the second stops
     * it, and each sets the needle tremble from isOn.
     */
    private val serviceStateListener: EventListenerStat<MultiSimEventStat<ServiceStateStat>> by lazy {
        ServiceStateEventListener(coverageLayout, cellCoverage, coverageQualityVoiceTechnologyTextView,
            coverageQualityDataTechnologyTextView, ::init, {
                initTimer()
                gaugeView.withTremble = it.isOn
            }, {
                stopTimer()
                gaugeView.withTremble = it.isOn
            }, ::getResourceName, ::reveal, ::crossfade, context)
    }

    /**
     * Each constructor inflates coverage_gauge with attachToRoot true, making the layout's views
     * children of this view so the lazy findViewById lookups can find them.
     */
    constructor(context: Context) : super(context) {
        val li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        li.inflate(R.layout.coverage_gauge, this, true)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        val li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        li.inflate(R.layout.coverage_gauge, this, true)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        val li = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        li.inflate(R.layout.coverage_gauge, this, true)
    }

    /**
     * Sections are built in gauge-fraction offsets: a thin section from 0 to pad, then four equal
     * sections shifted by pad, the last one capped at 1.
     */
    private fun initGauge(gauge: SpeedView) {
        gauge.visibility = View.INVISIBLE
        gauge.trembleDegree = trembleValue
        gauge.trembleDuration = 1000
        gauge.indicator = OpaqueTriangleIndicator(gauge.context)
        gauge.speedTextTypeface = Typeface.DEFAULT_BOLD
        val sectionWidth = gauge.dpTOpx(30f)
        gauge.clearSections()
        // With pad 0.01 and four sections the offsets are 0.01–0.26, 0.26–0.51, 0.51–0.76 and
        // 0.76–1.0, where min cuts 1.01 down to 1.
        val pad = 0.01F

        // Add a transparent section
        gauge.addSections(
            Section(
                0F,
                pad,
                SectionInfo.None.getBackgroundBoxColor(gauge.context),
                sectionWidth,
                Style.BUTT
            )
        )

        val sectionCount = 4
        for (index in 0 until sectionCount) {
            val startOffset = index * (1 / sectionCount.toFloat()) + pad
            val endOffset =
                min(1f, (index + 1) * (1 / sectionCount.toFloat()) + pad)

            Log.info("index: $index, startOffset: $startOffset, endOffset: $endOffset")

            gauge.addSections(
                Section(
                    startOffset, endOffset,
                    SectionInfo.getByIndex(index).getBackgroundBoxColor(gauge.context),
                    sectionWidth,
                    Style.BUTT
                )
            )
        }

        // Each section except the one matching the current section gets three quarters of its
        // width, padded by an eighth on each side; a 60 px section becomes 45 px with 7.5 px
        // padding.
        val rightMargin = (1 / sectionCount.toFloat())
        // Make the color sections smaller. Hacky
        for (section in gauge.sections) {
            if (section.startOffset == gauge.currentSection?.startOffset) {
                continue
            }
            section.padding = (section.width * rightMargin / 2)
            section.width = section.width * (1 - rightMargin)

            Log.info("Width -> ${section.width}, Padding -> ${section.padding}")
        }

        // The reading applied here is replaced by the setSpeedAt(minSpeed) call further down in
        // this method.
        val env = telephonyRepository?.cellEnvironment
        if (env != null) {
            val secondaryCell = env.secondaryCellList.firstOrNull() ?: env.primaryCell
            val dbm = -1 * abs(secondaryCell.signal.dbm)
            gauge.setSpeedAt(dbm.toFloat())
        }
        // Lowering the minimum by one puts the gauge floor one unit below the range's minDbm;
        // updateCellInfo uses the same offset.
        gauge.setMinMaxSpeed(CoverageRange.Unknown.minDbm.toFloat() - 1, CoverageRange.Unknown.maxDbm.toFloat())
        Log.tag("Color").info("Transparent Info InitGauge")
        gauge.speedTextColor = Color.TRANSPARENT
        gauge.unitTextColor = Color.TRANSPARENT
        // Text is hidden and the needle parked at the minimum until updateCoverageStatus reports
        // coverage as on.
        gauge.setSpeedAt(gauge.minSpeed)
        cellType = CellTypeStat.UNKNOWN
        gauge.onSectionChangeListener = gaugeSectionChangeListener
        gauge.visibility = View.VISIBLE
    }

    /**
     * IWLAN shows its own name and an unknown radio shows only the coverage label; otherwise
     * getTechString builds the text, and the result is upper-cased with Locale.ROOT so it does not
     * depend on the device locale.
     */
    private fun getVoiceTechString(serviceState: ServiceStateStat): String {
        return when(serviceState.voiceRadioTechnology) {
            RadioStat.RADIO_IWLAN -> RadioStat.RADIO_IWLAN.readableName
            RadioStat.RADIO_UNKNOWN -> getResourceName(serviceState.voiceCoverage)
            else -> getTechString(
                serviceState.voiceRadioTechnology,
                serviceState.voiceCoverage
            )
        }.toUpperCase(Locale.ROOT)
    }

    private fun getDataTechString(serviceState: ServiceStateStat): String {
        return when(serviceState.dataRadioTechnology) {
            RadioStat.RADIO_IWLAN -> RadioStat.RADIO_IWLAN.readableName
            RadioStat.RADIO_UNKNOWN -> getResourceName(serviceState.dataCoverage)
            else -> getTechString(
                serviceState.dataRadioTechnology,
                serviceState.dataCoverage
            )
        }.toUpperCase(Locale.ROOT)

    }

    /**
     * Joins radio name, coverage label and an " NSA" suffix; for example RADIO_LTE with
     * COVERAGE_5G yields the LTE name, the 5G string, then " NSA".
     */
    private fun getTechString(radio: RadioStat, coverage: CoverageStat): String {
        return radio.readableName + " " + getResourceName(coverage) + if (isNSA(radio, coverage)) {
            " NSA"
        } else {
            ""
        }
    }

    private fun isNSA(radio: RadioStat, coverage: CoverageStat): Boolean {
        return radio == RadioStat.RADIO_LTE && coverage == CoverageStat.COVERAGE_5G
    }

    /**
     * COVERAGE_OFF, COVERAGE_SIM_UNAVAILABLE and COVERAGE_NULL share one no-coverage string, and
     * COVERAGE_UNKNOWN maps to no text.
     */
    private fun getResourceName(coverage: CoverageStat): String {
        return when (coverage) {
            CoverageStat.COVERAGE_5G -> context.getString(R.string.my_coverage_5g)
            CoverageStat.COVERAGE_4G -> context.getString(R.string.my_coverage_4g)
            CoverageStat.COVERAGE_3G -> context.getString(R.string.my_coverage_3g)
            CoverageStat.COVERAGE_2G -> context.getString(R.string.my_coverage_2g)
            CoverageStat.COVERAGE_LIMITED -> context.getString(R.string.my_coverage_limited_coverage)
            CoverageStat.COVERAGE_OFF, CoverageStat.COVERAGE_SIM_UNAVAILABLE, CoverageStat.COVERAGE_NULL -> context.getString(
                R.string.my_coverage_no_coverage
            )
            CoverageStat.COVERAGE_UNKNOWN -> ""
        }
    }

    /**
     * The circle grows from the view's centre to its corner distance; a 200×100 view gives centre
     * (100, 50) and radius about 111.8. A view not yet measured has width and height 0, so the
     * radius is 0.
     */
    private fun reveal(view: View, newBackgroundColor: Int) {
        view.visibility = View.INVISIBLE
        view.setBackgroundColor(newBackgroundColor)
        val cx: Int = view.width / 2
        val cy: Int = view.height / 2

        val finalRadius = Math.hypot(cx.toDouble(), cy.toDouble()).toFloat()
        val anim = ViewAnimationUtils.createCircularReveal(view, cx, cy, 0f, finalRadius)
        view.visibility = View.VISIBLE
        anim.start()

    }

    /**
     * The colour is applied while alpha is 0, then faded in over 500 ms; setListener(null) drops
     * any listener left on the view's shared animator.
     */
    private fun crossfade(view: View, newBackgroundColor: Int) {
        view.alpha = 0f
        view.setBackgroundColor(newBackgroundColor)
        view.visibility = View.VISIBLE
        view.animate().alpha(1f).setDuration(500).setListener(null)
    }

    /**
     * Multiplies by display density, so 30 dp at density 3 gives 90 px.
     */
    fun dpTOpx(value: Float): Float {
        val metrics = context.resources.displayMetrics
        return value * metrics.density
    }

    /**
     * Stopping the previous detector first keeps at most one detector monitoring per view; a null
     * subscriptionId is passed to the detector unchanged.
     */
    fun init(subscriptionId: Int? = null) {
        serviceDetector?.stopMonitoring()
        val tlRepoProvider: StatsTelephonyRepositoryProvider = StatsTelephonyRepositoryProviderHelper.get()
        val detector =
            TelephonyManagerTelephonyRepositoryServiceStateDetector(context, subscriptionId)
        detector.startMonitoring()
        serviceDetector = detector
        telephonyRepository = tlRepoProvider.get(
            context,
            detector
        )
    }


    fun onResume() {
        Log.info("Listen ServiceState")
        serviceStateEvent.addListener(serviceStateListener)

        // Parking latestDbm at the gauge minimum makes the next reading move the needle unless it
        // equals that minimum.
        latestDbm = gaugeView.minSpeed.toInt()

        checkLocationStatus()

        telephonyRepository?.cellEnvironment?.let {
            updateCellInfo(it)
        }

        // The repository's ServiceState callbacks reach updateCoverageStatus through
        // serviceStateStatListener.
        telephonyRepository?.listen(serviceStateStatListener, listOf(PhoneStateFlagsStat.ServiceState))
        serviceDetector?.startMonitoring()
    }

    /**
     * Clearing cellType and isCoverageOn makes the next onResume rescale the gauge and rerun the
     * coverage on/off transition from scratch.
     */
    fun onPause() {
        Log.info("Unlisten ServiceState")
        serviceStateEvent.removeListener(serviceStateListener)
        telephonyRepository?.unlisten(serviceStateStatListener)

        stopTimer()
        cellType = CellTypeStat.UNKNOWN
        isCoverageOn = null
        serviceDetector?.stopMonitoring()
    }

    /**
     * Reads location state only when the version helper returns true; otherwise the warning is
     * left as it is. View changes are posted to the main looper.
     */
    private fun checkLocationStatus() {
        if (OSVersionUtils.isGreaterOrEqualThanPie()) {
                val locationEnabled = locationManager.isLocationEnabled

                Handler(Looper.getMainLooper()).post {
                    if (locationEnabled) {
                        locationWarning.visibility = View.GONE
                        gaugeView.withTremble = true
                    } else {
                        gaugeView.withTremble = false
                        gaugeView.setSpeedAt(gaugeView.minSpeed)
                        // Resetting cellType and isCoverageOn forces the next cell update to
                        // reapply the range and the next coverage status to rerun its transition.
                        cellType = CellTypeStat.UNKNOWN
                        isCoverageOn = null
                        locationWarning.visibility = View.VISIBLE
                    }
                }

        }
    }

    /**
     * Tremble follows every status, but the timer and text colours change only when isOn differs
     * from the stored state.
     */
    private fun updateCoverageStatus(coverageStat: CoverageStat) {
        gaugeView.withTremble = coverageStat.isOn
        if (coverageStat.isOn != isCoverageOn) {
            if (coverageStat.isOn) {
                initTimer()
                Logger.tag("Color").info("Visible Info")
                gaugeView.speedTextColor = ContextCompat.getColor(
                    context,
                    R.color.coverage_quality_text_dark
                )
                gaugeView.unitTextColor = ContextCompat.getColor(
                    context,
                    R.color.coverage_quality_text_dark
                )
                isCoverageOn = coverageStat.isOn
            } else {
                // Stops polling, hides the reading and parks the needle at the minimum.
                stopTimer()
                Logger.tag("Color").info("Transparent Info normal")
                gaugeView.speedTextColor = Color.TRANSPARENT
                gaugeView.unitTextColor = Color.TRANSPARENT
                gaugeView.setSpeedAt(gaugeView.minSpeed)
                cellType = CellTypeStat.UNKNOWN
                isCoverageOn = null
            }
        }
    }

    /**
     * Polls immediately and then every second. If no repository exists yet, no executor is created
     * and the next call tries again.
     */
    private fun initTimer() {
        if (executorService == null) {
            Log.info("InitTimer")
            telephonyRepository?.let {
                executorService = Executors.newSingleThreadScheduledExecutor()
                executorService?.scheduleAtFixedRate(CellTimerTask(it, callback, callbackError), 0, 1, TimeUnit.SECONDS)
            }
        }
    }

    /**
     * shutdown lets a running poll finish but schedules no more; clearing the field lets initTimer
     * build a fresh executor.
     */
    private fun stopTimer() {
        Log.info("StopTimer")
        executorService?.shutdown()
        executorService = null
    }

    /**
     * Bound to updateCellInfo and captured by each CellTimerTask, so poll results arrive on the
     * executor thread and are moved to the main looper there.
     */
    private var callback: ((CellEnvironmentStat) -> Unit) = ::updateCellInfo

    /**
     * Runs when a poll finds no cell environment, shutting down the executor from inside its own
     * task.
     */
    private var callbackError: (() -> Unit) = {
        stopTimer()
    }

    /**
     * Coverage statuses go to updateCoverageStatus; the second lambda stops polling and sets
     * tremble from isOn.
     */
    private val serviceStateStatListener: SdkPhoneListenerStat by lazy {
        ServiceStateListener(::updateCoverageStatus, {
            stopTimer()
            gaugeView.withTremble = it.isOn
        })
    }

    /**
     * Ignores events with no current section. The first event, with no previous section, uses
     * SectionInfo.None; later events use the current section index plus one as the id.
     */
    private val gaugeSectionChangeListener: (Section?, Section?) -> Unit by lazy {
        fun(currentSection: Section?, prevSection: Section?) {
            if (currentSection == null) {
                return
            }

            val gaugeBackgroundColor: SectionInfo = if (prevSection == null) {
                SectionInfo.None
            } else {
                SectionInfo.getViewById((currentSection.index + 1).toByte())
            }

            gaugeBackgroundAux.setBackgroundColor(gaugeBackgroundColor.getBackgroundBoxColor(context))

            crossfade(gaugeBackgroundAux, gaugeBackgroundColor.getBackgroundBoxColor(context))
            reveal(coverageLayoutAux, gaugeBackgroundColor.getBackgroundBoxColor(context))
        }
    }


    /**
     * Called from the executor thread and from onResume, so all view work is posted to the main
     * looper.
     */
    private fun updateCellInfo(cellEnvironmentStat: CellEnvironmentStat) {
        val primaryCell = cellEnvironmentStat.primaryCell

        Handler(Looper.getMainLooper()).post {
            this.locationWarning.visibility = View.INVISIBLE
            this.coverageQualityCellIdTextView.text = getCellId(cellEnvironmentStat)
            this.carrierTextView.text = primaryCell.identity.operatorNameLong ?: ""
            // Forces the value negative, so a reported 95 or -95 both become -95.
            val cellDbm = -1 * abs(primaryCell.signal.dbm)
            val cellType = primaryCell.getType()
            if (this.cellType != cellType) {
                Logger.info("Updating gauge ranges to ${cellType.readableName}")
                // The listener is detached while the range changes so that the rescale alone does
                // not start the background animations.
                gaugeView.onSectionChangeListener = null
                val range = CoverageRange.get(cellType)
                gaugeView.setMinMaxSpeed(range.minDbm.toFloat() - 1, range.maxDbm.toFloat())
                gaugeView.onSectionChangeListener = gaugeSectionChangeListener
                this.cellType = cellType
            }
            if (latestDbm != cellDbm) {
                Logger.info("Setting current Dbm to $cellDbm")
                // The needle stays at least two units above minSpeed: for a range whose minDbm
                // were -120, minSpeed is -121 and the floor -119. This keeps a live reading, even
                // with its tremble, away from the minimum position used for off coverage and
                // disabled location.
                gaugeView.setSpeedAt(
                    max(
                        cellDbm.toFloat(),
                        gaugeView.minSpeed + trembleValue + 1
                    )
                )
                latestDbm = cellDbm
            }
        }
    }

    /**
     * Prefers the first secondary cell when its id is valid, else the primary cell; if the chosen
     * id is still invalid, a not-available string is shown.
     */
    private fun getCellId(cellEnvironment: CellEnvironmentStat): String {
        val cell = cellEnvironment.secondaryCellList.firstOrNull()
        val cellIdentity = cell?.identity?.let {
            if (!isValid(it)) {
                cellEnvironment.primaryCell.identity
            } else {
                it
            }
        } ?: cellEnvironment.primaryCell.identity

        return if (isValid(cellIdentity)) {
            cellIdentity.cellId.toString()
        } else {
            context.resources.getString(R.string.cell_id_not_available)
        }
    }

    /**
     * A cell id equal to Long.MAX_VALUE or to Int.MAX_VALUE widened to Long counts as having no
     * id.
     */
    private fun isValid(cellIdentity: CellIdentityStat): Boolean {
        return cellIdentity.cellId != Long.MAX_VALUE && cellIdentity.cellId != Int.MAX_VALUE.toLong()
    }

    /**
     * Runs on the scheduled executor, not on a Timer; each run reads the repository's current cell
     * environment once.
     */
    private class CellTimerTask(
        private val telephonyRepository: TelephonyRepositoryStat,
        private val callback: ((CellEnvironmentStat) -> Unit),
        private val callbackError: (() -> Unit)
    ) :
        TimerTask() {

        override fun run() {
            telephonyRepository.cellEnvironment?.let {
                callback.invoke(it)
            } ?: run {
                callbackError.invoke()
            }
        }
    }
}
