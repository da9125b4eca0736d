/*
 * Holds an API key and secret for Gson, which serializes them under the names "key" and "secret".
 */
package com.zalrobex.weplansdk

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

internal class ApiCredentials(@Expose @SerializedName("key") private val key: String,
                              @Expose @SerializedName("secret") private val secret: String)
