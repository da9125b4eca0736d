/*
 * Adds an int id to an entity that is both a MobilityWindow and an SdkInfo2. The helpers simply
 * return its dateStart, its durationInMillis and, for isActiveOf, its isGeoReferenced flag.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface IdentifiableEntity2: MobilityWindow, SdkInfo2 {

    val id: Int

    object IdentifiableEntityHelper {
        fun dateOf(entity: IdentifiableEntity2): WeplanDate = entity.dateStart

        fun millisOf(entity: IdentifiableEntity2): Long = entity.durationInMillis

        fun isActiveOf(entity: IdentifiableEntity2): Boolean = entity.isGeoReferenced
    }
}
