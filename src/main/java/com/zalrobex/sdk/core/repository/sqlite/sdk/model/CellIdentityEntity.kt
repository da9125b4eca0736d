/*
 * Persists a cell identity as JSON together with its cell type code and the time it was stored.
 * Invoking the entity as a function stamps the current time, records the type code and serializes
 * the identity. The identity getter later uses that code to pick the deserializer for the JSON, so
 * the two columns must stay in step.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.weplansdk.CellIdentity2
import com.zalrobex.weplansdk.CellIdentity2.CellIdentityFactory.deserializeToIdentity
import com.zalrobex.weplansdk.CellType
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row of the "cell_identity" table: one cell identity kept as JSON with its cell type code and the
 * time it was added. Invoking it fills this instance from a CellIdentity2 and returns it.
 */
@DatabaseTable(tableName = "cell_identity")
internal class CellIdentityEntity : (CellIdentity2) -> CellIdentityEntity {

    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = Field.ID)
    private var id: Int = 0

    @DatabaseField(columnName = Field.TIMESTAMP)
    var timestamp: Long = 0

    @DatabaseField(columnName = Field.TIMEZONE)
    private var timezone: String? = null

    /**
     * Holds the UNKNOWN code until invoke stores the identity's own type.
     */
    @DatabaseField(columnName = Field.CELL_TYPE)
    private var cellType: Int = CellType.UNKNOWN.value

    @DatabaseField(columnName = Field.IDENTITY)
    private var identityJson: String = ""

    override fun invoke(cellIdentity: CellIdentity2): CellIdentityEntity {
        // The stored time is when the row was built, not any time carried by the identity.
        val now = WeplanDateUtils.now()
        timestamp = now.millis
        timezone = now.timezone
        cellType = cellIdentity.type.value
        identityJson = cellIdentity.toJsonString()
        return this
    }

    val date: WeplanDate
        get() = WeplanDate(timestamp, timezone)

    val identity: CellIdentity2
        get() = CellType.fromValue(cellType).deserializeToIdentity(identityJson)

    internal object Field {
        const val ID = "_id"
        const val TIMESTAMP = "timestamp"
        const val TIMEZONE = "timezone"
        const val CELL_TYPE = "cell_type"
        const val IDENTITY = "identity"
    }
}
