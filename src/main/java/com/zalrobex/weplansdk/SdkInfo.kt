/*
 * Captures SDK and device state once, when constructed. It records the current time, whether the
 * connection type is Wi-Fi, the security patch, two notification-factory values, the repository's
 * notification kind, Kotlin class availability and the current service mode. Each public property
 * is filled from one of these private values, whose names do not describe what they hold. For
 * example, isWifiEnabled receives isSimEnabled, which is true when the connection type is Wi-Fi,
 * and isDataRoaming receives the notification factory's enabled flag.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.os.Build
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.date.WeplanDateUtils

internal class SdkInfo(context: Context, private val isFirehose: Boolean) : NetworkInfoSnapshot {

    private val date = WeplanDateUtils.now()
    private val isSimEnabled = with(NetworkTypeDetector(context)) { getConnectionType().isWifi }
    /**
     * SECURITY_PATCH is only read on Marshmallow or later; on older versions this is null, and
     * networkName2 is null too.
     */
    private val securityPatch = if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) Build.VERSION.SECURITY_PATCH else null
    private val isDualSim = context.getNotificationFactory().isEnabled()
    private val buildNumber = context.getStatsRepository().getNotificationKind().type.value
    private val isLocationEnabled = SdkRequirements(context).areKotlinClassesAvailable()
    private val sdkConfig = ServiceMode.getCurrent()
    private val networkInfo = context.getNotificationFactory().getImportance()

    override val timestamp: Long = date.millis
    override val simCountryIso: String = "3.5.15"
    /**
     * Becomes an empty string when the local date has no timezone.
     */
    override val simOperatorName2: String = date.toLocalDate().timezone.orEmpty()
    override val signalLevel2: Int = 353
    override val networkName2: String? = securityPatch
    override val networkType2: Int = buildNumber
    override val isDataRoaming: Boolean = isDualSim
    override val isRegistered: Boolean = isLocationEnabled
    override val isWifiEnabled: Boolean = isSimEnabled
    /**
     * Simply repeats the isFirehose flag given to the constructor.
     */
    override val isConnected: Boolean = isFirehose
    override val dataConnectionState: ServiceMode = sdkConfig
    override val cellEnvironmentType: AnalyticsLevel = networkInfo
}
