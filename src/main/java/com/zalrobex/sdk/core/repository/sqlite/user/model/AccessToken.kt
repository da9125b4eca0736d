/*
 * Maps a stored auth token to an ORMLite row and exposes it as an AuthToken. The getters turn null
 * columns into empty strings and the stored millis into a WeplanDate.
 */
package com.zalrobex.sdk.core.repository.sqlite.user.model

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.weplansdk.AuthToken
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

/**
 * Row in the "access_token" table: an OAuth token with its refresh token, type and expiry.
 */
@DatabaseTable(tableName = "access_token")
class AccessToken: AuthToken {

    /**
     * A generated id; allowGeneratedIdInsert keeps an id that is already set on the instance.
     */
    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = Field.ID)
    private var id: Int = 0

    @DatabaseField(columnName = Field.TOKEN)
    private var tokenValue: String? = null

    @DatabaseField(columnName = Field.REFRESH_TOKEN)
    private var refreshTokenValue: String? = null

    @DatabaseField(columnName = Field.TYPE)
    private var typeValue: String? = null

    /**
     * Expiry in millis, 0 for a row that was stored without one.
     */
    @DatabaseField(columnName = Field.EXPIRE_TIMESTAMP)
    private var expireTimestamp: Long = 0

    /**
     * Null columns read back as empty strings so the non-null interface holds.
     */
    override val token: String
        get() = tokenValue ?: ""

    override val refreshToken: String
        get() = refreshTokenValue ?: ""

    /**
     * Built from the millis alone, since there is no timezone column; a row holding 0 gives the
     * date at millis 0.
     */
    override val expireTime: WeplanDate
        get() = WeplanDate(expireTimestamp)

    override val type: String
        get() = typeValue ?: ""

    /**
     * OldAccessTokenDataSource matches on the TOKEN column when it deletes, so renaming that
     * column changes that query too.
     */
    internal object Field {
        const val ID = "_id"
        const val TOKEN = "token"
        const val REFRESH_TOKEN = "refresh_token"
        const val TYPE = "type"
        const val EXPIRE_TIMESTAMP = "expire_timestamp"
    }
}
