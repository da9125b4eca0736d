/*
 * Holds a client id and a secret in the sdk_config table. Invoking the entity with any
 * ClientCredentials2 copies both values in and returns the same instance. Reading either value
 * turns a null column into an empty string, and isValid defers to the shared credentials helper.
 */
package com.zalrobex.sdk.core.repository.sqlite.sdk.model

import com.zalrobex.weplansdk.ClientCredentials2
import com.j256.ormlite.field.DatabaseField
import com.j256.ormlite.table.DatabaseTable

@DatabaseTable(tableName = "sdk_config")
internal class SdkConfigEntity: ClientCredentials2, (ClientCredentials2) -> SdkConfigEntity {

    @DatabaseField(allowGeneratedIdInsert = true, generatedId = true, columnName = Field.ID)
    private var id: Int = 0

    @DatabaseField(columnName = Field.CLIENT_ID)
    private var clientIdValue: String? = null

    @DatabaseField(columnName = Field.CLIENT_SECRET)
    private var clientSecretValue: String? = null

    /**
     * Overwrites both stored values and leaves the generated id untouched.
     */
    override fun invoke(sdkConfigReadable: ClientCredentials2): SdkConfigEntity {
        this.clientIdValue = sdkConfigReadable.clientId
        this.clientSecretValue = sdkConfigReadable.clientSecret
        return this
    }

    override val clientId: String
        get() = clientIdValue ?: ""

    override val clientSecret: String
        get() = clientSecretValue ?: ""

    override val isValid: Boolean
        get() = ClientCredentials2.ClientCredentialsHelper.hasValidCredentials(this)

    internal object Field {
        const val ID = "_id"
        const val CLIENT_ID = "client_id"
        const val CLIENT_SECRET = "client_secret"
    }

}
