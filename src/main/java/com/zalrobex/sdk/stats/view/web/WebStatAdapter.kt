/*
 * Shows web page load stats in a list grouped into sections with sticky headers, using the
 * sticky-headers `SectioningAdapter`. Each entry of `data` is one section, with an optional header
 * date and its list of `WebStatInfo` items. Headers are built as daily or hourly `DateHeader`
 * views depending on `aggregation`. Items are drawn by `WebHolder`, which shows the time, the URL,
 * either the load time and size or the error, a stacked bar of timing phases and a snapshot image
 * that opens `ScreenshotActivity` when tapped.
 */
package com.zalrobex.sdk.stats.view.web

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.web.WebStatInfo
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.HorizontalStackedCustomView
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.logger.Logger
import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

class WebStatAdapter(private val aggregation: Aggregation, private val data: List<SectionItem<WeplanDate, WebStatInfo>>)
    : SectioningAdapter() {

    class WebHolder(
        private val parent: ViewGroup, view: View =
            LayoutInflater.from(parent.context).inflate(R.layout.web_item, parent, false))
        : ItemViewHolder(view) {

        private val date: TextView = view.findViewById(R.id.date)
        private val url: TextView = view.findViewById(R.id.url)
        private val loadDuration: TextView = view.findViewById(R.id.loadDuration)
        private val dimensions: TextView = view.findViewById(R.id.dimensions)
        private val dataContainer: View = view.findViewById(R.id.dataContainer)
        private val timingDelta: HorizontalStackedCustomView = view.findViewById(R.id.webTimingDelta)
        private val snapshot: ImageView = view.findViewById(R.id.snapshot)
        /**
         * Computed once per holder from the parent's width when the holder is created, minus 72dp;
         * for example, a 1080px parent at density 3.0 gives 1080 - 216 = 864px for the timing bar.
         */
        private val timingWidth = parent.width - dataContainer.context.getPixels(72)

        fun bind(webStat: WebStatInfo) {
            date.text = webStat.date.formatAsHour()
            url.text = webStat.url
            // When `errorCode` is set, the duration is blanked; otherwise it reads, for example,
            // "350ms" for a `totalTime` of 350.
            loadDuration.text = webStat.errorCode?.run { "" } ?: "${webStat.totalTime}ms"
            // An error shows as "[code] description", in place of the page size shown as "(width,
            // height)".
            dimensions.text = webStat.errorCode?.run { "[$this] ${webStat.errorDescription}" }
                    ?: "(${webStat.width}, ${webStat.height})"
            timingDelta.setRawData(webStat.getLayerList(itemView.context), timingWidth)

            // Holders are recycled, so both branches set the image and the click listener, so a
            // row never keeps the previous item's snapshot or click action.
            webStat.snapshot?.let {
                snapshot.setImageBitmap(it)
                snapshot.setOnClickListener {
                    Logger.info("Click on WebStat with id: ${webStat.id}")
                    itemView.context.startActivity(ScreenshotActivity.getIntent(itemView.context, webStat))
                }
            } ?: kotlin.run {
                snapshot.setImageResource(R.drawable.ic_chrome)
                // An empty listener replaces any click action left over from an earlier bound
                // item.
                snapshot.setOnClickListener { }
            }
        }

        /**
         * Converts dp to pixels by the screen density, truncating; for example, 72dp at density
         * 2.0 gives 144px.
         */
        private fun Context.getPixels(dp: Int): Int = (dp * this.resources.displayMetrics.density).toInt()
        private fun Double.rounded() = String.format("%.2f", this)

        private fun WeplanDate.formatAsHour() = DateTimeFormat.forPattern("HH:mm").print(millis)

        /**
         * Ten layers, one per timing phase, are handed to `setRawData` in this fixed order, each
         * with its own color resource.
         */
        private fun WebStatInfo.getLayerList(context: Context): List<HorizontalStackedCustomView.Layer> = listOf(
                WebLayer(context, R.color.web_redirect, redirect),
                WebLayer(context, R.color.web_app_cache, appCache),
                WebLayer(context, R.color.web_dns, dns),
                WebLayer(context, R.color.web_tcp, tcp),
                WebLayer(context, R.color.web_request, request),
                WebLayer(context, R.color.web_response, response),
                WebLayer(context, R.color.web_unload, unload),
                WebLayer(context, R.color.web_processing, processing),
                WebLayer(context, R.color.web_dom, domContentLoaded),
                WebLayer(context, R.color.web_load, load))

        /**
         * The color is looked up from resources each time it is read, not stored.
         */
        private class WebLayer(private val context: Context,
                               private val colorRes: Int,
                               override val segment: Long) : HorizontalStackedCustomView.Layer {
            override val color: Int
                get() = context.resources.getColor(colorRes)
        }
    }

    /**
     * Sections whose item reports no header get no sticky header.
     */
    override fun doesSectionHaveHeader(sectionIndex: Int) = data[sectionIndex].hasHeader()

    override fun getNumberOfSections(): Int = data.size

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerUserType: Int): HeaderViewHolder =
            when (aggregation) {
                Aggregation.Daily -> DateHeader.Daily(parent)
                Aggregation.Hourly,
                is Aggregation.Custom -> DateHeader.Hourly(parent)
            }

    /**
     * The ghost header is an empty view that fills the width and wraps its content.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): SectioningAdapter.GhostHeaderViewHolder {
        val ghost = View(parent.context)
        ghost.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return GhostHeaderViewHolder(ghost)
    }

    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, sectionIndex: Int, headerUserType: Int) {
        // A section with a null header leaves the holder unbound, and the cast relies on
        // `onCreateHeaderViewHolder` returning only `DateHeader` instances.
        data[sectionIndex].sectionHeader?.let {
            (viewHolder as DateHeader).bind(it)
        }
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int): Int = data[sectionIndex].sectionItems.size

    override fun onCreateItemViewHolder(parent: ViewGroup, itemUserType: Int): ItemViewHolder = WebHolder(parent)

    /**
     * The casts rely on `onCreateItemViewHolder` creating only `WebHolder`s and on every section
     * holding `WebStatInfo` items.
     */
    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemUserType: Int) {
        (viewHolder as WebHolder).bind(data[sectionIndex].sectionItems[itemIndex] as WebStatInfo)
    }

}
