/*
 * Describes the device and host app for JSON output through Gson's SerializedName keys, including
 * firmware, kernel, OS, security patch and the granted permissions list. Every field is private
 * with no accessor, so the values are only read through reflection such as Gson's.
 */
package com.zalrobex.weplansdk

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class BasicDeviceInfo4(
    @SerializedName("countryIso") private val countryIso: String? = null,
    @Expose @SerializedName("brand") private val brand: String,
    @Expose @SerializedName("display") private val display: String,
    @Expose @SerializedName("manufacturer") private val manufacturer: String,
    @Expose @SerializedName("model") private val model: String,
    @Expose @SerializedName("tac") private val tac: String,
    @Expose @SerializedName("appPackage") private val appPackage: String,
    @Expose @SerializedName("appVersion") private val appVersion: String,
    @Expose @SerializedName("firmwareName") private val firmwareName: String,
    @Expose @SerializedName("firmwareVersion") private val firmwareVersion: String,
    @Expose @SerializedName("kernelVersion") private val kernelVersion: String,
    @Expose @SerializedName("osVersion") private val osVersion: String,
    @Expose @SerializedName("securityPatch") private val securityPatch: String?,
    @Expose @SerializedName("grantedPermissions") private val permissions: List<String>)
