/*
 * Contract for a stats screen: show a loading state, then receive data grouped into sections along
 * with the aggregation that produced them.
 */
package com.zalrobex.sdk.stats.view.throughput.global

import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.SectionItem

interface StatsView<HEADER : Any, DATA : Any> {
    fun startLoading()
    fun onDataLoaded(aggregation: Aggregation, data: List<SectionItem<HEADER, DATA>>)
}
