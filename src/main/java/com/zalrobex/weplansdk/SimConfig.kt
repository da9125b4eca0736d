/*
 * Holds per-SIM settings read and written through Gson.
 */
package com.zalrobex.weplansdk

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class SimConfig(
    @Expose
    @SerializedName("enabled")
    private val enabled: Boolean = true,

    @Expose
    @SerializedName("mcc")
    private val mcc: Int,

    @Expose
    @SerializedName("mnc")
    private val mnc: Int,
    @Expose
    @SerializedName("countryIso")
    private val countryIso: String,
    @Expose
    @SerializedName("carrier")
    private val carrierName: String,
    @Expose
    @SerializedName("rlp")
    private val rlp: Int?,
    @Expose
    @SerializedName("rwd")
    private val rwd: Int?,
    @Expose
    @SerializedName("slot")
    private val slot: Int,
    @Expose
    @SerializedName("embedded")
    private val isEmbedded: Boolean?
)
