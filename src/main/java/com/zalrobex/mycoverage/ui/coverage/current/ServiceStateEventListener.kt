package com.zalrobex.mycoverage.ui.coverage.current

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.View
import android.widget.TextView
import com.zalrobex.sdk.stats.domain.model.CoverageStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.resources.event.EventListenerStat
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat

/**
 * Shows the SDK's latest service state: the coverage name and the voice and data radio names. When
 * coverage comes or goes, onCoverageOn/onCoverageOff run and the coverage area is greyed out
 * (reveal) or cleared (crossfade). A change of SIM restarts the gauge's detector through init.
 * Events may come from any thread, so the views are changed on the main looper.
 */
class ServiceStateEventListener(
    private val coverageLayout: View,
    private val cellCoverage: TextView,
    private val voiceTechnology: TextView,
    private val dataTechnology: TextView,
    private val init: (Int?) -> Unit,
    private val onCoverageOn: (CoverageStat) -> Unit,
    private val onCoverageOff: (CoverageStat) -> Unit,
    private val getResourceName: (CoverageStat) -> String,
    private val reveal: (View, Int) -> Unit,
    private val crossfade: (View, Int) -> Unit,
    private val context: Context
) : EventListenerStat<MultiSimEventStat<ServiceStateStat>> {

    private var subscriptionId: Int? = null
    private var isCoverageOn: Boolean? = null

    override fun onNewEvent(event: MultiSimEventStat<ServiceStateStat>) {
        val simEvent = event.getLatestEvent()
        val serviceState = simEvent.getEvent()
        val eventSubscriptionId = simEvent.getSimInfo().subscriptionId

        Handler(Looper.getMainLooper()).post {
            // The first event only records its SIM; a later event of another SIM moves the gauge
            // to that SIM.
            if (subscriptionId != null && subscriptionId != eventSubscriptionId) {
                init(eventSubscriptionId)
            }
            subscriptionId = eventSubscriptionId

            val coverage = serviceState.voiceCoverage
            cellCoverage.text = getResourceName(coverage)
            voiceTechnology.text = serviceState.voiceRadioTechnology.readableName
            dataTechnology.text = serviceState.dataRadioTechnology.readableName

            if (coverage.isOn != isCoverageOn) {
                isCoverageOn = coverage.isOn
                if (coverage.isOn) {
                    onCoverageOn(coverage)
                    crossfade(coverageLayout, Color.TRANSPARENT)
                } else {
                    onCoverageOff(coverage)
                    reveal(coverageLayout, SectionInfo.None.getBackgroundBoxColor(context))
                }
            }
        }
    }
}
