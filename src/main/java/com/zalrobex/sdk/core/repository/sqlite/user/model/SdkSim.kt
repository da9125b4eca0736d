/*
 * Maps a registered SIM to an ORMLite row and serves it as AccountData2. invoke copies the SIM's
 * identity fields and the account extra data onto the instance. The two coverage columns are left
 * for a separate update in SqlSdkSimDataSource. Reading turns null strings into empty strings, the
 * creation millis into a WeplanDate and the integer coverage codes into CoverageType values
 * through CoverageType.fromType.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AccountData2
import com.zalrobex.weplansdk.CoverageType
import com.zalrobex.weplansdk.SimInfo
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row in the "sdk_sim" table: a phone SIM registered by the SDK, with the account, device and line
 * plan ids it was registered under and the last coverage reported for it. Invoking it copies a
 * phone SIM and its account extra data into this instance and returns it.
 */
@DatabaseTable(tableName = "sdk_sim")
class SdkSim: AccountData2, (SimInfo, AccountExtraDataReadable) -> SdkSim {

    /**
     * A generated id; allowGeneratedIdInsert keeps an id that is already set, and invoke never
     * changes it.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = Field.ID)
    private var id: Int = 0

    /**
     * SqlSdkSimDataSource matches on this column to find the row to update; it is nullable and
     * simId reads a null back as empty.
     */
    @DatabaseField(columnName = Field.SIM_ID)
    private var simIdValue: String? = null

    /**
     * The -1 default is declared both on the field and on the column, so an instance that invoke
     * never filled, like the column's declared default, reads back as -1.
     */
    @DatabaseField(columnName = Field.SUBSCRIPTION_ID, defaultValue = "-1")
    private var subscriptionIdValue: Int = -1

    /**
     * The ICC id, country ISO, carrier name and display name columns are nullable like the sim id,
     * and each reads back as an empty string when null.
     */
    @DatabaseField(columnName = Field.ICC_ID)
    private var iccIdValue: String? = null

    /**
     * MCC and MNC are kept as integers and stay 0 until invoke copies them from the SIM.
     */
    @DatabaseField(columnName = Field.MCC)
    private var mccValue: Int = 0

    @DatabaseField(columnName = Field.MNC)
    private var mncValue: Int = 0

    @DatabaseField(columnName = Field.COUNTRY_ISO)
    private var countryIsoValue: String? = null

    @DatabaseField(columnName = Field.CARRIER_NAME)
    private var carrierNameValue: String? = null

    @DatabaseField(columnName = Field.DISPLAY_NAME)
    private var displayNameValue: String? = null

    /**
     * The account, device and line plan ids, opt-in and creation time come from the account extra
     * data in invoke, not from the SIM.
     */
    @DatabaseField(columnName = Field.WEPLAN_ACCOUNT_ID)
    private var weplanAccountIdValue: Int = 0

    @DatabaseField(columnName = Field.RELATION_WEPLAN_DEVICE_ID)
    private var relationWeplanDeviceIdValue: Int = 0

    /**
     * Together with the sim id, this is one of the two columns SqlSdkSimDataSource filters on when
     * it updates a SIM's subscription id or coverage.
     */
    @DatabaseField(columnName = Field.RELATION_LINE_PLAN_ID)
    private var relationLinePlanIdValue: Int = 0

    @DatabaseField(columnName = Field.OPT_IN)
    private var optIn: Boolean = false

    /**
     * Only the millis of the account's creation date are stored; its timezone is not kept.
     */
    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private var creationTimestamp: Long = 0

    /**
     * Both coverage columns start at COVERAGE_UNKNOWN's type code. invoke leaves them alone, so a
     * newly created row keeps that code until the data source's coverage update writes both
     * columns.
     */
    @DatabaseField(columnName = Field.NETWORK_COVERAGE)
    private var networkCoverageValue: Int = CoverageType.COVERAGE_UNKNOWN.type

