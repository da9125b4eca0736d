/*
 * Receives a call's outcome: onSuccess gets the response, and onError gets a numeric code and a
 * message.
 */
package com.zalrobex.weplansdk

interface ResponseCallback<in RESPONSE> {
    fun onSuccess(response: RESPONSE)
    fun onError(code: Int, message: String)
}
