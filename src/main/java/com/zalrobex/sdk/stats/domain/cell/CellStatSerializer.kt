/*
 * Converts CellStat values to and from JSON objects holding a numeric type, an identity object and
 * an optional signal object. Serialization takes the type code and the identity and signal classes
 * from CellTypeStat, then hands the nested objects to a private Gson instance with one
 * type-hierarchy adapter per identity and signal class. Deserialization reverses this and rebuilds
 * the value through CellStat.get, so a missing signal comes back as NoSignalCellStat. A cell whose
 * type is UNKNOWN produces null in both directions.
 */
package com.zalrobex.sdk.stats.domain.cell

import com.zalrobex.sdk.stats.domain.cell.identity.CellCdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellGsmIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellLteIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellNrSignalStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellWcdmaIdentityStat
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellCdmaIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellGsmIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellLteIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellNrIdentitySerializer
import com.zalrobex.sdk.stats.domain.cell.identity.serializer.CellWcdmaIdentityStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.CellCdmaSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellGsmSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellLteSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellWcdmaSignalStat
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellCdmaSignalStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellGsmSignalStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellLteSignalStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellNrSignalStatSerializer
import com.zalrobex.sdk.stats.domain.cell.signal.serializer.CellWcdmaSignalStatSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer

import java.lang.reflect.Type

class CellStatSerializer : JsonSerializer<CellStat<CellIdentityStat, CellSignalStat>>, JsonDeserializer<CellStat<CellIdentityStat, CellSignalStat>> {

    override fun serialize(src: CellStat<CellIdentityStat, CellSignalStat>?,
                           typeOfSrc: Type?, context: JsonSerializationContext?): JsonElement? {
        var result: JsonObject? = null
        if (src != null) {
            when (val cellTypeStat = src.getType()) {
                // Only the five known radio types are written; an UNKNOWN type, as from
                // UnknownCellStat, leaves result null.
                CellTypeStat.LTE, CellTypeStat.WCDMA, CellTypeStat.GSM, CellTypeStat.CDMA, CellTypeStat.NR -> {
                    result = JsonObject()
                    result.addProperty(Field.TYPE, cellTypeStat.type)
                    // Passing the class from CellTypeStat instead of the runtime class makes Gson
                    // pick the adapter registered for that type.
                    result.add(Field.IDENTITY, gson.toJsonTree(src.identity, cellTypeStat.identityClazz))
                    // FakeSignalStat is left out, so a stat without a real signal has no signal
                    // key; deserialize relies on that absence to rebuild NoSignalCellStat.
                    if(src.signal !is CellStat.FakeSignalStat) {
                        result.add(Field.SIGNAL, gson.toJsonTree(src.signal, cellTypeStat.signalClazz))
                    }
                }
                else -> { }
            }
        }

        return result
    }

    override fun deserialize(jsonElement: JsonElement?,
                             typeOfT: Type?, context: JsonDeserializationContext?): CellStat<CellIdentityStat, CellSignalStat>? {
        var result: CellStat<CellIdentityStat, CellSignalStat>? = null

        if (jsonElement != null) {
            // Any element that is not a JSON object, such as an array, makes this cast throw.
            val jsonObject = jsonElement as JsonObject
            // A missing type key makes the lookup return null and asInt throw; a number not listed
            // in CellTypeStat maps to UNKNOWN and the method returns null.
            val type = jsonObject[Field.TYPE].asInt
            when (val cellTypeStat = CellTypeStat.get(type)) {
                CellTypeStat.LTE, CellTypeStat.WCDMA, CellTypeStat.GSM, CellTypeStat.CDMA, CellTypeStat.NR -> {

                    // The identity is read with the class tied to the type code, so a type of 4
                    // parses it as CellLteIdentityStat.
                    val identity = gson.fromJson(jsonObject[Field.IDENTITY].asJsonObject, cellTypeStat.identityClazz) as CellIdentityStat
                    var signalClass: CellSignalStat? = null
                    // A present signal is parsed with the matching signal class; an absent one
                    // stays null.
                    if(jsonObject.has(Field.SIGNAL)) {
                        signalClass = gson.fromJson(jsonObject[Field.SIGNAL].asJsonObject, cellTypeStat.signalClazz) as CellSignalStat
                    }

                    // CellStat.get picks the subclass; a null signal gives NoSignalCellStat,
                    // mirroring how serialize skipped FakeSignalStat.
                    result = CellStat.get(identity, signalClass)
                }
                else -> { }
            }
        }

        return result
    }

    companion object {
        private val gson: Gson by lazy {
            GsonBuilder()
                .excludeFieldsWithoutExposeAnnotation()
                .registerTypeHierarchyAdapter(CellNrIdentityStat::class.java, CellNrIdentitySerializer())
                .registerTypeHierarchyAdapter(CellLteIdentityStat::class.java, CellLteIdentityStatSerializer())
                .registerTypeHierarchyAdapter(CellWcdmaIdentityStat::class.java, CellWcdmaIdentityStatSerializer())
                .registerTypeHierarchyAdapter(CellGsmIdentityStat::class.java, CellGsmIdentityStatSerializer())
                .registerTypeHierarchyAdapter(CellCdmaIdentityStat::class.java, CellCdmaIdentityStatSerializer())
                .registerTypeHierarchyAdapter(CellNrSignalStat::class.java, CellNrSignalStatSerializer())
                .registerTypeHierarchyAdapter(CellLteSignalStat::class.java, CellLteSignalStatSerializer())
                .registerTypeHierarchyAdapter(CellWcdmaSignalStat::class.java, CellWcdmaSignalStatSerializer())
                .registerTypeHierarchyAdapter(CellGsmSignalStat::class.java, CellGsmSignalStatSerializer())
                .registerTypeHierarchyAdapter(CellCdmaSignalStat::class.java, CellCdmaSignalStatSerializer())
                .create()
        }
    }

    /**
     * JSON key names; serialize and deserialize must use the same keys for written data to read
     * back.
     */
    private object Field {
        const val IDENTITY = "identity"
        const val SIGNAL = "signal"
        const val TYPE = "type"
    }
}
