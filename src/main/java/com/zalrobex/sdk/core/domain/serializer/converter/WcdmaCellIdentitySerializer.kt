/*
 * Converts WCDMA cell identities to and from JSON. serialize always writes source, mcc, mnc and
 * the long operator name. It writes cid, lac and psc only when cid holds a real value, and adds
 * uarfcn under that same condition and only on Nougat or later. deserialize wraps the object in
 * JsonWcdmaCellIdentity, which fills each missing number with Int.MAX_VALUE, so any field skipped
 * on write comes back as Int.MAX_VALUE on read.
 */
package com.zalrobex.sdk.core.domain.serializer.converter

import com.zalrobex.sdk.core.domain.serializer.ItemSerializer
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.weplansdk.SignalSourceType
import com.zalrobex.weplansdk.WcdmaCellIdentity
import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import java.lang.reflect.Type

internal class WcdmaCellIdentitySerializer : ItemSerializer<WcdmaCellIdentity> {

    private class JsonWcdmaCellIdentity(jsonObject: JsonObject) : WcdmaCellIdentity {
        /**
         * Stored as the source type's int value; a missing key gives SignalSourceType.Unknown.
         */
        override val source = jsonObject.get("source")
            ?.asInt
            ?.let { SignalSourceType.fromValue(it) }
            ?: SignalSourceType.Unknown

        // Missing numeric values are stored as Int.MAX_VALUE
        override val cid = if (jsonObject.has("cid")) {
            jsonObject.get("cid")
                .asInt
        } else {
            Int.MAX_VALUE
        }
        override val lac = if (jsonObject.has("lac")) {
            jsonObject.get("lac")
                .asInt
        } else {
            Int.MAX_VALUE
        }
        override val mcc = if (jsonObject.has("mcc")) {
            jsonObject.get("mcc")
                .asInt
        } else {
            Int.MAX_VALUE
        }
        override val mnc = if (jsonObject.has("mnc")) {
            jsonObject.get("mnc")
                .asInt
        } else {
            Int.MAX_VALUE
        }
        override val psc = if (jsonObject.has("psc")) {
            jsonObject.get("psc")
                .asInt
        } else {
            Int.MAX_VALUE
        }
        override val uarfcn = if (jsonObject.has("uarfcn")) {
            jsonObject.get("uarfcn")
                .asInt
        } else {
            Int.MAX_VALUE
        }
        /**
         * The short name stays null when absent. serialize skips a null name, so null survives a
         * round trip; an absent long name reads back as "".
         */
        override val operatorNameShort: String? = if (jsonObject.has("operatorNameShort")) {
            jsonObject.get("operatorNameShort")
                .asString
        } else {
            null
        }

        override val operatorNameLong: String = if (jsonObject.has("operatorNameLong")) {
            jsonObject.get("operatorNameLong")
                .asString
        } else {
            ""
        }
    }

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): WcdmaCellIdentity {
        // The parameters are non-null here, so there is no null passthrough, and a non-object
        // element fails the cast with ClassCastException.
        return JsonWcdmaCellIdentity(json as JsonObject)
    }

    override fun serialize(
        src: WcdmaCellIdentity,
        typeOfSrc: Type,
        context: JsonSerializationContext
    ): JsonElement {
        return JsonObject().apply {

            addProperty("source", src.source.value)
            // mcc and mnc are written even when they hold Int.MAX_VALUE, so the missing-value
            // marker is stored explicitly for them.
            addProperty("mcc", src.mcc)
            addProperty("mnc", src.mnc)
            // cid gates the fields below it: with cid = Int.MAX_VALUE and lac = 100, neither lac
            // nor psc is written, so lac reads back as Int.MAX_VALUE, not 100.
            if (src.cid < Int.MAX_VALUE) {
                addProperty("cid", src.cid)
                addProperty("lac", src.lac)
                addProperty("psc", src.psc)
                // When this check is false, uarfcn is omitted and reads back as Int.MAX_VALUE.
                if (OSVersionUtils.isGreaterOrEqualThanNougat()) {
                    addProperty("uarfcn", src.uarfcn)
                }
            }

            src.operatorNameShort?.run {
                // this@apply reaches the JsonObject, because inside run the receiver this is the
                // name string.
                this@apply.addProperty("operatorNameShort", this)
            }
            // Always written, so the long name reads back unchanged.
            addProperty("operatorNameLong", src.operatorNameLong)
        }
    }
}
