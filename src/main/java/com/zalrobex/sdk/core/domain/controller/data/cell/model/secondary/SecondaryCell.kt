package com.zalrobex.sdk.core.domain.controller.data.cell.model.secondary

import com.zalrobex.weplansdk.CellConnectionInfo
import com.zalrobex.weplansdk.CellType
import com.zalrobex.weplansdk.SerializerFactory
import com.google.gson.reflect.TypeToken

/**
 * A cell other than the serving one (a neighbour or a secondary carrier): its type, identity and,
 * when measured, its signal.
 */
interface SecondaryCell<out IDENTITY, out SIGNAL> {
    fun getType(): CellType
    fun getIdentity(): IDENTITY
    fun getSignalStrength(): SIGNAL?
    fun getConnectionInfo(): CellConnectionInfo

    companion object {
        private val serializer by lazy { SerializerFactory.createSerializer(SecondaryCell::class.java) }
        private val listType = object : TypeToken<List<SecondaryCell<*, *>>>() {}

        /** Reads a JSON array of cells; null or empty input gives no cells. */
        @Suppress("UNCHECKED_CAST")
        fun <I, S> parse(json: String?): List<SecondaryCell<I, S>> =
            if (json.isNullOrEmpty()) emptyList() else serializer.fromJsonList(json, listType) as List<SecondaryCell<I, S>>

        fun toJsonString(cells: List<SecondaryCell<*, *>>): String = serializer.toJsonList(cells, listType)
    }
}
