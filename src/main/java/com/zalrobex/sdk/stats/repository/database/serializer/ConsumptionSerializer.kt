/*
 * Converts a DataConsumption to a Gson JSON object and back, for the database layer. The object
 * holds the raw byte count and a decimal text of the same value. Deserialization reads only the
 * byte count and rebuilds the value through DataConsumption[...]. A null input gives a null result
 * in both directions.
 */
package com.zalrobex.sdk.stats.repository.database.serializer

import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class ConsumptionSerializer: JsonSerializer<DataConsumption>,
    JsonDeserializer<DataConsumption> {

    override fun serialize(src: DataConsumption?, typeOfSrc: Type?, context: JsonSerializationContext?):
        JsonElement? = src?.run {
        JsonObject().apply {
            addProperty(BYTES, bytes)
            // The decimal text is never read back, so editing it in stored JSON does not change
            // the restored value.
            addProperty(CONSUMPTION, this@run.toDecimalString())
        }
    }

    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext?):
        DataConsumption? = json?.let { DataConsumption[(it as JsonObject).get(BYTES).asLong] }

    private companion object {
        const val CONSUMPTION = "consumption"
        const val BYTES = "bytes"
    }
}
