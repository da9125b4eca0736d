package com.zalrobex.weplansdk

interface HostInfo {

    val hostTestId: String
    val origin: TestOrigin

    /**
     * Carries only an origin, and hostTestId is always empty.
     */
    internal class OriginHolder(override val origin: TestOrigin): HostInfo {
        override val hostTestId: String
            get() = ""
    }
}
