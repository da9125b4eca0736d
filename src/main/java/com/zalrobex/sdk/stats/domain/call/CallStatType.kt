/*
 * Enumerates call kinds, each with a label; get matches labels exactly, so "VoIP" yields Voip but
 * "Voip" yields None.
 */
package com.zalrobex.sdk.stats.domain.call

enum class CallStatType(val readableName: String) {
    None("None"),
    Call("Call"),
    Voip("VoIP"),
    CallScreening("CallScreening"),
    CallRedirect("CallRedirect"),
    VoipRedirect("VoIPRedirect");

    companion object {
        fun get(readableName: String): CallStatType {
            return values().find { it.readableName == readableName } ?: None
        }
    }
}
