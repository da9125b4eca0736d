/*
 * Each test builds one screen with Robolectric and then reads what the shadows recorded. That
 * means the next activity a screen started, its finishing flag, the latest toast or dialog, and
 * the alarms scheduled. The @Before step initialises Firebase and ApiServer.local() before any
 * screen starts. The permission test chains screens by handing each screen's recorded intent to
 * the next buildActivity call.
 */
package com.zalrobex.mycoverage.ui

import android.Manifest
import android.app.AlarmManager
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.TextView
import com.afollestad.materialdialogs.MaterialDialog
import com.google.firebase.FirebaseApp
import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.alarms.AlarmReceiver
import com.zalrobex.mycoverage.broadcast_receivers.BootReceiver
import com.zalrobex.mycoverage.commons.shared_preferences.AndroidPrefsManager
import com.zalrobex.mycoverage.ui.coverage.main.CoverageMainActivity
import com.zalrobex.mycoverage.ui.welcome.activity.WelcomeActivity
import com.zalrobex.permissions.view.PermissionGranterActivity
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/**
 * The app's start-up: the splash's routing, the welcome pager's Go, the permission screen, the main screen's
 * update prompt, and the alarms the boot receiver sets.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {

    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        // Android starts Firebase through its init provider; the SDK's API server is the stand-in on this machine.
        FirebaseApp.initializeApp(app)
        ApiServer.local()
    }

    @Test
    fun firstRunOpensTheWelcome() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // On a first run the splash starts the welcome screen and finishes itself.
        assertEquals(WelcomeActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun goWithoutTheTermsShowsTheMessageAndStoresNoFirstUse() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The terms box is left unchecked here.
        welcome.findViewById<View>(R.id.btnGo).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The toast uses a custom view, so its text is read from txtToast inside that view.
        assertEquals(app.getString(R.string.welcome_terms_should_be_accepted), ShadowToast.getLatestToast().view!!.findViewById<TextView>(R.id.txtToast).text.toString())
        // -1 is what getFirstUseInMillis gives while no first use has been stored.
        assertEquals(-1L, AndroidPrefsManager(app).getFirstUseInMillis())
    }

    @Test
    fun theTermsAndTheLocationPermissionsLeadToTheMainScreen() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        welcome.findViewById<CheckBox>(R.id.chkTerms).isChecked = true
        welcome.findViewById<View>(R.id.btnGo).performClick()
        // Building the splash from the welcome's recorded intent keeps whatever extras the welcome
        // sent.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, shadowOf(welcome).nextStartedActivity).setup().get()
        // The permission screen: Grant, and the system dialog granted as the user would.
        val permissions = Robolectric.buildActivity(PermissionGranterActivity::class.java, shadowOf(splash).nextStartedActivity).setup()
        permissions.get().findViewById<TextView>(com.zalrobex.permissions.R.id.permissionGranterButton).performClick()
        // These are the permissions the screen passed to its last requestPermissions call.
        val asked = shadowOf(permissions.get()).lastRequestedPermission.requestedPermissions
        shadowOf(app).grantPermissions(*asked)
        // Robolectric shows no system dialog, so the grant is made in the shadow and the result is
        // delivered by hand with every permission granted.
        permissions.get().onRequestPermissionsResult(1987, asked, IntArray(asked.size) { PackageManager.PERMISSION_GRANTED })
        // Pausing and resuming replays the screen's return from the system dialog.
        permissions.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        // The main screen is the next start recorded on the splash.
        assertEquals(CoverageMainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }

    @Test
    fun aRequiredVersionAboveTheAppsBlocksTheMainScreen() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        AndroidPrefsManager(app).setAppVersionRequired(90)
        Robolectric.buildActivity(CoverageMainActivity::class.java).setup()
        // The cast fails the test if the latest dialog is not a MaterialDialog.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        // The title fills the app name into the required_app_version_title format.
        assertEquals(app.getString(R.string.required_app_version_title, app.getString(R.string.app_name)), dialog.titleView.text)
    }

    @Test
    fun bootSetsTheAlarms() {
        // The receiver is called directly with the boot action.
        BootReceiver().onReceive(app, Intent(Intent.ACTION_BOOT_COMPLETED))
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java)).scheduledAlarms
        // Every Alarm action must appear among the scheduled pending intents, with matching
        // counts. Both lists are sorted, so scheduling order does not matter.
        assertEquals(AlarmReceiver.Alarm.values().map { it.action }.sorted(), alarms.map { shadowOf(it.operation).savedIntent.action }.sorted())
    }
}
