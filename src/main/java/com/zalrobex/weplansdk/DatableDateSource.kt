/*
 * Produces a WeplanDate for a given geo-referenced event via getDate2.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface DatableDateSource {
    fun getDate2(datableInfo: GeoReferencedEvent): WeplanDate
}
