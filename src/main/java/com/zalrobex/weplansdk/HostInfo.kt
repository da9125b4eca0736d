package com.zalrobex.weplansdk

interface HostInfo {

    val hostTestId: String
    val origin: KpiOrigin

    /**
     * Carries only an origin, and hostTestId is always empty.
     */
    class OriginHolder(override val origin: KpiOrigin): HostInfo {
        override val hostTestId: String
            get() = ""
    }
}
