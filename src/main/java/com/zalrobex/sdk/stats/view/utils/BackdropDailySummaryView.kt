/*
 * Inflates a backdrop daily layout into itself and shows one date's summary list, leaving data
 * loading and the row adapter to subclasses. setData shows a loading state and the formatted
 * title, then asks getData for rows. In the callback it stores them, installs a new adapter or
 * shows the empty view, and finally reports the date's millis to the caller. Arrow and header
 * clicks go straight to the lambdas given in setNavigationCallbacks.
 */
package com.zalrobex.sdk.stats.view.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.model.Aggregation
import com.zalrobex.sdk.stats.view.location.cell.Filter
import com.zalrobex.utils.date.WeplanDate
import org.zakariya.stickyheaders.StickyHeaderLayoutManager

abstract class BackdropDailySummaryView<MODEL, DATA, ADAPTER: RecyclerView.Adapter<*>>(context: Context):FrameLayout(context) {

    /**
     * Lazy, so the lookup runs on first use, after init has inflated the layout, even though this
     * property is declared before init.
     */
    private val backdropContentHeader :View by lazy {    findViewById<View>(R.id.backdropContentHeader)        }

    private var toogleBackdropContent: () -> Unit = {}

    init {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        inflater.inflate(R.layout.backdrop_daily_view, this, true)

    }

    private val title: TextView by lazy { findViewById<TextView>(R.id.backdropContentTitle) }
    private val emptyView: View by lazy { findViewById<View>(R.id.backdropEmptyView) }
    private val progress: WeplanProgress by lazy { findViewById<WeplanProgress>(R.id.dailyProgress) }
    private val arrowLeft: ImageView by lazy { findViewById<ImageView>(R.id.dailyArrowLeft) }
    private val arrowRight: ImageView by lazy { findViewById<ImageView>(R.id.dailyArrowRight) }

    /**
     * Holds the list from the most recent getData callback and stays empty until the first load
     * completes.
     */
    var loadedData: List<DATA> = ArrayList()
        private set

    /**
     * The layout manager comes from getSummaryLayoutManager on first access, which here happens
     * only when a non-empty list arrives, so any override must be usable at that point.
     */
    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.backdropRecyclerView).apply {
            layoutManager = summaryLayoutManager
        }
    }

    open fun getSummaryLayoutManager(): RecyclerView.LayoutManager {
        return StickyHeaderLayoutManager()
    }


    fun setNavigationCallbacks(
        goPrevious: () -> Unit,
        goNext: () -> Unit,
        toogleBackdropContent: () -> Unit
    ) {
        arrowLeft.setOnClickListener { goPrevious() }
        arrowRight.setOnClickListener { goNext() }
        backdropContentHeader.setOnClickListener { toogleBackdropContent() }

    }

    fun setData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        filter: Filter<MODEL>,
        callback: (Long) -> Unit
    ) {

        progress.setLoading(true)

        title.text = aggregationGlobal.format(date)

        getData(aggregationGlobal, aggregationSection, date,filter) { list ->
            loadedData = list
            progress.setLoading(false)
            // On an empty list the adapter is left as it was, so the rows from an earlier date
            // stay set while the empty view is shown.
            if (list.isNotEmpty()) {
                recyclerView
                    .adapter = getAdapter(aggregationSection, list)
                emptyView.visibility = View.GONE
            } else {
                emptyView.visibility = View.VISIBLE
            }
            callback(date.millis)
        }
    }

    abstract fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<DATA>
    ): ADAPTER

    abstract fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        filter: Filter<MODEL>,
        callback: (List<DATA>) -> Unit
    )


    fun disableRight() {
        arrowRight.visibility = View.INVISIBLE
    }

    fun disableLeft() {
        arrowLeft.visibility = View.INVISIBLE

    }
}
