/*
 * Shows cell status per SIM slot in a ViewPager, fed by two sources while the activity is in the
 * foreground. One is the subscription events pushed by the data connectivity repository's data
 * source; the other is a once-per-second refresh of the slot views. onResume seeds the adapter
 * with the data source's current data, registers the listener and starts polling. onPause undoes
 * both, so neither source touches the adapter while the activity is paused.
 */
package com.zalrobex.sdk.core.view.dashboard.cell

import android.os.Bundle
import android.widget.Toolbar
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager
import com.zalrobex.sdk.core.R
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.EventListener
import com.zalrobex.weplansdk.LabelledValue
import com.zalrobex.weplansdk.SdkDataBridge
import com.zalrobex.weplansdk.SimSlotPagerAdapter
import com.zalrobex.weplansdk.SubscriptionEvents
import com.zalrobex.weplansdk.getDataConnectivityRepository
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class CellStatusActivity : AppCompatActivity() {

    private var scheduler: ScheduledExecutorService? = null
    private val refreshTask = RefreshTask()

    private val toolbar: Toolbar by lazy {
        findViewById(R.id.cellStatusToolbar) as Toolbar
    }

    /**
     * The first access also attaches the adapter to the ViewPager, so the pager only gets its
     * adapter when the adapter is first used, in onResume or in an event.
     */
    private val adapter: SimSlotPagerAdapter by lazy {
        SimSlotPagerAdapter(this).also {
            viewPager.adapter = it
        }
    }
    private val viewPager: ViewPager by lazy {
        findViewById(R.id.cellStatusSlotViewPager) as ViewPager
    }

    private val eventListener by lazy {
        object: EventListener<SubscriptionEvents<SdkDataBridge>> {
            /**
             * Each pushed event is logged and forwarded to the adapter.
             */
            override fun onNewEvent(event: SubscriptionEvents<SdkDataBridge>) {
                Logger.Log.info("Event Received: $event")
                adapter.updateEvents(event)
            }

            override fun onError(error: LabelledValue) {
                //Not Implemented
            }
        }
    }

    private val dataSource by lazy {
        getDataConnectivityRepository(this).dataSource
    }

    private fun startPolling() {
        // The null check stops repeated onResume calls from starting a second executor; the first
        // refresh runs at once, then every second on the executor's own thread.
        if (scheduler == null) {
            scheduler = Executors.newSingleThreadScheduledExecutor()
            scheduler?.scheduleAtFixedRate(refreshTask, 0, 1, TimeUnit.SECONDS)
        }
    }

    private fun stopPolling() {
        // shutdown stops future runs but lets a refresh already in progress finish; clearing the
        // field lets the next startPolling create a new executor.
        scheduler?.shutdown()
        scheduler = null
    }

    private fun refreshAdapter() {
        adapter.refreshSlotViews()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.cell_status_activity)
    }


    override fun onPause() {
        super.onPause()
        dataSource.removeListener(eventListener)
        stopPolling()
    }

    @Suppress("UNCHECKED_CAST")
    override fun onResume() {
        super.onResume()

        // When the data source has no current data yet, the adapter is not seeded here and the
        // listener supplies the first events.
        dataSource.currentData?.let { subscriptionEvents ->
            adapter.updateEvents(subscriptionEvents) {
                // After the update, the pager jumps without animation to the page whose index
                // equals the slot of the first data subscription, so slot 1 selects the second
                // page; nothing moves if there is no data subscription or slot index.
                subscriptionEvents
                    .events
                    .firstOrNull { it.subscription.isDataSubscription() }
                    ?.subscription
                    ?.slotIndex
                    ?.let {
                        Logger.Log.info("Slot: $it")
                        viewPager.setCurrentItem(it, false)
                    }
            }

        }
        dataSource.addListener(eventListener)
        startPolling()
    }

    /**
     * Only run is used, because the ScheduledExecutorService treats this task as a plain Runnable.
     */
    private inner class RefreshTask: TimerTask() {
        override fun run() {
            Logger.Log.info("Refreshing SignalStrength !!")
            refreshAdapter()
        }

    }
}
