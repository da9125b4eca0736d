/*
 * Sets up a phone in the shadow TelephonyManager and hosts CurrentCoverageFragment in a bare
 * FragmentActivity. The phone has location and phone-state permissions, default data subscription
 * 1, one registered LTE cell and an in-service state. The test waits for the cell id and the gauge
 * reading to appear and checks range, section and colours. It then switches the service state to
 * out of service and waits for the reading to hide. runUntil moves the paused clock 20 ms at a
 * time so frames and posted work get to run.
 */
package com.zalrobex.mycoverage.ui.coverage.current

import android.Manifest
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.telephony.AccessNetworkConstants
import android.telephony.NetworkRegistrationInfo
import android.telephony.ServiceState
import android.telephony.TelephonyManager
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.github.anastr.speedviewlib.SpeedView
import com.zalrobex.mycoverage.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.CellIdentityLteBuilder
import org.robolectric.shadows.CellInfoLteBuilder
import org.robolectric.shadows.CellSignalStrengthLteBuilder
import org.robolectric.shadows.NetworkRegistrationInfoTestBuilder
import org.robolectric.shadows.ServiceStateBuilder
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSubscriptionManager
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class CurrentCoverageFragmentTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * This is the shadow of the default TelephonyManager; cells and service state set on it reach
     * the fragment through subscription 1.
     */
    private val telephony = shadowOf(app.getSystemService(TelephonyManager::class.java))

    @Test
    fun anLteCellInServiceShowsOnTheGaugeThenNoServiceAsNoCoverage() {
        // The needle's tremble animates without end: frames come only as the clock moves on.
        ShadowChoreographer.setPaused(true)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_PHONE_STATE)
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1)
        // Subscription 1 resolves to the same manager, so per-subscription reads see the cells and
        // state set here.
        telephony.setTelephonyManagerForSubscriptionId(1, app.getSystemService(TelephonyManager::class.java))
        val lte = CellInfoLteBuilder.newBuilder().setRegistered(true)
            .setCellIdentity(CellIdentityLteBuilder.newBuilder().setMcc("214").setMnc("07").setCi(1283).setPci(301)
                .setTac(4567).setEarfcn(1850).setLongOperatorName("Movistar").build())
            .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-95).setRsrq(-10).build())
            .build()
        // The cell is set both for direct reads and for cell-info callbacks, so either path finds
        // the same LTE cell.
        telephony.setAllCellInfo(listOf(lte))
        telephony.setCallbackCellInfos(listOf(lte))
        telephony.setServiceState(serviceState(ServiceState.STATE_IN_SERVICE, NetworkRegistrationInfo.REGISTRATION_STATE_HOME))

        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // commitNow makes the fragment's views exist before the lookups below.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, CurrentCoverageFragment()).commitNow()
        val gauge = activity.findViewById<SpeedView>(R.id.gaugeView)
        val cellId = activity.findViewById<TextView>(R.id.coverageQualityCellIdTextView)
        // Waits for both a cell id in the text and a visible reading on the gauge.
        runUntil { cellId.text.isNotEmpty() && gauge.speedTextColor != Color.TRANSPARENT }

        // The cell id shown is the identity's ci.
        assertEquals("1283", cellId.text.toString())
        // The carrier name shown is the identity's long operator name.
        assertEquals("Movistar", activity.findViewById<TextView>(R.id.carrierName).text.toString())
        // The LTE range, the needle on the signal and the reading shown.
        assertEquals(CoverageRange.Lte.minDbm - 1f to CoverageRange.Lte.maxDbm.toFloat(), gauge.minSpeed to gauge.maxSpeed)
        // -95 dBm lies in the second quarter of the range: the "fair" section and its background.
        assertEquals(2, gauge.currentSection!!.index)
        // The aux background behind the gauge takes the Regular section's box colour.
        assertEquals(SectionInfo.Regular.getBackgroundBoxColor(app), (activity.findViewById<View>(R.id.gaugeBackgroundAux).background as ColorDrawable).color)
        assertEquals(ContextCompat.getColor(app, R.color.coverage_quality_text_dark), gauge.speedTextColor)

        // Voice and data go out of service, and both registration domains become not registered or
        // searching.
        telephony.setServiceState(serviceState(ServiceState.STATE_OUT_OF_SERVICE, NetworkRegistrationInfo.REGISTRATION_STATE_NOT_REGISTERED_OR_SEARCHING))
        runUntil { gauge.speedTextColor == Color.TRANSPARENT }

        // No coverage: the reading is hidden and the needle rests on the transparent start.
        assertEquals(Color.TRANSPARENT, gauge.speedTextColor)
        // Section 0 is the transparent start of the gauge.
        assertEquals(0, gauge.currentSection!!.index)
        // The needle's tremble is switched off once there is no coverage.
        assertEquals(false, gauge.withTremble)
    }

    /**
     * Builds a ServiceState with the same state on voice and data, plus one LTE WWAN registration
     * info for each of the CS and PS domains.
     */
    private fun serviceState(state: Int, registration: Int): ServiceState {
        val domains = listOf(NetworkRegistrationInfo.DOMAIN_CS, NetworkRegistrationInfo.DOMAIN_PS).map { domain ->
            NetworkRegistrationInfoTestBuilder.newBuilder().setDomain(domain)
                .setTransportType(AccessNetworkConstants.TRANSPORT_TYPE_WWAN).setRegistrationState(registration)
                .setAccessNetworkTechnology(TelephonyManager.NETWORK_TYPE_LTE).build()
        }
        return ServiceStateBuilder.newBuilder().setVoiceRegState(state).setDataRegState(state)
            .setNetworkRegistrationInfoList(domains).build()
    }

    /**
     * Returns quietly on timeout, and the assertions after it report the failure.
     */
    private fun runUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < end) {
            // Advances the paused clock by 20 ms so due frames and messages run; the sleep gives
            // other threads time to deliver.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }
}
