/*
 * Turns an SdkEvent into its readableName and back through SdkEvent.get; a null maps to null both
 * ways.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import com.zalrobex.sdk.stats.domain.service.SdkEvent

class SdkEventConverter {

    fun from(data: SdkEvent?): String? {
        return data?.readableName
    }

    fun to(name: String?): SdkEvent? {
        return name?.let { SdkEvent.get(it) }
    }
}
