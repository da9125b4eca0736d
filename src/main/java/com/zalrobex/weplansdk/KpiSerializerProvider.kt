/*
 * Looks up an optional JSON serializer pair for a KPI type; null means no serializer is available.
 */
package com.zalrobex.weplansdk

import com.google.gson.JsonSerializer

internal interface KpiSerializerProvider {
    fun <DATA : SdkInfo2> getSerializer(kpiMetadata: SdkEventType2<*, DATA>): DataSerializerPair<DATA, JsonSerializer<DATA>>?
}
