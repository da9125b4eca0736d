package com.zalrobex.sdk.core.repository.server.datasource.api.response

import com.zalrobex.weplansdk.WifiProviderInfo
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Gson target for the echo service reply: the ISP name and ASN of the network the request came
 * from. Keys absent from the JSON leave the values empty.
 */
class EchoResponse : WifiProviderInfo {

    @SerializedName("providerName") @Expose
    private val providerName: String? = null

    @SerializedName("providerAsn") @Expose
    private val providerAsn: String? = null

    override fun getWifiProviderName(): String = providerName ?: ""

    override fun getWifiProviderAsn(): String = providerAsn ?: ""

    override fun toString(): String = "EchoResponse(providerName=$providerName, providerAsn=$providerAsn)"
}
