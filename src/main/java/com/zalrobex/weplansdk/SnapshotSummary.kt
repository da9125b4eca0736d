/*
 * Pairs a snapshot store with a date and a count for it.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

interface SnapshotSummary<SNAPSHOT: Any, DATA: SdkInfo2> {

    fun getSnapshotStore(): SdkEventType2<SNAPSHOT, DATA>
    fun getDate(): WeplanDate
    fun getCount(): Int

}
