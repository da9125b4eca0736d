/*
 * Classifies the active network as Wi-Fi, mobile, roaming or unknown from the platform's
 * NetworkInfo. getConnectionType reads the active network info and maps the mobile and mobile-DUN
 * types to roaming or mobile. It maps Wi-Fi to WIFI and any other type to UNKNOWN.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.zalrobex.utils.logger.Logger

internal class NetworkTypeDetector(context: Context) {

    private val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    fun getConnectionType(): ConnectionType {

        // A missing connectivity service, no active network or a failed lookup all give UNKNOWN
        // here.
        val networkInfo = getNetworkInfo() ?: return ConnectionType.UNKNOWN
        val type = networkInfo.type

        return when {
            type == ConnectivityManager.TYPE_MOBILE ||
            type == ConnectivityManager.TYPE_MOBILE_DUN     -> getRoamingType()
            type == ConnectivityManager.TYPE_WIFI           -> ConnectionType.WIFI
            else                                            -> ConnectionType.UNKNOWN
        }
    }

    private fun getRoamingType(): ConnectionType {
        // Reads the active network info again instead of reusing the caller's, so a null from this
        // second read counts as MOBILE.
        val info = getNetworkInfo()
        return if (info?.isRoaming == true) {
            ConnectionType.ROAMING
        } else ConnectionType.MOBILE
    }

    private fun getNetworkInfo(): NetworkInfo? {
        // Exceptions from the system call are logged and turned into null, so callers only deal
        // with absence.
        return try {
            connectivityManager?.activeNetworkInfo
        } catch (e: Exception) {
            Logger.error(e, "Error getting current NetworkInfo")
            null
        }
    }

}
