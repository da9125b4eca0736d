package com.zalrobex.sdk.core.repository.sqlite

import android.content.Context

/**
 * Whether the SDK keeps its KPI data in weplan_sdk.db: on unless the host app sets a string resource
 * named ENABLE_SDK_DATABASE to anything but "true" (as SdkStats reads ENABLE_SDK_STATS).
 */
object SdkDatabaseAvailability {
    private const val ENABLE_DATABASE_KEY_PARAM = "ENABLE_SDK_DATABASE"

    fun canGenerateData(context: Context): Boolean {
        val resId = context.resources.getIdentifier(ENABLE_DATABASE_KEY_PARAM, "string", context.packageName)
        return resId == 0 || context.resources.getString(resId) == "true"
    }
}
