/*
 * Lists Spanish mobile operators with a display name, a hex color and MNC, and maps an operator
 * code string back to an entry. Each entry's code joins the MCC (default 214) and MNC, so Orange
 * yields "21403". getByNetworkOperator falls back to Unknown when no code matches.
 */
package com.zalrobex.sdk.stats.view

import android.graphics.Color

/**
 * Entries without their own color get red. The networkOperator default is computed from mcc and
 * mnc, padded to three and two digits. For example, MNC 15 gives "214" + "15" = "21415". padStart
 * never truncates, so longer numbers keep all their digits.
 */
enum class NetworkOperatorInfoSpain(val networkOperatorName: String, private val color: String = "#FF0000", val mnc: Int, val mcc: Int = 214,
                                    val networkOperator: String = "${mcc.toString().padStart(3, '0')}${mnc.toString().padStart(2, '0')}") {
    Unknown(networkOperatorName = "Unknown", mnc = 0),

    Vodafone ("Vodafone", "#e60000", mnc = 1),
    Altecom(networkOperatorName = "Altecom-Fibracat", mnc = 2),
    Orange(networkOperatorName = "Orange", "#FF7900", mnc = 3),
    Yoigo(networkOperatorName = "Yoigo\u00a0/ Xfera", "#613085", mnc = 4),

    TelefonicaResellers(networkOperatorName = "Telefónica Móviles España (used by resellers", "#019df4", mnc = 5),
    VodafoneResellers(networkOperatorName = "Vodafone\u00a0(used by resellers)", mnc = 6),
    Movistar(networkOperatorName = "Telefónica Móviles España (Movistar)", "#019df4", mnc = 7),
    Euskaltel(networkOperatorName = "Euskaltel\u00a0(MVNO)", mnc = 8),
    OrangeResellers(networkOperatorName = "Orange\u00a0(used by resellers)", "#FF7900", mnc = 9),
    BT(networkOperatorName = "BT España\u00a0(MVNO)", mnc = 15),
    TeleCable(networkOperatorName = "TeleCable\u00a0(MVNO)", mnc = 16),
    R(networkOperatorName = "R móvil\u00a0R Cable y Telecomunicaciones", mnc = 17),

    ONO(networkOperatorName = "ONO\u00a0(MVNO)", mnc = 18),
    Simyo (networkOperatorName = "Simyo\u00a0(MVNO)", mnc = 19),
    Jazztel(networkOperatorName = "Jazztel\u00a0(MVNO)", mnc = 21),
    DIGI(networkOperatorName = "DIGI mobil\u00a0(MVNO)", mnc = 22),
    Lycamobile(networkOperatorName = "Lycamobile\u00a0(MVNO)", mnc = 25),
    Tuenti(networkOperatorName = "Tuenti Techonologies", mnc = 32),
    ION(networkOperatorName = "ION Mobile", mnc = 34);

    val colorInt: Int
        get() = Color.parseColor(color)

    companion object {
        fun getByNetworkOperator(networkOperator: String): NetworkOperatorInfoSpain {
            // This is a linear scan in declaration order. Codes are unique per entry, so at most
            // one entry matches, and any unlisted or empty code returns Unknown.
            return values().firstOrNull { it.networkOperator == networkOperator } ?: Unknown
        }
    }
}
