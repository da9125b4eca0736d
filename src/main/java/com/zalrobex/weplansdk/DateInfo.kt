/*
 * Exposes twenty-one WeplanDate values as separate properties named first through twenty-first,
 * with no logic tying them together, so each implementer supplies all of them. Callers read them
 * by name, so adding or reordering dates means changing every implementer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface DateInfo {
    val firstDate: WeplanDate
    val secondDate: WeplanDate
    val thirdDate: WeplanDate
    val fourthDate: WeplanDate
    val fifthDate: WeplanDate
    val sixthDate: WeplanDate
    val seventhDate: WeplanDate
    val eighthDate: WeplanDate
    val ninthDate: WeplanDate
    val tenthDate: WeplanDate
    val eleventhDate: WeplanDate
    val twelfthDate: WeplanDate
    val thirteenthDate: WeplanDate
    val fourteenthDate: WeplanDate
    val fifteenthDate: WeplanDate
    val sixteenthDate: WeplanDate
    val seventeenthDate: WeplanDate
    val eighteenthDate: WeplanDate
    val nineteenthDate: WeplanDate
    val twentiethDate: WeplanDate
    val twentyFirstDate: WeplanDate
}
