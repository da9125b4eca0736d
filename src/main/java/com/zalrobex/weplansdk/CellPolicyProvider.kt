/*
 * Default policies for a provider of web analysis data: no aggregation, a custom sync policy
 * serialized as a batch, and the web event type. None of the defaults reads the provider argument.
 */
package com.zalrobex.weplansdk

interface CellPolicyProvider: PeriodicDataSource<WebAnalysisProvider, JsonSerializable>, TestDateTracker {
    object CellPolicyProviderDefaults {
        fun getGenerationPolicy(provider: CellPolicyProvider): AggregationPolicy = AggregationPolicy.NoAggregationPolicy
        fun getSyncPolicy(provider: CellPolicyProvider): SyncPolicy = SyncPolicy.CustomSyncPolicy(serializationMethod = BatchFormat.AsBatch)
        fun getEventPolicy(provider: CellPolicyProvider): SdkEventType2<WebAnalysisProvider, JsonSerializable> = SdkEventType2.WebEventType
    }
}
