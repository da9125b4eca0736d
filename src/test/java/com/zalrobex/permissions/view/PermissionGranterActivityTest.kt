/*
 * Drives PermissionGranterActivity under Robolectric the way the SDK starts it: a plain host
 * activity calls SdkPermission.request, and the intent that call starts is used to build the
 * granter screen. The grant helper plays the system dialog by granting chosen permissions in the
 * shadow application and feeding matching results back, then pauses and resumes the activity and
 * drains the main looper before the test reads the outcome. The result field is the state shared
 * between the request callback and the assertions.
 */
package com.zalrobex.permissions.view

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.Manifest.permission.READ_PHONE_STATE
import android.app.Activity
import android.content.pm.PackageManager
import android.os.Looper
import android.text.Spanned
import android.text.style.ClickableSpan
import android.webkit.WebView
import android.widget.TextView
import com.zalrobex.permissions.R
import com.zalrobex.permissions.model.BasicPermission
import com.zalrobex.permissions.model.SdkPermission
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class PermissionGranterActivityTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Set by the request callback; it stays null while the callback has not run, which the second
     * test relies on.
     */
    private var result: Boolean? = null

    private fun open(vararg permissions: SdkPermission): ActivityController<PermissionGranterActivity> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Robolectric records the activity the request starts instead of launching it, so its
        // intent is read from the host's shadow and the granter is built by hand.
        SdkPermission.request(host, permissions.toList()) { result = it }
        val intent = shadowOf(host).nextStartedActivity
        return Robolectric.buildActivity(PermissionGranterActivity::class.java, intent).setup()
    }

    /** Taps Grant, lets the system dialog grant [granted] only, and returns what was asked. */
    private fun grant(controller: ActivityController<PermissionGranterActivity>, vararg granted: String): List<String> {
        val activity = controller.get()
        activity.findViewById<TextView>(R.id.permissionGranterButton).performClick()
        // The permissions the activity actually asked for, which can be fewer than were passed to
        // open.
        val asked = shadowOf(activity).lastRequestedPermission.requestedPermissions
        // Only the listed permissions are granted in the shadow app, so checkSelfPermission agrees
        // with the results array built next.
        shadowOf(app).grantPermissions(*granted)
        val results = asked.map { if (it in granted) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED }
        activity.onRequestPermissionsResult(1987, asked, results.toIntArray())
        // Pause and resume run the activity's lifecycle again after the result, and idling the
        // main looper runs anything it posted before the assertions.
        controller.pause().resume()
        shadowOf(Looper.getMainLooper()).idle()
        return asked.toList()
    }

    @Test
    fun grantedAndDeniedPermissionsReachTheCallback() {
        val controller = open(BasicPermission.READ_PHONE_STATE, BasicPermission.ACCESS_FINE_LOCATION)
        // Passed as phone state then fine location, the asked list comes back fine location first;
        // only fine location is granted.
        assertEquals(listOf(ACCESS_FINE_LOCATION, READ_PHONE_STATE), grant(controller, ACCESS_FINE_LOCATION))
        // The callback still receives true although READ_PHONE_STATE stays denied, as the last
        // assertion shows.
        assertEquals(true, result)
        assertTrue(controller.get().isFinishing)
        assertEquals(PackageManager.PERMISSION_DENIED, app.checkSelfPermission(READ_PHONE_STATE))
    }

    @Test
    fun grantedPermissionIsNotAskedAgainAndRequiredDenialKeepsTheScreen() {
        // Fine location is granted before the screen opens, so only coarse location is asked for,
        // and denying it leaves the callback unrun and the screen open.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION)
        val controller = open(BasicPermission.ACCESS_FINE_LOCATION, BasicPermission.ACCESS_COARSE_LOCATION)
        assertEquals(listOf(ACCESS_COARSE_LOCATION), grant(controller))
        assertNull(result)
        assertFalse(controller.get().isFinishing)
    }

    @Test
    fun policyLinkOpensThePolicyDialog() {
        val activity = open(BasicPermission.ACCESS_FINE_LOCATION).get()
        val policy = activity.findViewById<TextView>(R.id.privacyPolicyText)!!
        (policy.text as Spanned).let { it.getSpans(0, it.length, ClickableSpan::class.java).single().onClick(policy) }
        val dialog = ShadowDialog.getLatestDialog() as PolicyDialog
        // The dialog's WebView must have loaded the permission_policy_link string.
        val url = shadowOf(dialog.findViewById<WebView>(R.id.webViewDisclaimer)).lastLoadedUrl
        assertEquals(activity.getString(R.string.permission_policy_link), url)
        dialog.findViewById<TextView>(R.id.okButton).performClick()
        assertFalse(dialog.isShowing)
        // After OK closes the dialog, the last request the shadow recorded is for fine location
        // alone.
        assertEquals(listOf(ACCESS_FINE_LOCATION), shadowOf(activity).lastRequestedPermission.requestedPermissions.toList())
    }
}
