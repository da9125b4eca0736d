/*
 * Event with a date and a geo-reference flag, plus SIM connection status.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface GeoReferencedEvent : SimConnectionStatusProvider {
    val isGeoReferenced: Boolean

    val date: WeplanDate
}
