/*
 * Holds the SDK account as one ORMLite row and serves it as both Credentials and
 * AccountExtraDataReadable. Neither write step touches the id, so an instance read from the
 * database and filled again updates its own row. The getters rebuild values: null strings read
 * back as empty, and the creation millis become a WeplanDate without a timezone.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.user.domain.auth.model.AccountExtraDataReadable
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.Credentials
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row in the "account_info" table: the account credentials and its extra data (account, device and
 * line plan ids, opt-in). Invoking it sets the credentials and creation date; updateExtra sets the
 * rest.
 */
@DatabaseTable(tableName = "account_info")
class AccountInfo: AccountExtraDataReadable, Credentials {

    /**
     * A generated id; allowGeneratedIdInsert keeps an id that is already set.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = Field.ID)
    private var id: Int = 0

    @DatabaseField(columnName = Field.USERNAME)
    private var username: String? = null

    @DatabaseField(columnName = Field.PASSWORD)
    private var password: String? = null

    /**
     * The account, device and line plan id columns stay 0 until updateExtra sets them.
     */
    @DatabaseField(columnName = Field.WEPLAN_ACCOUNT_ID)
    private var weplanAccountIdValue: Int = 0

    @DatabaseField(columnName = Field.RELATION_WEPLAN_DEVICE_ID)
    private var relationWeplanDeviceIdValue: Int = 0

    @DatabaseField(columnName = Field.RELATION_LINE_PLAN_ID)
    private var relationLinePlanIdValue: Int = 0

    @DatabaseField(columnName = Field.OPT_IN)
    private var optIn: Boolean = false

    /**
     * Only the millis are stored; the creation date's timezone is dropped.
     */
    @DatabaseField(columnName = Field.CREATION_TIMESTAMP)
    private var creationTimestamp: Long = 0

    /**
     * Leaves the id and the extra-data columns untouched, so filling a loaded row keeps them. For
     * example, a loaded row with line plan id 7 still holds 7 after invoke. Returns this so the
     * call can be chained.
     */
    operator fun invoke(username: String, password: String, creation: WeplanDate): AccountInfo {
        this.username = username
        this.password = password
        this.creationTimestamp = creation.millis
        return this
    }

    /**
     * Overwrites all four extra-data columns at once. It leaves the creation time to invoke, even
     * though the argument carries its own creationDate.
     */
    fun updateExtra(extraData: AccountExtraDataReadable) {
        this.weplanAccountIdValue = extraData.weplanAccountId
        this.relationWeplanDeviceIdValue = extraData.relationWeplanDeviceId
        this.relationLinePlanIdValue = extraData.relationLinePlanId
        this.optIn = extraData.isOptIn
    }

    /**
     * Null columns read back as empty strings so the non-null interface holds.
     */
    override fun getUsername(): String = username ?: ""

    /**
     * A null password column reads back as an empty string.
     */
    override fun getPassword(): String = password ?: ""

    /**
     * Built from the millis only, so a row created with 0 gives the date at millis 0.
     */
    override val creationDate: WeplanDate
        get() = WeplanDate(creationTimestamp)

    override val relationLinePlanId: Int
        get() = relationLinePlanIdValue

    override val relationWeplanDeviceId: Int
        get() = relationWeplanDeviceIdValue

    override val weplanAccountId: Int
        get() = weplanAccountIdValue

    override val isOptIn: Boolean
        get() = optIn

    /**
     * The account and relation id columns carry an id_ prefix in the schema that the property
     * names lack.
     */
    internal object Field {
        const val ID = "_id"
        const val USERNAME = "username"
        const val PASSWORD = "password"
        const val WEPLAN_ACCOUNT_ID = "id_weplan_account"
        const val RELATION_WEPLAN_DEVICE_ID = "id_relation_weplan_device"
        const val RELATION_LINE_PLAN_ID = "id_relation_line_plan"
        const val OPT_IN = "opt_in"
        const val CREATION_TIMESTAMP = "creation_timestamp"
    }
}
