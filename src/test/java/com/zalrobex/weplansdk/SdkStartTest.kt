package com.zalrobex.weplansdk

import android.Manifest
import android.app.job.JobScheduler
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.google.firebase.FirebaseApp
import com.zalrobex.sdk.core.database.sdk.SdkDatabaseHelper
import com.zalrobex.sdk.core.broadcast.receiver.SdkReceiver
import com.zalrobex.sdk.core.service.BackService
import com.zalrobex.sdk.core.service.StartSdkJobService
import com.zalrobex.weplansdk.init.WeplanSdkException
import example.service.ApiServer
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The SDK start as the host app runs it: enable through WeplanSdk, the job the system runs, the service it binds.
 */
@RunWith(RobolectricTestRunner::class)
class SdkStartTest {

    private val app = RuntimeEnvironment.getApplication()
    private val told = mutableListOf<String>()
    private val callback = object : WeplanSdkCallback {
        override fun onSdkInit() { told.add("ok") }
        override fun onSdkError(error: WeplanSdkException) { told.add("error: ${error.message}") }
    }

    /** Android starts Firebase through its init provider in each of the app's processes. */
    @Before
    fun startFirebase() {
        FirebaseApp.initializeApp(app)
        // The SDK's API server: the stand-in on this machine.
        ApiServer.local().clients["client"] = "secret"
    }

    /** Each test is a new install: the SDK's database helper, kept for the process, goes with it. */
    @After
    fun closeDatabase() {
        SdkDatabaseHelper.getInstance()?.close()
    }

    /** Lets the SDK's background tasks and the main thread's posts run until [done] holds. */
    private fun runUntil(done: () -> Boolean) {
        var rounds = 0
        var held = done()
        while (!held && rounds++ < 500) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            held = done()
        }
        assertTrue("timed out; told: $told", held)
    }

    @Test
    fun enableStartsTheServiceThroughTheJobAndDisableStopsIt() {
        // What the user grants on the app's permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        WeplanSdk.withContext(app).withClientId("client").withClientSecret("secret").listening(callback).enable()
        val scheduler = app.getSystemService(JobScheduler::class.java)
        runUntil { scheduler.allPendingJobs.any { it.service.className == StartSdkJobService::class.java.name } }
        // The system creates the bound service and hands its binder to whoever binds it, then runs the job.
        val service = Robolectric.buildService(BackService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, BackService::class.java), service.onBind(Intent(app, BackService::class.java)))
        Robolectric.buildService(StartSdkJobService::class.java).create().get().onStartJob(null)
        runUntil { shadowOf(app).peekNextStartedService()?.component?.className == BackService::class.java.name }
        assertTrue(SdkManager.isSdkEnabled(app))

        SdkReceiver.disableSdk(app)
        runUntil { shadowOf(app).nextStoppedService?.component?.className == BackService::class.java.name }
    }

    @Test
    fun enableWithoutLocationTellsTheHostTheError() {
        WeplanSdk.withContext(app).withClientId("client").withClientSecret("secret").listening(callback).enable()
        runUntil { told.isNotEmpty() }
        assertTrue(told.toString(), told.single().startsWith("error"))
    }
}
