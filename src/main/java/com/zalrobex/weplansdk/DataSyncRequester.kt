/*
 * Requests a sync of API and/or data, labelled by origins, reporting a Boolean result through
 * callback.
 */
package com.zalrobex.weplansdk

interface DataSyncRequester {
    fun requestSync(apiRequest: Boolean, dataRequest: Boolean, origins: List<String>, callback: (Boolean) -> Unit)
}
