/*
 * Inflates a daily layout into itself and shows one date's summary list, with data loading and the
 * row adapter supplied by subclasses. setData shows a loading state and the formatted title and
 * wires the arrows. It then asks getData for rows and either installs a fresh adapter or shows the
 * empty view. The arrow listeners read the stored navigation lambdas at click time, so those
 * lambdas may be set before or after setData.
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
import com.zalrobex.utils.date.WeplanDate
import org.zakariya.stickyheaders.StickyHeaderLayoutManager

abstract class DailySummaryView<MODEL, ADAPTER: RecyclerView.Adapter<*>>(context: Context):FrameLayout(context) {

    init {
        val inflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // Attaching to this makes the inflated views children of this frame, so the lazy lookups
        // below can find them.
        inflater.inflate(R.layout.daily_view, this, true)

    }

    /**
     * Public, so code outside this class can reach the top container view; it is looked up on
     * first access.
     */
    val topContainer: FrameLayout by lazy { findViewById<FrameLayout>(R.id.statsTopContainer) }


    /**
     * Defaults are no-ops, so arrow clicks do nothing until setNavigationCallbacks is called.
     */
    private var goPrevious: () -> Unit = {}
    private var goNext: () -> Unit = {}

    private val title: TextView by lazy { findViewById<TextView>(R.id.dailyPoiSummaryTextView) }
    private val emptyView: View by lazy { findViewById<View>(R.id.dailyPoiEmptyView) }
    private val progress: WeplanProgress by lazy { findViewById<WeplanProgress>(R.id.dailyProgress) }
    private val arrowLeft: ImageView by lazy { findViewById<ImageView>(R.id.dailyArrowLeft) }
    private val arrowRight: ImageView by lazy { findViewById<ImageView>(R.id.dailyArrowRight) }
    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.dailyPoiRecyclerView).apply {
            layoutManager = summaryLayoutManager
        }
    }

    open fun getSummaryLayoutManager(): RecyclerView.LayoutManager {
        return StickyHeaderLayoutManager()
    }


    fun setNavigationCallbacks(
        goPrevious: () -> Unit,
        goNext: () -> Unit
    ) {
        this.goPrevious = goPrevious
        this.goNext = goNext
    }

    fun setData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate
    ) {

        progress.setLoading(true)

        title.text = aggregationGlobal.format(date)

        // Listeners are attached here rather than in setNavigationCallbacks, so the arrows respond
        // only after the first setData, and each call replaces the previous listener.
        arrowLeft.setOnClickListener { goPrevious() }
        arrowRight.setOnClickListener { goNext() }

        getData(aggregationGlobal, aggregationSection, date) { list ->
            progress.setLoading(false)
            if (list.isNotEmpty()) {
                recyclerView
                    .adapter = getAdapter(aggregationSection, list)
                emptyView.visibility = View.GONE
            } else {
                emptyView.visibility = View.VISIBLE
            }
        }
    }

    abstract fun getAdapter(
        aggregationSection: Aggregation,
        dataList: List<MODEL>
    ): ADAPTER

    abstract fun getData(
        aggregationGlobal: Aggregation,
        aggregationSection: Aggregation,
        date: WeplanDate,
        callback: (List<MODEL>) -> Unit
    )


    /**
     * INVISIBLE keeps the arrow's space in the layout, and no method here makes it visible again.
     */
    fun disableRight() {
        arrowRight.visibility = View.INVISIBLE
    }

    fun disableLeft() {
        arrowLeft.visibility = View.INVISIBLE

    }
}
