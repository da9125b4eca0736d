package com.zalrobex.weplansdk

/**
 * One analytics request: the app instance and user it is sent for, the user properties and the
 * queued events.
 */
internal interface ConfigDescriptor {
    val appInstanceId: String
    val userId: String?
    val userProperties: List<NameValuePair>
    val items: List<NamedDataSnapshot>

    /**
     * A request without an app instance id cannot be attributed, so it is not valid.
     */
    fun isValid(): Boolean = appInstanceId.isNotEmpty()
}
