/*
 * Turns platform WifiInfo into SDK types. toWifiData writes the WifiInfo into a Parcel, rewinds it
 * and hands it to a snapshot type chosen by OS version. toWifiConnection pairs the BSSID and SSID
 * with an IP address and a Wi-Fi transport flag, taken from the active network when the OS allows.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.LinkAddress
import android.net.NetworkCapabilities
import android.net.wifi.WifiInfo
import android.os.Build
import android.os.Parcel
import android.text.format.Formatter
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.utils.logger.Logger

object WifiInfoMapper {

    /**
     * These providers hold no state and are reused across calls; each invoke builds a fresh
     * snapshot.
     */
    private object ProviderS : Function0<ParcelableRadioStats> {
        override fun invoke(): ParcelableRadioStats = ParcelableRadioStats()
    }

    private object ProviderQ : Function0<ParcelableThroughputStats> {
        override fun invoke(): ParcelableThroughputStats =
                ParcelableThroughputStats()
    }

    private object ProviderPie : Function0<ParcelableMetrics> {
        override fun invoke(): ParcelableMetrics =
                ParcelableMetrics()
    }

    @JvmStatic
    fun toWifiData(wifiInfo: WifiInfo): ParcelableSnapshot? {
        // Any SDK level above 33 returns null before a provider is chosen.
        if (Build.VERSION.SDK_INT > 33) return null

        // The newest version check comes first because a newer device also passes every older
        // check. Below Pie, the return exits toWifiData itself with null.
        val provider = wifiInfo.run {
            when {
                OSVersionUtils.isGreaterOrEqualThanT() -> {
                    // This branch builds a new provider on each call and logs the WifiInfo before
                    // creating the snapshot.
                    object: Function0<ParcelableDataStats> {
                        override fun invoke(): ParcelableDataStats {
                            Logger.Log.info("WifiInfo: $wifiInfo")
                            return ParcelableDataStats()
                        }
                    }
                }
                OSVersionUtils.isGreaterOrEqualThanS() -> ProviderS
                OSVersionUtils.isGreaterOrEqualThanQ() -> ProviderQ
                OSVersionUtils.isGreaterOrEqualThanPie() -> ProviderPie
                else -> return null
            }
        }

        return readWifiData(wifiInfo, provider)
    }

    /**
     * Any exception while writing or reading the parcel turns the result into null.
     */
    private fun <T : ParcelableSnapshot> readWifiData(wifiInfo: WifiInfo, getInstance: () -> T): ParcelableSnapshot? {
        return try {
            val parcel = Parcel.obtain()

            // Serialize the WifiInfo and let the snapshot read its fields back from the start of the parcel
            parcel.setDataPosition(0)
            wifiInfo.writeToParcel(parcel, 0)

            parcel.setDataPosition(0)
            val parcelable = getInstance()
            parcelable.writeToParcel(parcel)
            parcel.recycle()
            parcelable
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    internal fun toWifiConnection(wifiInfo: WifiInfo, context: Context): WifiConnectionInfo {

        // Null BSSID and SSID are replaced with fixed defaults, so the connection info never holds
        // null for them.
        return WifiConnectionInfo(
                wifiInfo.bssid ?: "02:00:00:00:00:00",
                wifiInfo.ssid ?: "<unknown ssid>",
                resolveIpInfo(context, wifiInfo.ipAddress)
            )
    }

    private fun resolveIpInfo(context: Context, rawIp: Int): NetworkAddressInfo {
        // formatIpAddress reads the int low byte first, e.g. 0x0100A8C0 gives 192.168.0.1. This
        // stays the result unless a link address supplies a host address.
        var finalIp = Formatter.formatIpAddress(rawIp)

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val networkHasTransport = if (OSVersionUtils.isGreaterOrEqualThanMarshmallow()) {
            val network = cm.activeNetwork
            // If the capabilities are null, Wi-Fi transport is guessed from rawIp being positive.
            val networkHasTransport = cm.getNetworkCapabilities(network)?.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ?: (rawIp > 0)

            // With no link properties, or a chosen address without host text (which is only
            // logged), the formatted WifiInfo address is kept.
            val linkAddresses = cm.getLinkProperties(network)?.linkAddresses

            if (linkAddresses != null) {
                // Prefer a site-local address, otherwise take the first one available
                val linkAddress: LinkAddress? = linkAddresses.find { it.address.isSiteLocalAddress }
                    ?: linkAddresses.firstOrNull()
                val hostAddress = linkAddress?.address?.hostAddress
                if (hostAddress == null) {
                    Logger.Log.info("Ip default: $finalIp")
                } else {
                    finalIp = hostAddress
                }
            }

            networkHasTransport
        } else {
            (rawIp > 0)
        }

        return NetworkAddressInfo(finalIp, networkHasTransport)
    }
}
