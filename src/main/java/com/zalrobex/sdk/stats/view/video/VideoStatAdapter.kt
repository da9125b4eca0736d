/*
 * Presents video playback statistics in a sectioned list with sticky headers. Each entry of data
 * is one section, with an optional date header and VideoStat records as its items. The library
 * calls the count methods first, then asks for header and item holders and binds them by section
 * and item index. The aggregation given at construction decides which DateHeader layout every
 * header uses, while every item uses VideoHolder.
 */
package com.zalrobex.sdk.stats.view.video

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.domain.video.VideoStat
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DateHeader
import com.zalrobex.sdk.stats.view.utils.setCallStatus
import com.zalrobex.sdk.stats.view.utils.setConnection
import com.zalrobex.sdk.stats.view.utils.setCoverage
import com.zalrobex.sdk.stats.view.utils.setMobility
import com.zalrobex.sdk.stats.view.utils.setScreenStatus
import com.zalrobex.sdk.stats.view.utils.toSpannedText
import com.zalrobex.utils.date.WeplanDate

import org.joda.time.format.DateTimeFormat
import org.zakariya.stickyheaders.SectioningAdapter

internal class VideoStatAdapter(private val aggregation: Aggregation,
                                private val data: List<SectionItem<WeplanDate, VideoStat>>) : SectioningAdapter() {


    /**
     * The default argument inflates video_item into the parent without attaching it (attachToRoot
     * false), because the RecyclerView adds the view itself.
     */
    class VideoHolder(parent: ViewGroup,
                      view: View = LayoutInflater.from(parent.context).inflate(R.layout.video_item, parent, false)) : ItemViewHolder(view) {

        private val date = view.findViewById<TextView>(R.id.callDate)
        private val mediaTitle = view.findViewById<TextView>(R.id.mediaTitle)
        private val timing = view.findViewById<TextView>(R.id.videoAnalysisTiming)
        private val load = view.findViewById<TextView>(R.id.videoAnalysisLoad)
        private val end = view.findViewById<TextView>(R.id.videoAnalysisEnd)
        private val connection = view.findViewById<ImageView>(R.id.videoConnection)
        private val coverage = view.findViewById<ImageView>(R.id.videoCoverage)
        private val call = view.findViewById<ImageView>(R.id.videoCallStatus)
        private val mobility = view.findViewById<ImageView>(R.id.videoMobility)
        private val screen = view.findViewById<ImageView>(R.id.videoScreenStatus)

        /**
         * Fills every view from one VideoStat. The text fields carry <b> tags and pass through
         * toSpannedText, and the five icons are set by shared view utilities. For example, a
         * 1280x720 video titled Intro shows as "Intro (1280x720)".
         */
        fun bind(videoStat: VideoStat) {
            date.text = videoStat.date.formatAsHour()
            mediaTitle.text = "${videoStat.videoInfo.mediaTitle} (${videoStat.videoInfo.width}x${videoStat.videoInfo.height})"
            timing.text = "<b>Start:</b> ${videoStat.startMillis}ms, <b>Buffering:</b> ${videoStat.bufferingMillis}ms (${videoStat.bufferingCounter}), <b>Playing:</b> ${videoStat.playingMillis}ms".toSpannedText()
            // The estimated bit rate is divided by 1024 before the kb/s label is appended.
            load.text = "<b>Load:</b> ${videoStat.loadBytes}B, ${videoStat.loadMillis}ms, ${videoStat.bitRateEstimated/1024}kb/s".toSpannedText()
            end.text = "<b>EndReason:</b> ${videoStat.endReason}, <b>BufferEnd:</b> ${videoStat.bufferEndMillis}ms".toSpannedText()
            connection.setConnection(videoStat.connection)
            coverage.setCoverage(videoStat.coverage)
            call.setCallStatus(videoStat.callStatus)
            mobility.setMobility(videoStat.mobility)
            screen.setScreenStatus(videoStat.screenStatus)
        }

        private fun Double.rounded(): String {
            return String.format("%.2f", this)
        }

        /**
         * Prints the time of day with Joda's HH:mm pattern, which is 24-hour and zero-padded, so a
         * record at five past two in the afternoon shows 14:05. No zone is set on the formatter,
         * so Joda's default zone applies.
         */
        private fun WeplanDate.formatAsHour(): String {
            val dtfOut = DateTimeFormat.forPattern("HH:mm")
            return dtfOut.print(this.millis)
        }
    }

    /**
     * Ghost headers are a blank view that spans the full width and wraps its content in height.
     */
    override fun onCreateGhostHeaderViewHolder(parent: ViewGroup): GhostHeaderViewHolder {
        val view = View(parent.context)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        return GhostHeaderViewHolder(view)
    }

    override fun doesSectionHaveHeader(sectionIndex: Int): Boolean {
        return data[sectionIndex].hasHeader()
    }

    override fun getNumberOfSections() = data.size

    override fun onCreateHeaderViewHolder(parent: ViewGroup, headerUserType: Int): HeaderViewHolder {
        // Daily aggregation gets the daily header, while Hourly and any Custom aggregation share
        // the hourly header. headerUserType is ignored.
        return when (aggregation) {
            Aggregation.Daily -> DateHeader.Daily(parent)
            Aggregation.Hourly,
            is Aggregation.Custom -> DateHeader.Hourly(parent)
        }
    }

    /**
     * A section whose sectionHeader is null is left unbound.
     */
    override fun onBindHeaderViewHolder(viewHolder: HeaderViewHolder, sectionIndex: Int, headerUserType: Int) {
        data[sectionIndex].sectionHeader?.let {
            (viewHolder as DateHeader).bind(it)
        }
    }

    override fun getNumberOfItemsInSection(sectionIndex: Int) = data[sectionIndex].sectionItems.size

    override fun onCreateItemViewHolder(parent: ViewGroup, itemUserType: Int): ItemViewHolder {
        return VideoHolder(parent)
    }

    /**
     * The cast holds because onCreateItemViewHolder returns a VideoHolder for every item type.
     */
    override fun onBindItemViewHolder(viewHolder: ItemViewHolder, sectionIndex: Int, itemIndex: Int, itemUserType: Int) {
        (viewHolder as VideoHolder).bind(data[sectionIndex].sectionItems[itemIndex])
    }
}
