/*
 * Reports whether voice and data connections are active, with a combined check and a state where
 * both are always inactive.
 */
package com.zalrobex.weplansdk

interface DataConnectionState2 {

    fun isVoiceActive(): Boolean

    fun isDataActive(): Boolean

    fun isAnyActive(): Boolean {
        return isDataActive() || isVoiceActive()
    }

    object InactiveState : DataConnectionState2 {
        override fun isVoiceActive(): Boolean = false

        override fun isDataActive(): Boolean = false
    }
}
