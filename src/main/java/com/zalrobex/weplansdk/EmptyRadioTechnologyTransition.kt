/*
 * Describes a transition that changes nothing: from and to are both unknown, and the date is fixed
 * when the object is created.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

class EmptyRadioTechnologyTransition: RadioTechnologyTransition {

    private val creationDate = WeplanDateUtils.now()

    override val from: RadioTechnology = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN

    override val to: RadioTechnology = from

    override val date: WeplanDate
        get() = creationDate
}
