package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDateUtils

/**
 * Keeps the cell identity history in its data source. A new identity is stored only once the delay
 * (kept in preferences, none until set) has passed since the latest stored one.
 */
internal class CellIdentityStore(
    private val dataSource: CellIdentityStore2<CellIdentity2>,
    private val preferencesManager: PreferenceStorage
) : CellIdentityBuffer {

    override fun setDelayMillis(millis: Long) {
        preferencesManager.saveLongPreference(DelayMillisKey, millis)
    }

    override fun add(cellIdentity: CellIdentity2) {
        val delayMillis = preferencesManager.getLongPreference(DelayMillisKey, 0L)
        if (dataSource.lastDate.isBefore(WeplanDateUtils.now().minusMillis(delayMillis))) {
            dataSource.add(cellIdentity)
        }
    }

    override fun clear() {
        dataSource.clear()
    }

    override fun get(): List<CellIdentity2> = dataSource.all

    companion object {
        private const val DelayMillisKey = "CellIdentityDelayMillis"
    }
}
