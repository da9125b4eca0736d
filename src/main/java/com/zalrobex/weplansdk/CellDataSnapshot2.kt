/*
 * Defines a cell reading tied to an optional user location, with JSON conversion through one
 * serializer shared by Parser and the defaults. toCellSdkDefault rebuilds an SDK Cell from the
 * identity and signal strength. It wraps only the date in a connection object that forwards
 * everything else to the unknown connection info.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.domain.controller.data.location.LocationReadable
import com.zalrobex.utils.date.WeplanDate

interface CellSnapshot : CellInfo3 {
    val userLocation: LocationReadable?

    fun toCellSdk(): Cell<CellIdentity2, CellSignal?>?

    fun toJsonString(): String

    companion object Parser {
        private val serializer =
            lazy {
                SerializerFactory.createSerializer(CellSnapshot::class.java)
            }

        private val serializerInstance: JsonConverter<CellSnapshot>
            get() = serializer.value

        fun parse(jsonString: String?): CellSnapshot? {
            // A null input returns null without reaching the serializer.
            if (jsonString == null) return null

            return serializerInstance.fromJson(jsonString)
        }
    }

    object CellDataDefaults {
        fun CellSnapshot.toCellSdkDefault(): Cell<CellIdentity2, CellSignal?>? {
            // A Cell cannot be built without an identity, so the result is null.
            val id = this.identity ?: return null

            return Cell.create(
                id,
                this.signalStrength,
                CellConnectionSnapshot(
                    date = this.date
                )
            )
        }
        fun CellSnapshot.toJsonStringDefault(): String {
            return Parser.serializerInstance.toJson(this)
        }
    }

    private class CellConnectionSnapshot(
        override val date: WeplanDate
    ) : CellConnectionInfo by CellConnectionInfo.UnknownCellConnectionInfo
}
