/*
 * Gives device and app details plus three capability flags. isEnabled asks the telephony manager
 * for VoLTE and isAvailable asks it for Wi-Fi calling, while isReady is true when the app's
 * signing certificate issuer mentions "debug". userAgent is built by the shared helper from this
 * provider. get() returns a new snapshot on each call, with every value read once when the
 * snapshot is built.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.content.pm.PackageManager
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import java.io.ByteArrayInputStream
import java.security.cert.CertificateException
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate
import java.util.Locale

internal class DeviceInfoProvider(private val context: Context): UserAgentProvider {

    /**
     * Runs the certificate check on the first isReady read only. Later reads reuse that result for
     * the life of this provider.
     */
    private val debugSignedLazy = lazy { context.isDebugSigned() }
    /**
     * The system service is looked up on the first isEnabled or isAvailable read, not when the
     * provider is built.
     */
    private val telephonyManagerLazy = lazy { context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager }
    private val telephonyManager by telephonyManagerLazy

    /**
     * Takes the first signing signature, parses it as X.509 and looks for "debug" in the
     * lowercased issuer name. A missing signature, a parse failure or any other exception gives
     * false.
     */
    private fun Context.isDebugSigned(): Boolean {
        return try {
            val sig = packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures.firstOrNull()
            if (sig != null) {
                val stream = ByteArrayInputStream(sig.toByteArray())
                try {
                    val cf = CertificateFactory.getInstance("X509")
                    val c = cf.generateCertificate(stream) as X509Certificate
                    // For example, an issuer of "CN=Android Debug" lowercases to "cn=android
                    // debug", which matches.
                    c.issuerDN.name.toLowerCase(Locale.getDefault()).contains("debug")
                } catch (e: CertificateException) { // ignore, fallback to default
                    false
                }
            } else {
                false
            }
        } catch (e: Exception) {
            false
        }
    }

    private fun isDebugSignedCached(): Boolean {
        return debugSignedLazy.value
    }

    override val userAgent: String
        get() = UserAgentProvider.UserAgentHelper.buildUserAgent(this)

    override val isEnabled: Boolean
        get() = telephonyManager.isVolteAvailable()

    override val isAvailable: Boolean
        get() = telephonyManager.isWifiCallingAvailable()

    override val isReady: Boolean
        get() = isDebugSignedCached()

    /**
     * Each call builds a new snapshot, so its values are fixed when the call is made.
     */
    override fun get(): DeviceInfoRepository {
        return DeviceInfoSnapshot(context)
    }

    /**
     * Snapshot Data
     */
    private class DeviceInfoSnapshot(context: Context): DeviceInfoRepository {
        override val deviceIdPrefix: String = DeviceInfo2.getDeviceIdPrefix(context)
        override val model: String = DeviceInfo2.deviceModel
        override val manufacturer: String = DeviceInfo2.manufacturer
        override val brand: String = DeviceInfo2.brand
        override val screenResolution: String = DeviceInfo2.getScreenResolution(context)
        override val androidVersion: String = OSVersionUtils.getAndroidVersion()
        override val sdkVersion: String = DeviceInfo2.sdkVersion
        override val buildId: String = DeviceInfo2.buildId
        override val incrementalVersion: String = DeviceInfo2.incrementalVersion
        override val appVersionCode: String = AppInfo2.getAppVersionCode(context).toString()
        override val appVersionName: String = AppInfo2.getAppVersionName(context)
        /**
         * Returns the package name captured when the snapshot was built.
         */
        override fun getAppPackage(): String = packageName

        private val packageName = AppInfo2.getPackageName(context)
    }

}
