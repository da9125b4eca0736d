/*
 * Shows per-SIM service state stats in a list and keeps them current while the screen is in the
 * foreground. Between onResume and onPause it listens to the SDK's service state detector and
 * pushes each new event into the adapter. During the same period a single-thread scheduler runs
 * Task once per second. Each tick walks the detector's latest events and, off the main thread,
 * looks up the matching cell's signal in the cell stat repository, then posts it to the adapter on
 * the UI thread.
 */
package com.zalrobex.mycoverage.ui.stats.activity

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.ui.stats.adapter.StatsCardAdapter
import com.zalrobex.sdk.stats.domain.SdkResourcesController
import com.zalrobex.sdk.stats.resources.event.MultiSimEventStat
import com.zalrobex.sdk.stats.resources.event.SimEventStat
import com.zalrobex.sdk.stats.domain.model.ServiceStateStat
import com.zalrobex.sdk.stats.resources.event.EventDetectorStat
import com.zalrobex.sdk.stats.resources.event.EventListenerStat
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class StatsActivity : AppCompatActivity() {

    private val statsAdapter: StatsCardAdapter by lazy {
        StatsCardAdapter(this)
    }

    private val recyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.cellStatusRecyclerView).apply {
            adapter = statsAdapter
        }
    }

    private val serviceStateEventDetector: EventDetectorStat<MultiSimEventStat<ServiceStateStat>> by lazy {
        SdkResourcesController.eventProvider.serviceStateEventDetector
    }

    private val serviceEventListener = object : EventListenerStat<MultiSimEventStat<ServiceStateStat>> {
        override fun onNewEvent(event: MultiSimEventStat<ServiceStateStat>) {
            Logger.Log.info("Event Received: $event")
            statsAdapter.update(event)
        }
    }

    private var executorService: ScheduledExecutorService? = null

    private val timerTask = Task()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_stats)
        initToolbar()
        // Reading the lazy property forces it to be created, and creating it is what attaches
        // statsAdapter to the list; without this line the list stays empty until something else
        // touches it.
        recyclerView
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    private fun initToolbar() {
        val toolbar = findViewById<Toolbar?>(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.title = null
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        toolbar?.setNavigationIcon(R.drawable.ic_arrow_left_white_24dp)
    }


    private fun startReadingSignalStrength() {
        // The null check keeps a repeated resume from starting a second scheduler; with an initial
        // delay of 0 and a period of 1 second, the first refresh runs at once.
        if (executorService == null) {
            executorService = Executors.newSingleThreadScheduledExecutor()
            executorService?.scheduleAtFixedRate(timerTask, 0, 1, TimeUnit.SECONDS)
        }
    }

    private fun stopReadingSignalStrength() {
        // shutdown lets a running tick finish but schedules no more; clearing the field lets the
        // next onResume create a fresh scheduler.
        executorService?.shutdown()
        executorService = null
    }

    override fun onResume() {
        super.onResume()

        // Pushes the detector's last known data first, so the list is filled before the next event
        // arrives.
        serviceStateEventDetector.data?.let {
            statsAdapter.update(it)
        }

        serviceStateEventDetector.addListener(serviceEventListener)
        startReadingSignalStrength()
    }

    override fun onPause() {
        super.onPause()

        serviceStateEventDetector.removeListener(serviceEventListener)
        stopReadingSignalStrength()
    }

    private fun refreshSignalStrength(event: SimEventStat<ServiceStateStat>) = doAsync {
        val subId = event.simInfo.subscriptionId

        // The signal is kept only when exactly one current cell stat has the same cellId. No match
        // or several matches give null from singleOrNull, as does a missing cell identity, and the
        // block then throws instead of updating.
        val stat = event.event.cellIdentity?.let { cell ->

            SdkResourcesController
                .repositoryProvider
                .cellStatRepository

                .getCurrent(subId)
                .filter {
                    it.identity.cellId == cell.cellId
                }
                .singleOrNull()?.signal
        } ?: throw Exception("Could not refresh SignalStrength")

        uiThread {
            statsAdapter.updateSignal(subId, stat)
        }
    }


    private inner class Task : TimerTask() {

        override fun run() {
            Logger.Log.info("Refreshing SignalStrength !!")

            SdkResourcesController
                .eventProvider.serviceStateEventDetector

                .data

                ?.events
                ?.forEach {
                    refreshSignalStrength(it)
                }
        }
    }

}
