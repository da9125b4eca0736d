package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.sqlite.user.datasource.OldAccessTokenDataSource

object DataSourceFactory {
    /**
     * The getCredentials lambda reads the config each time it is invoked. It yields
     * EmptyClientCredentials when no config is stored.
     */
    fun createRepository(context: Context): SdkAuthRepository = CredentialRepository(
        apiDatasource = JwtTokenStorage(context),
        amazonDataSource = AmazonCredentialDataSource(context),
        oldTokenDataSource = OldAccessTokenDataSource(context),
        getCredentials = {
            SdkConfigRepositoryProvider.createSdkConfigRepository(context).getConfig()
                ?: ClientCredentials2.EmptyClientCredentials
        },
    )
}
