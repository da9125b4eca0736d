/*
 * Keeps the SDK's SIM rows through a lazily opened ORMLite DAO. create builds a row by invoking a
 * new SdkSim with the SIM and account data. The two update methods change columns in place with an
 * UpdateBuilder that whereSim limits to one SIM.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.datasource

import android.content.Context
import com.zalrobex.sdk.core.database.user.UserDatabaseHelper
import com.zalrobex.sdk.core.repository.sqlite.user.model.SdkSim
import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.weplansdk.AccountData2
import com.zalrobex.weplansdk.CoverageInfo
import com.zalrobex.weplansdk.SimInfo
import com.zalrobex.weplansdk.SimManager
import com.j256.ormlite.dao.RuntimeExceptionDao
import com.j256.ormlite.stmt.UpdateBuilder

/**
 * The SIMs registered by the SDK, kept in the user database's sdk_sim table. A stored SIM is
 * found again by its sim id and line plan id.
 */
class SqlSdkSimDataSource(context: Context) : SimManager<AccountData2> {

    /**
     * Created on first access from the user database helper.
     */
    private val dao: RuntimeExceptionDao<SdkSim, Int> by lazy {
        UserDatabaseHelper.getOrCreate(context)
            .getRuntimeExceptionDao<RuntimeExceptionDao<SdkSim, Int>, SdkSim>(SdkSim::class.java)
    }

    /**
     * Returns the SdkSim rows themselves, which already implement AccountData2.
     */
    override fun getSimSubscriptionList(): List<AccountData2> = dao.queryForAll()

    /**
     * Each call inserts a new row; nothing here checks whether the SIM is already stored.
     */
    override fun create(phoneSimSubscription: SimInfo, accountExtraData: AccountExtraDataReadable) {
        dao.create(SdkSim().invoke(phoneSimSubscription, accountExtraData))
    }

    /**
     * Changes only the subscription id column of the matching rows. If none match, nothing changes
     * and no row is created.
     */
    override fun updateSubscriptionId(sim: AccountData2, subscriptionId: Int) {
        dao.updateBuilder().apply {
            updateColumnValue(SdkSim.Field.SUBSCRIPTION_ID, subscriptionId)
            whereSim(sim)
        }.update()
    }

    /**
     * Writes both coverages as their integer type codes in one update statement.
     */
    override fun updateSubscriptionCoverage(sim: AccountData2, subscriptionCoverageInfo: CoverageInfo) {
        dao.updateBuilder().apply {
            updateColumnValue(SdkSim.Field.NETWORK_COVERAGE, subscriptionCoverageInfo.networkCoverage.type)
            updateColumnValue(SdkSim.Field.CELL_COVERAGE, subscriptionCoverageInfo.cellCoverage.type)
            whereSim(sim)
        }.update()
    }

    /**
     * Matches on both the sim id and the line plan id. A SIM stored under two line plans is
     * therefore updated only for the plan carried by the given sim.
     */
    private fun UpdateBuilder<SdkSim, Int>.whereSim(sim: AccountData2) {
        where().eq(SdkSim.Field.SIM_ID, sim.simId)
            .and().eq(SdkSim.Field.RELATION_LINE_PLAN_ID, sim.relationLinePlanId)
    }
}
