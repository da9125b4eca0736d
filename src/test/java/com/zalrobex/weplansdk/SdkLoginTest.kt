package com.zalrobex.weplansdk

import android.Manifest
import android.app.ActivityManager
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.os.Process
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import com.google.firebase.FirebaseApp
import com.zalrobex.sdk.core.service.BackService
import com.zalrobex.sdk.core.service.StartSdkJobService
import com.zalrobex.sdk.core.service.SyncJobService
import com.zalrobex.weplansdk.init.WeplanSdkException
import example.service.ApiServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowSubscriptionManager

/**
 * The SDK's registration, login and KPI upload against the API server stand-in on this machine, with the
 * SDK's start as Android runs it: enable, the restart job in the SDK's process, the service it binds.
 * The SDK keeps its state in statics, which a process holds once; so each test runs in a sandbox of its own
 * (told apart by the packages it instruments), as each start would run in a fresh process.
 */
@RunWith(RobolectricTestRunner::class)
class SdkLoginTest {

    private val app = RuntimeEnvironment.getApplication()
    private val server = ApiServer.local()
    private val told = mutableListOf<String>()
    private val callback = object : WeplanSdkCallback {
        override fun onSdkInit() { told.add("ok") }
        override fun onSdkError(error: WeplanSdkException) { told.add("error: ${error.message}") }
    }

    @Before
    fun start() {
        server.clients["client"] = "secret"
        // Android starts Firebase through its init provider in each of the app's processes.
        FirebaseApp.initializeApp(app)
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        // A phone with one SIM, its subscription the default for data.
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setMcc("214").setMnc("07")
                .setCountryIso("es").setCarrierName("Carrier").buildSubscriptionInfo())
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1)
        val telephony = app.getSystemService(TelephonyManager::class.java)
        shadowOf(telephony).apply {
            setTelephonyManagerForSubscriptionId(1, telephony)
            setSimOperatorName("Carrier")
            setSimOperator("21407")
            setSimCountryIso("es")
            setNetworkOperatorName("Carrier")
            setNetworkOperator("21407")
            setNetworkCountryIso("es")
        }
    }

    private fun runUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue("timed out; told: $told", done())
    }

    /** Enables the SDK and runs its restart job as the system does, with the SDK's process beside the app's. */
    private fun enableAndStart(secret: String) {
        WeplanSdk.withContext(app).withClientId("client").withClientSecret(secret).listening(callback).enable()
        val scheduler = app.getSystemService(JobScheduler::class.java)
        runUntil { scheduler.allPendingJobs.isNotEmpty() }
        val processes = listOf(Process.myPid() to app.packageName,
            Process.myPid() + 1 to app.packageName + app.getString(com.zalrobex.sdk.core.R.string.service_name)).map { (pid, name) ->
            ActivityManager.RunningAppProcessInfo(name, pid, null)
        }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(processes)
        val service = Robolectric.buildService(BackService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BackService::class.java), service.onBind(Intent(app, BackService::class.java)))
        Robolectric.buildService(StartSdkJobService::class.java).create().get().onStartJob(null)
    }

    @Test
    @Config(instrumentedPackages = ["example.service"])
    fun enableRegistersTheUserAndTellsTheHostOk() {
        val before = server.users.size
        enableAndStart("secret")
        runUntil { told.isNotEmpty() }
        assertEquals(listOf("ok"), told)
        assertEquals(before + 1, server.users.size)
        assertEquals(server.users.last().id, app.getSdkAccount().getWeplanAccountId())
    }

    @Test
    @Config(instrumentedPackages = ["example.service.ApiServer"])
    fun theHourlySyncPostsTheKpiRowsTheServerThenHolds() {
        enableAndStart("secret")
        runUntil { told.isNotEmpty() }
        val user = server.users.last().id
        Robolectric.buildService(SyncJobService::class.java).create().get().onStartJob(null)
        runUntil { server.batches.any { it.user == user } }
    }

    @Test
    @Config(instrumentedPackages = ["example.service.ApiServer${'$'}User"])
    fun aRefusedRegistrationReachesTheHostAsTheError() {
        enableAndStart("not the secret")
        runUntil { told.isNotEmpty() }
        assertTrue(told.toString(), told.single().startsWith("error"))
    }
}
