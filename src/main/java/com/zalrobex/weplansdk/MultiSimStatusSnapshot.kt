package com.zalrobex.weplansdk

/**
 * Operator fields come from networkOperatorInfo, while latestNci and networkType are supplied
 * separately.
 */
internal class MultiSimStatusSnapshot(private val networkOperatorInfo: NetworkOperatorInfo2,
                                      override val latestNci: String,
                                      override val networkType: RadioNetworkType): SimNetworkSnapshot, NetworkOperatorInfo2 by networkOperatorInfo {

    // These use the status interface's own default implementations, not the delegate
    override val key: String
        get() = super<SimNetworkSnapshot>.key

    override val description: String
        get() = super<SimNetworkSnapshot>.description

    override val isUnknown: Boolean
        get() = super<SimNetworkSnapshot>.isUnknown

    override fun toJsonString(): String {
        return super<SimNetworkSnapshot>.toJsonString()
    }
}
