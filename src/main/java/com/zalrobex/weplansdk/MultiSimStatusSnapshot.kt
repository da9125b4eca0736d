/*
 * Snapshot of one SIM's network state. It takes its operator fields from a NetworkOperatorInfo2
 * delegate and adds the radio type, a last-known network country code and the subscription id.
 */
package com.zalrobex.weplansdk

internal class MultiSimStatusSnapshot(private val networkOperatorInfo: NetworkOperatorInfo2,
                                      val latestNci: String,
                                      override val radioNetworkType: RadioNetworkType,
                                      private val subscriptionId: String): SimNetworkSnapshot, NetworkOperatorInfo2 by networkOperatorInfo {

    /**
     * The id is stored as a string, and the listener converts the numeric subscription id before
     * building the snapshot.
     */
    override fun getSubscriptionId(): String = subscriptionId

    // These use the status interface's own default implementations, not the delegate
    override fun toKey(): String = super<SimNetworkSnapshot>.toKey()

    override fun describe(): String = super<SimNetworkSnapshot>.describe()

    override val isUnknown: Boolean
        get() = super<SimNetworkSnapshot>.isUnknown

    override fun toJsonString(): String {
        return super<SimNetworkSnapshot>.toJsonString()
    }
}
