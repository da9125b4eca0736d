/*
 * Collects device facts as strings and flags: screen size, a short device-id prefix, emulator and
 * root heuristics, and capitalized build fields. Each call reads the system services or build
 * constants again, and nothing is cached.
 */
package com.zalrobex.weplansdk

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.os.Build
import android.provider.Settings
import android.telephony.TelephonyManager
import android.view.WindowManager
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import java.io.File

object DeviceInfo2 {
    /**
     * Reads the default display's size into a Point and formats it as width x height, for example
     * "1080x2340".
     */
    fun getScreenResolution(context: Context): String {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val display = wm.defaultDisplay

        val dimensions = Point()

        display.getSize(dimensions)

        val width = dimensions.x
        val height = dimensions.y

        return "${width}x$height"
    }

    fun getDeviceIdPrefix(context: Context): String {
        val telManager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
        val id = getDeviceIdentifier(telManager, context)
        // Returns the first eight characters or an empty string, so "1234567890" gives "12345678",
        // while a null id or "1234" gives "".
        return if (id == null || id.length < 8) "" else id.substring(0, 8)
    }

    /**
     * Returns null when READ_PHONE_STATE is not granted, and also when the call throws
     * SecurityException despite the check.
     */
    @SuppressLint("MissingPermission", "HardwareIds")
    private fun getDeviceIdentifier(telManager: TelephonyManager, context: Context): String? =
        if (PermissionChecker.isGranted(context, SdkPermission.READ_PHONE_STATE)) {
            try { telManager.deviceId } catch (e: SecurityException) { null }
        } else null

    /**
     * Counts as an emulator when the product is "sdk" or "google_sdk", or when no ANDROID_ID is
     * available.
     */
    fun isEmulator(context: Context): Boolean {
        val androidId =
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        return ((Build.PRODUCT == "sdk") ||
                (Build.PRODUCT == "google_sdk") ||
                androidId == null)
    }

    /**
     * Checks in order: test-keys tags on a non-emulator, then Superuser.apk (even on an emulator),
     * then su on a non-emulator. The first check that matches returns true.
     */
    fun isRooted(context: Context): Boolean {
        val isEmulator = isEmulator(context)
        val buildTags = Build.TAGS
        return if (!isEmulator && (buildTags != null && buildTags.contains("test-keys"))) {
            true
        } else {
            var file = File("/system/app/Superuser.apk")
            if (file.exists()) {
                true
            } else {
                file = File("/system/xbin/su")
                !isEmulator && file.exists()
            }
        }
    }

    /**
     * capitalize only uppercases the first character, so "pixel 7" becomes "Pixel 7".
     */
    val deviceModel: String get() = Build.MODEL.capitalize()
    val manufacturer: String get() = Build.MANUFACTURER.capitalize()
    val brand: String get() = Build.BRAND.capitalize()
    val sdkVersion: String get() = Build.VERSION.SDK_INT.toString()
    val buildId: String get() = Build.ID.capitalize()
    val incrementalVersion: String get() = Build.VERSION.INCREMENTAL.capitalize()
}
