/*
 * Loads data usage records for an interval off the UI thread and turns them into dated sections of
 * per-cell totals, plus a top header summarising the whole interval. getData queries the
 * repository and buckets records by the millis that aggregationSection.parseDate gives. Each
 * bucket becomes a Header (per-carrier totals) and a list of AggregatedData (per-cell totals), and
 * sections are ordered newest first. Back on the UI thread, initTopSummary fills the header views
 * and stacked bars from every raw record, and only then does the callback receive the sections.
 * Cells are merged through WrappedCellIdentity, which matches on the unencrypted cell id.
 */
package com.zalrobex.sdk.stats.view.data

import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.cell.CellTypeStat
import com.zalrobex.sdk.stats.domain.cell.identity.CellIdentityStat
import com.zalrobex.sdk.stats.domain.data.GlobalDataUsageStat
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.model.ConnectionStat
import com.zalrobex.sdk.stats.domain.model.DataConsumption
import com.zalrobex.sdk.stats.domain.model.TimeDuration
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.sdk.stats.view.NetworkOperatorInfoSpain
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.sdk.stats.view.utils.HorizontalStackedCustomView
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger

class GlobalDataUsageDailyView(context: Context): DailySummaryView<SectionItem<GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>, GlobalDataUsageStatAdapter>(context) {

    /**
     * Lazy, so the provider lookup first runs inside the doAsync block of getData, not at
     * construction.
     */
    private val repository by lazy {
        context.getRepositoryStatsProvider().getGlobalDataUsageStatsRepository()
    }

