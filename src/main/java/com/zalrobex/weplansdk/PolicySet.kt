package com.zalrobex.weplansdk

interface PolicySet {

    object Defaults {
        /**
         * Fallback policy whose isAvailable is always false.
         */
        fun PolicySet.getDefaultPolicy(): AvailabilityCheck {
            return NoOpPolicy
        }
    }

    fun getPolicyA(): AvailabilityCheck
    fun getPolicyB(): AvailabilityCheck
    /**
     * Unlike the other policies, C returns a RemoteSettingsSyncPolicy, not an AvailabilityCheck.
     */
    fun getPolicyC(): RemoteSettingsSyncPolicy
    fun getPolicyD(): AvailabilityCheck
    fun getPolicyE(): AvailabilityCheck
    fun getPolicyF(): AvailabilityCheck
    fun getPolicyG(): AvailabilityCheck
    fun getPolicyH(): AvailabilityCheck
    fun getPolicyI(): AvailabilityCheck
    fun getPolicyJ(): AvailabilityCheck

    private object NoOpPolicy: AvailabilityCheck {
        override fun isAvailable(): Boolean = false
    }
}
