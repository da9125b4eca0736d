/*
 * Stores a cell stat as JSON. One Gson instance, whose CellStat handling comes from
 * CellStatSerializer, is built on first use and shared by all converter instances.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import androidx.room.TypeConverter
import com.zalrobex.sdk.stats.domain.cell.CellStat
import com.zalrobex.sdk.stats.domain.cell.CellStatSerializer
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.cell.signal.CellSignalStat
import com.google.gson.Gson
import com.google.gson.GsonBuilder

class CellStatConverter {
    companion object {
        private val serializer: Gson by lazy {
            GsonBuilder()
                .registerTypeAdapter(CellStat::class.java, CellStatSerializer())
                .create()
        }
    }

    @TypeConverter
    fun from(data: CellStat<CellIdentityStat, CellSignalStat>?): String? =
        data?.let { serializer.toJson(it, CellStat::class.java) }

    /**
     * Unlike the other converters, reading never returns null. A null column yields
     * CellStat.UnknownCellStat, and so does stored JSON null, because Gson turns it into null and
     * the elvis operator catches the whole let result.
     */
    @TypeConverter
    fun to(json: String?): CellStat<CellIdentityStat, CellSignalStat> = json?.let {
        serializer.fromJson(json, CellStat::class.java) as CellStat<CellIdentityStat, CellSignalStat>?
    } ?: CellStat.UnknownCellStat as CellStat<CellIdentityStat, CellSignalStat>
}
