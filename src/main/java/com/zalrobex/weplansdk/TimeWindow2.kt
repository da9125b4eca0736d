/*
 * Contract exposing start and end radio technologies together with a date.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface TimeWindow2 {
    val start: RadioTechnology
    val end: RadioTechnology
    val date: WeplanDate
}
