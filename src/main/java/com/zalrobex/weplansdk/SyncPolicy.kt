/*
 * Describes how KPI data is synced: two timing values, per-item and collection limits, and the
 * batch serialization format. DefaultSyncPolicy returns fixed values, and CustomSyncPolicy takes
 * those defaults for every field except serializationMethod, which must always be given.
 * PingRepositoryBase replaces a BatchFormat.Unknown format with the repository's own policy
 * format.
 */
package com.zalrobex.weplansdk

interface SyncPolicy {
    val timeNetwork: Long
    val timeWifi: Long
    val itemLimit: Int
    val collectionLimit: Int
    val serializationMethod: BatchFormat

    object DefaultSyncPolicy : SyncPolicy {
        override val timeNetwork: Long
            get() = 86400000L
        override val timeWifi: Long
            get() = 21600000L
        override val itemLimit: Int
            get() = 100
        override val collectionLimit: Int
            get() = 0
        override val serializationMethod: BatchFormat
            get() = BatchFormat.AsArrayEvents
    }

    class CustomSyncPolicy(
        override val timeNetwork: Long = DefaultSyncPolicy.timeNetwork,
        override val timeWifi: Long = DefaultSyncPolicy.timeWifi,
        override val itemLimit: Int = DefaultSyncPolicy.itemLimit,
        override val collectionLimit: Int = DefaultSyncPolicy.collectionLimit,
        override val serializationMethod: BatchFormat
    ) : SyncPolicy
}
