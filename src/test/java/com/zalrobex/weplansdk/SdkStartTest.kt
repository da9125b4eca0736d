package com.zalrobex.weplansdk

import android.os.Looper
import com.google.firebase.FirebaseApp
import com.zalrobex.weplansdk.init.WeplanSdkException
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * The SDK start as the host app runs it, through WeplanSdk.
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
    }

    @Test
    fun enableWithoutLocationTellsTheHostTheError() {
        WeplanSdk.withContext(app).withClientId("client").withClientSecret("secret").listening(callback).enable()
        // The SDK's checks run off the main thread and answer on it.
        val end = System.currentTimeMillis() + 10_000
        while (told.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(told.toString(), told.single().startsWith("error"))
    }
}