    override fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<SectionItem<GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>>) -> Unit
    ) {
        doAsync {
            val interval = aggregationGlobal.getInterval(date)
            val data = repository.getData(interval.startDateTime, interval.endDateTime)
            // Records whose dates parseDate maps to the same millis share one section; the Long
            // key is then wrapped back into a WeplanDate for the Header.
            val groupedData = data.groupBy { aggregationSection.parseDate(it.date).millis }.mapKeys { WeplanDate(it.key) }
            // Each section's header is built only from that bucket's records, while the top
            // summary later uses all of them.
            val sectionedData = groupedData.map { SectionDataUsage(Header(it.key, it.value), it.value.aggregateByCellData(date).sortedByDescending { it.date.millis }) }
                .sortedByDescending { it.getSectionHeader().date.millis }

            // View inflation and the callback must run on the UI thread; the query and grouping
            // above run on the background thread.
            uiThread {
                initTopSummary(data)
                callback(sectionedData)
            }
        }
    }

    private fun initTopSummary(rawData: List<GlobalDataUsageStat>) {
        // Because a root is passed, the layout is attached to topContainer, and the returned view
        // is that container, which the lookups below search.
        val headerLayout = LayoutInflater.from(context).inflate(R.layout.global_data_usage_top_header, topContainer)

        val totalTimeDurationView: TextView = headerLayout.findViewById(R.id.totalTimeDuration)
        val totalMobileConsumptionView: TextView = headerLayout.findViewById(R.id.totalMobileConsumption)
        val totalWifiConsumptionView: TextView = headerLayout.findViewById(R.id.totalWifiConsumption)

        val timeStackCustomView: HorizontalStackedCustomView = headerLayout.findViewById(R.id.timeStackedCustomView)
        val dataStackCustomView: HorizontalStackedCustomView = headerLayout.findViewById(R.id.dataStackedCustomView)

        // Only the totals and carrier lists of this Header are read; its date (now) is not shown.
        val header = Header(WeplanDate(), rawData)
        totalTimeDurationView.text = " ${header.totalDuration.toComplexReadableTime()}"
        totalMobileConsumptionView.text = " ${header.totalMobileConsumption.toDecimalString()}"
        totalWifiConsumptionView.text = " ${header.totalWifiConsumption.toDecimalString()}"

        // 18dp of margin on each side, converted to pixels and taken off the container width as
        // the bar's full length; e.g. density 2.0 gives 72px, so a 1080px container yields
        // maxValue 1008.
        val margin = 18 * 2
        val maxValue = topContainer.width - context.getPixels(margin)

        Logger.Log.info("TopHeader: ${header.getTimeLayerCarrierInfo().joinToString(", ")}")
        timeStackCustomView.setRawData(header.getTimeLayerCarrierInfo(), maxValue)
        dataStackCustomView.setRawData(header.getDataLayerCarrierInfo(), maxValue)
    }

    /**
     * Scales dp by density and truncates, e.g. 36dp at density 2.625 is 94.5, giving 94px.
     */
    private fun Context.getPixels(dp: Int): Int = (dp * resources.displayMetrics.density).toInt()

    /**
     * Bar segments are sized by each carrier's total duration in millis.
     */
    private fun GlobalDataUsageNetworkSummary.getTimeLayerCarrierInfo(): List<HorizontalStackedCustomView.Layer> {
        return carrierInfoList.map {
            CustomCarrierInfoLayer(it, it.duration.millis)
        }
    }

    /**
     * Sized by mobile bytes only, so Wi-Fi traffic does not appear in the data bar.
     */
    private fun GlobalDataUsageNetworkSummary.getDataLayerCarrierInfo(): List<HorizontalStackedCustomView.Layer> {
        return carrierInfoList.map {
            CustomCarrierInfoLayer(it, it.mobileConsumption.bytes)
        }
    }

    override fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<SectionItem<GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary>>
    ): GlobalDataUsageStatAdapter {
        return GlobalDataUsageStatAdapter(aggregationSection, dataList)
    }

    /*Aggregate on Cell basis*/
    private fun List<GlobalDataUsageStat>.aggregateByCellData(date: WeplanDate): List<AggregatedData> {
        val localData = mutableListOf<AggregatedData>()

        // Records with equal WrappedCellIdentity merge into one AggregatedData; groups are ordered
        // by cellId descending, and all of them carry the same date argument.
        this
            .groupBy { WrappedCellIdentity(it.cellIdentity) }
            .entries
            .sortedByDescending{ it.key.cellId }
            .forEach { entry ->
                localData.add(AggregatedData(date, entry.key, entry.value))
            }

        return localData
    }

    private class SectionDataUsage(private val summary: GlobalDataUsageNetworkSummary, private val data: List<GlobalDataUsageCellSummary>): SectionItem<GlobalDataUsageNetworkSummary, GlobalDataUsageCellSummary> {
        override fun getSectionHeader() = summary
        override fun getSectionItems() = data
    }

    private class Header(
        override val date: WeplanDate,
        data: List<GlobalDataUsageStat>
    ): GlobalDataUsageNetworkSummary {

        /**
         * Records with a null network operator are pooled under "Unknown".
         */
        private val dataByCarrier: Map<String, List<GlobalDataUsageStat>> = data
            .groupBy { it.cellIdentity.networkOperator ?: "Unknown" }

        /**
         * Sums duration over every record, whatever its connection type.
         */
        override val totalDuration = TimeDuration.get(data.sumOf { it.duration.millis })
        /**
         * Declared after dataByCarrier and before the two totals because initializers run in
         * order: carrierData reads dataByCarrier, and the totals read this list.
         */
        override val carrierInfoList: List<GlobalDataUsageNetworkSummary.CarrierInfo> = carrierData()

        /**
         * Totals are summed across carriers, e.g. carrier A with 100 mobile and 50 Wi-Fi bytes
         * plus carrier B with 30 mobile bytes gives 130 mobile and 50 Wi-Fi. Records with any
         * other connection value count toward duration but toward neither total.
         */
        override val totalWifiConsumption = DataConsumption.get(carrierInfoList.sumOf { it.wifiConsumption.bytes })
        override val totalMobileConsumption = DataConsumption.get(carrierInfoList.sumOf { it.mobileConsumption.bytes })

        private fun carrierData(): List<GlobalDataUsageNetworkSummary.CarrierInfo> {
            return dataByCarrier.map { entry ->
                val key = entry.key
                val value = entry.value
                val durationOfCarrier = TimeDuration.get(value.sumOf { it.duration.millis })
                val totalMobileConsumptionOfCarrier = DataConsumption.get(value.filter { it.connection == ConnectionStat.MOBILE }.sumOf { it.dataConsumption.bytes })
                val totalWifiConsumptionOfCarrier = DataConsumption.get(value.filter { it.connection == ConnectionStat.WIFI }.sumOf { it.dataConsumption.bytes })

                object: GlobalDataUsageNetworkSummary.CarrierInfo {
                    override val operator = key
                    override val duration = durationOfCarrier
                    override val mobileConsumption = totalMobileConsumptionOfCarrier
                    override val wifiConsumption = totalWifiConsumptionOfCarrier

                }
            }
        }

    }

    private class CustomCarrierInfoLayer(
        private val carrierInfo: GlobalDataUsageNetworkSummary.CarrierInfo,
        private val segment: Long
    ): HorizontalStackedCustomView.Layer {
        /**
         * Colour is resolved once per layer from the operator string, "Unknown" included.
         */
        private val color: Int = NetworkOperatorInfoSpain.getByNetworkOperator(carrierInfo.operator).colorInt

        override fun getSegment(): Long = segment
        override fun getColor(): Int = color
        /**
         * This format is what the TopHeader log line in initTopSummary prints for each layer.
         */
        override fun toString(): String {
            return "[${carrierInfo.operator}, $segment]"
        }

    }

    private class WrappedCellIdentity(private val cellIdentity: CellIdentityStat): CellIdentityStat by cellIdentity {

        /**
         * groupBy uses hashCode first and then this check, so two records merge only when their
         * cellId hashes match and their nonEncriptedCellId values are equal.
         */
        override fun equals(other: Any?): Boolean {
            return other is CellIdentityStat && other.nonEncriptedCellId == nonEncriptedCellId
        }

        override fun hashCode(): Int {
            return cellIdentity.cellId.hashCode()
        }
    }

    private class AggregatedData(
        val date: WeplanDate,
        private val cellIdentity: CellIdentityStat,
        data: List<GlobalDataUsageStat>
    ): GlobalDataUsageCellSummary {

        /**
         * Records are split by connection type so the mobile and Wi-Fi sums below stay separate.
         */
        private val filteredMobileData = data.filter { it.connection == ConnectionStat.MOBILE }
        private val filteredWifiData = data.filter { it.connection == ConnectionStat.WIFI }

        override val cellId: String
            get() = cellIdentity.nonEncriptedCellId

        override val cellTypeStat: CellTypeStat
            get() = cellIdentity.type

        /**
         * Falls back from the long name to the short name, then to an empty string.
         */
        override val networkOperatorName: String
            get() = cellIdentity.operatorNameLong ?: cellIdentity.operatorNameShort ?: ""

        override val mobileConsumption: DataConsumption = DataConsumption.get(filteredMobileData.sumOf { it.dataConsumption.bytes })

        override val wifiConsumption: DataConsumption = DataConsumption.get(filteredWifiData.sumOf { it.dataConsumption.bytes })

        /**
         * Time covers all of the cell's records, mobile, Wi-Fi and any other connection type.
         */
        override val timeUsage: TimeDuration = TimeDuration.get(data.sumOf { it.duration.millis })

    }

}
