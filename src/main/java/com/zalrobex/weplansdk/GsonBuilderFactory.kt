/*
 * Builds a Gson builder that handles only fields marked with Expose and registers a type-hierarchy
 * adapter for each KPI type that has a serializer.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.api.serializer.CustomKpiSerializerProvider
import com.google.gson.GsonBuilder

internal class GsonBuilderFactory {

    companion object {

        fun createGsonBuilder(kpiSerializerProvider: KpiSerializerProvider = CustomKpiSerializerProvider): GsonBuilder {

            val gsonBuilder = GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()

            KpiType
                .values()
                .mapNotNull {
                    // A null result drops that KPI type, so no adapter is registered for it.
                    kpiSerializerProvider.getSerializer(it.metadata)
                }.forEach {
                    gsonBuilder.registerTypeHierarchyAdapter(it.dataClass, it.kpiSerializer)
                }

            return gsonBuilder
        }
    }
}
