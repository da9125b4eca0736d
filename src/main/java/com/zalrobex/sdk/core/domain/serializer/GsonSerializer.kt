package com.zalrobex.sdk.core.domain.serializer

import com.zalrobex.weplansdk.JsonConverter
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

/**
 * Converts one model type to and from JSON with a Gson that has the type's registered serializer.
 */
class GsonSerializer<T>(private val clazz: Class<T>) : JsonConverter<T> {

    private val gson by lazy { SerializerFactory.createGson(listOf(clazz)) }

    override fun toJson(data: T): String = gson.toJson(data, clazz)

    override fun fromJson(json: String?): T? = gson.fromJson(json, clazz)

    override fun toJsonList(list: List<T>, typeToken: TypeToken<List<T>>): String = gson.toJson(list, typeToken.type)

    override fun fromJsonList(json: String?, typeToken: TypeToken<List<T>>): List<T> =
        gson.fromJson<List<T>>(json, typeToken.type) ?: emptyList()
}
