package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.OldAccessTokenDataSource

object DataSourceFactory {
    /**
     * The sdkConfig lambda reads the config each time it is invoked. It yields
     * EmptyClientCredentials when no config is stored.
     */
    fun createRepository(context: Context): AuthRepository = CredentialRepository(
        localDataSource = JwtTokenStorage(context),
        s3DataSource = AmazonCredentialDataSource(context),
        oAuthDataSource = OldAccessTokenDataSource(context),
        sdkConfig = {
            SdkConfigRepositoryFactory.createSdkConfigRepository(context).getConfig()
                ?: ClientCredentials2.EmptyClientCredentials
        },
    )
}
