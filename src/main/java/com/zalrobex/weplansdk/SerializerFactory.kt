/*
 * Creates JSON converters and Gson instances for SDK types.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.serializer.GsonSerializer
import com.zalrobex.utils.logger.Logger
import com.google.gson.Gson
import com.google.gson.GsonBuilder

object SerializerFactory {

    fun <T : Any?> createSerializer(clazz: Class<T>): JsonConverter<T> {
        return GsonSerializer(clazz)
    }

    fun createGson(clazzList: List<Class<*>> = emptyList()): Gson {
        val gsonBuilder = GsonBuilder()
            .excludeFieldsWithoutExposeAnnotation()

        clazzList.forEach { clazz ->
            SerializerRegistry.serializerFor(clazz)?.also {
                Logger.info("Registering serializer for: ${clazz.simpleName}")
                gsonBuilder.registerTypeHierarchyAdapter(clazz, it)
            }
        }

        return gsonBuilder.create()
    }
}
