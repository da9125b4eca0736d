/*
 * Adapts a temporal_id row stored by ORMLite to TemporalIdentity. The creation date is kept as two
 * columns and rebuilt as a WeplanDate on every read. The start date and validity come from
 * TemporalIdentityDefaults, given this row.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.TemporalIdentity
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row in the "temporal_id" table: a ULID handed out for one RLP, with its creation date and
 * timezone. Invoking it copies another TemporalIdentity into this instance and returns it.
 */
@DatabaseTable(tableName = "temporal_id")
class TemporalIdEntity: TemporalIdentity, (TemporalIdentity) -> TemporalIdEntity {

    /**
     * With allowGeneratedIdInsert, a row whose id is still 0 gets a generated key, while a row
     * loaded with a set id keeps it.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = Field.ID)
    private var databaseId: Int = 0

    @DatabaseField(columnName = Field.RLP_ID)
    private var rlpIdValue: Int = 0

    @DatabaseField(columnName = Field.TEMPORAL_ID)
    private var temporalId: String? = null

    @DatabaseField(columnName = Field.TIMESTAMP)
    private var timestamp: Long = 0

    @DatabaseField(columnName = Field.TIMEZONE)
    private var timezone: String? = null

    /**
     * Copies in place and returns the same object. databaseId is left alone, so copying into a
     * loaded row keeps its key.
     */
    override fun invoke(temporalIdentity: TemporalIdentity): TemporalIdEntity {
        this.rlpIdValue = temporalIdentity.rlpId
        this.temporalId = temporalIdentity.id
        this.timestamp = temporalIdentity.creationDate.millis
        this.timezone = temporalIdentity.creationDate.timezone
        return this
    }

    override val rlpId: Int
        get() = rlpIdValue

    /**
     * A row with no stored id reads as an empty string rather than null.
     */
    override val id: String
        get() = temporalId ?: ""

    override val creationDate: WeplanDate
        get() = WeplanDate(timestamp, timezone)

    override val startDate: WeplanDate
        get() = TemporalIdentity.TemporalIdentityDefaults.getStartDate(this)

    override fun isValid(): Boolean = TemporalIdentity.TemporalIdentityDefaults.isValidDefault(this)

    internal object Field {
        const val ID = "_id"
        const val RLP_ID = "rlp_id"
        const val TEMPORAL_ID = "temporal_id"
        const val TIMESTAMP = "timestamp"
        const val TIMEZONE = "timezone"
    }
}
