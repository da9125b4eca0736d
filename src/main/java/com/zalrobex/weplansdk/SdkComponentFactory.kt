/*
 * Builds the event stream component: an API client for the credentials and a Firehose event sender
 * that uses a credential refresh policy and a Gson builder. Both are combined with cell snapshots,
 * the account holder and the permission repository into a new KpiDataSender on each call.
 */
package com.zalrobex.weplansdk

import android.content.Context

object SdkComponentFactory {

    fun createSdkComponent(context: Context,
                           clientCredentials: ClientCredentials2,
                           preferencesManager: PreferenceStorage
    ): EventStreams {
        val apiClient =
            ContextZpFactory.createClient(context, clientCredentials)

        val eventSender = FirehoseEventSender(
            context,
            CredentialRefreshPolicy(context, preferencesManager),
            GsonBuilderFactory.createGsonBuilder()
        )

        return KpiDataSender(
            context,
            apiClient,
            eventSender,
            CellSnapshotProviderFactory.create(context),
            clientCredentials,
            context.repositoryProvider().getSdkAccountHolder(),
            context.repositoryProvider().getPermissionRepository()

        )
    }

}
