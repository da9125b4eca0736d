/*
 * Read-and-delete contract for stored KPI records; first defaults to null.
 */
package com.zalrobex.weplansdk

interface DataSource<out KPI : SdkInfo2> {

    val last: KPI?

    val first: KPI?
        get() = null

    fun getData(startMillis: Long, endMillis: Long, limit: Long): List<KPI>

    fun deleteData(data: List<@UnsafeVariance KPI>)
}
