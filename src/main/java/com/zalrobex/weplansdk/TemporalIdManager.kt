/*
 * Hands out one temporal identity per RLP id and date, and purges identities that have expired.
 * getPage loads an RLP's identities from the data source once and caches them in memory. It
 * returns the newest identity whose window from startDate to startDate plus validDays covers the
 * date, or creates and saves a new one. clear deletes identities whose window ended before the
 * earliest lastSyncDate across all KPI data sources, then empties the cache so the next getPage
 * reloads from storage. Settings calls go to settingsRepository.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.identity.temporal.PreferencesTemporalIdSettingsRepository
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class TemporalIdManager<T: TemporalIdentity>(
    private val temporalIdDataSource: TemporalIdRepository<T>,
    private val kpiRepositoryProvider: KpiRepositoryProvider,
    preferencesManager: PreferenceStorage,
    private val settingsRepository: SettingsHolder2<AccountSettings> = PreferencesTemporalIdSettingsRepository(preferencesManager)
) : RlpDataCache, SettingsHolder2<AccountSettings> by settingsRepository {

    /**
     * Built on first use: one periodic data source for each KpiType.
     */
    private val kpiDataList: List<PeriodicDataSource<*, *>> by lazy {
        KpiType.values().map {
            kpiRepositoryProvider.getPeriodicDataSource(it.metadata)
        }
    }

    /**
     * Cache of identities per RLP id. getPage fills it and clear() empties it.
     */
    private val temporalIdsByRlp: MutableMap<Int, MutableList<TemporalIdentity>> = mutableMapOf()

    @Synchronized
    private fun createTemporalId(rlpId: Int, creationDate: WeplanDate): TemporalIdentity {
        return TemporalIdentity.create(rlpId, creationDate)
            .also {
                // The add happens only if a list is already cached. When getPage calls this, the
                // list was cached just before, so the new identity joins it.
                temporalIdsByRlp[rlpId]?.add(it)
                temporalIdDataSource.save(it)
            }
    }

    @Synchronized
    override fun getPage(rlpId: Int, date: WeplanDate): TemporalIdentity {
        val page = if (temporalIdsByRlp[rlpId] != null) {
            temporalIdsByRlp[rlpId]!!
        } else {
            val items = temporalIdDataSource.getAllByRlp(rlpId)
            if (items.isNotEmpty()) {
                items.toMutableList<TemporalIdentity>()
            } else {
                mutableListOf<TemporalIdentity>()
            }.also { temporalIdsByRlp[rlpId] = it }
        }

        val validDays = getSettings().validDays
        // Example: with startDate at the start of day 1 and validDays 7, dates from day 1 up to,
        // but not including, day 8 at the same hour match.
        return page.filter { temporalId ->
            temporalId.startDate.isBeforeOrEqual(date) && temporalId.startDate.plusDays(validDays).isAfter(date)
        }.maxByOrNull {
            it.creationDate.millis
        } ?: createTemporalId(rlpId, date)
    }

    override fun clear() {
        // Returns without deleting anything when no KPI source has a lastSyncDate yet.
        val validDate = getSmallerLastSyncRegisteredDate()?.toLocalDate()?.withTimeAtStartOfDay() ?: return
        val validDays = this.getSettings().validDays

        val all = temporalIdDataSource.getAll()
        Logger.info("ALL: ->\n" +
                all.joinToString("\n", transform = TemporalIdFormatter.formatter))
        val oldTemporalIdList = all
            .filter {
                // Example: with startDate on day 1 and validDays 7, the last valid instant is one
                // millisecond before day 8 at that start time, so the identity is deleted once
                // validDate is day 8 or later.
                it.startDate.plusDays(validDays).minusMillis(1).isBefore(validDate)
            }
        Logger.info("oldTemporalIdList: ->\n" +
                oldTemporalIdList.joinToString("\n", transform = ExpiredTemporalIdFormatter.expiredFormatter))

        temporalIdDataSource.deleteData(
            oldTemporalIdList
        )
        temporalIdsByRlp.clear()
    }

    private fun getSmallerLastSyncRegisteredDate() = kpiDataList
        .mapNotNull { it.lastSyncDate }
        .minByOrNull { it.millis }

    /**
     * Both formatters build the same text and are used only in clear()'s log output, one for all
     * identities and one for the expired ones.
     */
    class ExpiredTemporalIdFormatter private constructor(): (TemporalIdentity) -> CharSequence {
        override fun invoke(it: TemporalIdentity): CharSequence = "RLP: ${it.rlpId}, ULID: ${it.id}, StartDate: ${it.startDate.toFormattedString()}, CreationDate: ${it.creationDate.toFormattedString()}"

        companion object {
            val expiredFormatter = ExpiredTemporalIdFormatter()
        }
    }
    class TemporalIdFormatter private constructor(): (TemporalIdentity) -> CharSequence {
        override fun invoke(it: TemporalIdentity): CharSequence = "RLP: ${it.rlpId}, ULID: ${it.id}, StartDate: ${it.startDate.toFormattedString()}, CreationDate: ${it.creationDate.toFormattedString()}"

        companion object {
            val formatter = TemporalIdFormatter()
        }
    }
}
