/*
 * Callbacks for service, signal, call and data-connection changes, each with an empty default body
 * so implementers override only what they need.
 */
package com.zalrobex.weplansdk

@Suppress("EmptyFunctionBlock")
interface PhoneStateListener2 {

    fun onServiceStateChanged2(serviceState: CellCoverageInfo) {
    }

    fun onSignalChanged(signal: CellSignal2) {
    }

    fun onCallStateChanged2(callState: CallState) {
    }

    fun onDataStateChanged(dataState: DataConnectionState, network: NetworkType) {
    }

}
