package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

/**
 * A change of radio technology from one value to another at a given date.
 */
interface RadioTechnologyTransition {
    val from: RadioTechnology
    val to: RadioTechnology
    val date: WeplanDate
}