    @DatabaseField(columnName = Field.CELL_COVERAGE)
    private var cellCoverageValue: Int = CoverageType.COVERAGE_UNKNOWN.type

    /**
     * Copies every column except the id and the two coverage codes, and returns this so dao.create
     * can take it directly. The subscription id is taken from the SIM here, so a SIM that reports
     * -1 is stored as -1.
     */
    override fun invoke(simInfo: SimInfo, accountExtraData: AccountExtraDataReadable): SdkSim {
        this.simIdValue = simInfo.simId
        this.subscriptionIdValue = simInfo.subscriptionId
        this.iccIdValue = simInfo.iccId
        this.mccValue = simInfo.mcc
        this.mncValue = simInfo.mnc
        this.countryIsoValue = simInfo.countryIso
        this.carrierNameValue = simInfo.carrierName
        this.displayNameValue = simInfo.displayName
        this.weplanAccountIdValue = accountExtraData.weplanAccountId
        this.relationWeplanDeviceIdValue = accountExtraData.relationWeplanDeviceId
        this.relationLinePlanIdValue = accountExtraData.relationLinePlanId
        this.optIn = accountExtraData.isOptIn
        this.creationTimestamp = accountExtraData.creationDate.millis
        return this
    }

    /**
     * Null columns read back as empty strings so the non-null interfaces hold.
     */
    override val simId: String
        get() = simIdValue ?: ""

    /**
     * Returned as stored, so an instance whose subscription id was never set gives the -1 default.
     */
    override val subscriptionId: Int
        get() = subscriptionIdValue

    override val iccId: String
        get() = iccIdValue ?: ""

    override val mcc: Int
        get() = mccValue

    override val mnc: Int
        get() = mncValue

    override val countryIso: String
        get() = countryIsoValue ?: ""

    override val carrierName: String
        get() = carrierNameValue ?: ""

    override val displayName: String
        get() = displayNameValue ?: ""

    override val weplanAccountId: Int
        get() = weplanAccountIdValue

    override val relationWeplanDeviceId: Int
        get() = relationWeplanDeviceIdValue

    override val relationLinePlanId: Int
        get() = relationLinePlanIdValue

    override val isOptIn: Boolean
        get() = optIn

    /**
     * Rebuilt from the millis only, so the timezone of the original creation date is lost.
     */
    override val creationDate: WeplanDate
        get() = WeplanDate(creationTimestamp)

    /**
     * Converts the stored code back through CoverageType.fromType; a row whose coverage was never
     * updated passes COVERAGE_UNKNOWN's code.
     */
    override val networkCoverage: CoverageType
        get() = CoverageType.fromType(networkCoverageValue)

    /**
     * Read the same way as networkCoverage, from its own column.
     */
    override val cellCoverage: CoverageType
        get() = CoverageType.fromType(cellCoverageValue)

    /**
     * SqlSdkSimDataSource uses SIM_ID, RELATION_LINE_PLAN_ID, SUBSCRIPTION_ID and both coverage
     * names directly in its update queries, so renaming any of them changes those queries too.
     */
    internal object Field {
        const val ID = "_id"
        const val SIM_ID = "sim_id"
        const val SUBSCRIPTION_ID = "subscription_id"
        const val ICC_ID = "icc_id"
        const val MCC = "mcc"
        const val MNC = "mnc"
        const val COUNTRY_ISO = "country_iso"
        const val CARRIER_NAME = "carrier_name"
        const val DISPLAY_NAME = "display_name"
        const val WEPLAN_ACCOUNT_ID = "id_weplan_account"
        const val RELATION_WEPLAN_DEVICE_ID = "id_relation_weplan_device"
        const val RELATION_LINE_PLAN_ID = "id_relation_line_plan"
        const val OPT_IN = "opt_in"
        const val CREATION_TIMESTAMP = "creation_timestamp"
        const val NETWORK_COVERAGE = "network_coverage"
        const val CELL_COVERAGE = "cell_coverage"
    }
}
