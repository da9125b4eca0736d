/*
 * Contract for a store that accumulates cell identities and exposes them as MODEL items.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface CellIdentityStore2<MODEL> {

    val all: List<MODEL>
    val lastDate: WeplanDate

    fun add(cellIdentity: CellIdentity2)
    fun clear()
}
