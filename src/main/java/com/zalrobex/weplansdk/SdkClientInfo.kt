package com.zalrobex.weplansdk

/**
 * Client, account and temporal-id info that every sync request carries next to its data.
 */
interface SdkClientInfo {
    val sdkVersion: Int
    val sdkVersionName: String
    val clientId: String
    val appUserId: String?
    val temporalId: String?
    val temporalIdStartTimestamp: Long?
    val weplanAccount: Int?
    val waCreationTimestamp: Long?
    val rlp: Int?
    val rlpCreationTimestamp: Long?
}
