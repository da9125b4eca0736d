package com.zalrobex.mycoverage

import android.app.Activity
import android.app.ActivityManager
import android.app.Application
import android.app.job.JobScheduler
import android.content.ComponentName
import android.os.Process
import android.telephony.SubscriptionManager
import android.telephony.TelephonyManager
import android.view.View
import android.widget.CheckBox
import com.zalrobex.mycoverage.commons.shared_preferences.AndroidPrefsManager
import com.zalrobex.mycoverage.ui.welcome.activity.WelcomeActivity
import com.zalrobex.permissions.view.PermissionGranterActivity
import com.zalrobex.sdk.core.service.BackService
import com.zalrobex.sdk.core.service.StartSdkJobService
import com.zalrobex.weplansdk.WeplanSdk
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import com.google.firebase.FirebaseApp
import example.service.ApiServer
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSubscriptionManager
import java.io.File
import java.time.Duration

/**
 * The start: boots the app as Android would (the manifest's Application class, then its launcher activity, or the
 * activity named by -Dactivity; while the manifest names no launcher, its first activity), follows the screens it opens
 * (with -Dwelcome=go accepting the terms and pressing Go, with -Dgrant=location granting what the permission screen
 * asks, then printing what the SDK did), saves a PNG of each under target/start/ and prints the front one's name.
 * `mvn -q test -Pstart [-Dactivity=fully.qualified.Name] [-Dwelcome=go] [-Dgrant=location]`.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
class StartAppTest {

    @Test
    fun startShowsAScreen() {
        val app = RuntimeEnvironment.getApplication()
        // The SDK's servers: the stand-in on this machine, which knows the app's client.
        ApiServer.local().clients[app.getString(R.string.sdk_client_id)] = app.getString(R.string.sdk_client_secret)
        // Android starts Firebase through its init provider in each of the app's processes.
        FirebaseApp.initializeApp(app)
        // Frames come with the clock, so the live gauge's endless animation doesn't hold the main looper.
        ShadowChoreographer.setPaused(true)
        // The phone: one SIM, its subscription the default for data, as a device would have.
        shadowOf(app.getSystemService(SubscriptionManager::class.java)).setActiveSubscriptionInfos(
            ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).setMcc("214")
                .setMnc("07").setCountryIso("es").setCarrierName("Carrier").buildSubscriptionInfo())
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1)
        app.getSystemService(TelephonyManager::class.java).let { shadowOf(it).setTelephonyManagerForSubscriptionId(1, it) }
        val name = System.getProperty("activity").orEmpty()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)?.component?.className
            ?: app.packageManager.getPackageInfo(app.packageName, PackageManager.GET_ACTIVITIES).activities!!.first().name
        var intent: Intent? = Intent(Intent.ACTION_MAIN).setClassName(app, name.ifEmpty { launcher })
        var front: Activity? = null
        var steps = 0
        var sdkAsked = false
        while (intent != null && steps++ < 8) {
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(intent.component!!.className) as Class<out Activity>
            val controller = Robolectric.buildActivity(type, intent).setup()
            val started = controller.get()
            shadowOf(Looper.getMainLooper()).idle()
            // What the user does, when told: accept the terms and press Go; grant what the permission screen asks.
            if (started is WelcomeActivity && !System.getProperty("welcome").isNullOrEmpty()) {
                started.findViewById<CheckBox>(R.id.chkTerms).isChecked = true
                started.findViewById<View>(R.id.btnGo).performClick()
            }
            if (started is PermissionGranterActivity && !System.getProperty("grant").isNullOrEmpty()) {
                started.findViewById<View>(com.zalrobex.permissions.R.id.permissionGranterButton).performClick()
                val asked = shadowOf(started).lastRequestedPermission.requestedPermissions
                shadowOf(app).grantPermissions(*asked)
                started.onRequestPermissionsResult(1987, asked, IntArray(asked.size) { PackageManager.PERMISSION_GRANTED })
                controller.pause().resume()
                shadowOf(Looper.getMainLooper()).idle()
                sdkAsked = true
            }
            if (front == null || !started.isFinishing) front = started
            if (!started.isFinishing) snap(started)
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.packageName == app.packageName }
        }
        val activity = front!!
        if (sdkAsked) printSdk(app)
        println("Front activity: ${activity.javaClass.name} (${snap(activity).absolutePath})")
    }

    /** Saves a PNG of the screen under target/start/. */
    private fun snap(activity: Activity): File {
        // A frame: layout and draw.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        val view = activity.window.decorView
        assertTrue(view.width > 0 && view.height > 0)
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val png = File("target/start/${activity.javaClass.simpleName}.png")
        png.parentFile!!.mkdirs()
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return png
    }

    /**
     * The system's part of the SDK start, which Robolectric leaves to the caller: the SDK's process beside the app's,
     * the restart job run and BackService bound; then what the SDK did.
     */
    private fun printSdk(app: Application) {
        val scheduler = app.getSystemService(JobScheduler::class.java)
        val jobs = { scheduler.allPendingJobs.filter { it.service.className == StartSdkJobService::class.java.name } }
        val sdkProcess = app.packageName + app.getString(com.zalrobex.sdk.core.R.string.service_name)
        shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
            // The app's process shows the main screen.
            ActivityManager.RunningAppProcessInfo(app.packageName, Process.myPid(), null)
                .apply { importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND },
            ActivityManager.RunningAppProcessInfo(sdkProcess, Process.myPid() + 1, null)))
        val services = mutableSetOf<String?>()
        val started = {
            generateSequence { shadowOf(app).nextStartedService }.forEach { services.add(it.component?.className) }
            BackService::class.java.name in services
        }
        val told = { AndroidPrefsManager(app).getSdkFirstInitInMillis() > 0 }
        var rounds = 0
        while (jobs().isEmpty() && rounds++ < 3000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        if (jobs().isNotEmpty()) {
            val service = Robolectric.buildService(BackService::class.java).create().get()
            shadowOf(app).setComponentNameAndServiceForBindService(
                ComponentName(app, BackService::class.java), service.onBind(Intent(app, BackService::class.java)))
            Robolectric.buildService(StartSdkJobService::class.java).create().get().onStartJob(null)
        }
        while (!(started() && told()) && rounds++ < 4500) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        println("SDK enabled: ${WeplanSdk.isEnabled(app)}; restart job scheduled: ${jobs().isNotEmpty()}; " +
            "BackService started: ${started()}; host told OK: ${told()}")
    }
}
