package com.zalrobex.weplansdk

import com.google.gson.annotations.Expose

/**
 * SDK status sent with a login/register snapshot.
 */
class SdkStatusPayload(
    @Expose private val scheduler: Int,
    @Expose private val telephonyStatus: AnalyticsLevel,
    @Expose private val bufferStatus: NotificationType,
    @Expose private val sdkRequirementList: List<String>
)
