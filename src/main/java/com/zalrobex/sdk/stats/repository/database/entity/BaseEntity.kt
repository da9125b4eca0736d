/*
 * Holds the bookkeeping shared by stored stat entities: an id, the stat's own date, creation and
 * update times, an update counter and a readable text copy of each date. init sets the stat date
 * and stamps creation and update with one shared current time, after which refreshUpdateInfo moves
 * only the update time forward and counts the change. Subclasses supply bind to copy their own
 * data in.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import com.zalrobex.sdk.stats.repository.UpdatableStats
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

abstract class BaseEntity<DATA>: UpdatableStats {

    /**
     * Starts at 0 and is not changed by any code in this class; getId returns it unchanged.
     */
    var localId: Int = 0
    var localDate: WeplanDate = WeplanDate()
    var localDateReadable: String? = null

    var localUpdateCount: Int = 0
    var localCreationDate: WeplanDate = WeplanDate()
    var localCreationDateReadable: String? = null
    var localUpdateDate: WeplanDate = WeplanDate()
    var localUpdateDateReadable: String? = null

    object Field {
        const val TIMESTAMP = "timestamp"
        const val DATE = "date"
        const val UPDATE_COUNT = "update_count"
        const val CREATION_TIMESTAMP = "creation_timestamp"
        const val CREATION_DATE = "creation_date"
        const val UPDATE_TIMESTAMP = "update_timestamp"
        const val UPDATE_DATE = "update_date"
    }

    override fun getId(): Int {
        return localId
    }

    override fun getCreationDate(): WeplanDate {
        return localCreationDate
    }

    override fun getUpdateDate(): WeplanDate {
        return localUpdateDate
    }

    override fun getUpdateCount(): Int {
        return localUpdateCount
    }

    override fun getDate(): WeplanDate {
        return localDate
    }

    /**
     * Creation and update take the same instant, so a new entity reports equal creation and update
     * dates until refreshUpdateInfo runs.
     */
    fun init(date: WeplanDate) {
        WeplanDateUtils.now().let {
            localCreationDate = it
            localCreationDateReadable = WeplanDateUtils.formatDateTime(it)

            localUpdateDate = it
            localUpdateDateReadable = WeplanDateUtils.formatDateTime(it)
        }

        localDate = date
        localDateReadable = WeplanDateUtils.formatDateTime(date)
    }

    /**
     * Creation date stays as init set it; the first refresh after init takes localUpdateCount from
     * 0 to 1.
     */
    override fun refreshUpdateInfo() {
        WeplanDateUtils.now().also {
            localUpdateDate = it
            localUpdateDateReadable = WeplanDateUtils.formatDateTime(it)

            localUpdateCount++
        }
    }

    abstract fun bind(data: DATA)
}
