/*
 * Shows a live view of the device's CPU, memory, storage and battery state, refreshed about once a
 * second. A single-thread scheduled executor runs RefreshTask, which only asks the snapshot event
 * source to refresh. Each DeviceSnapshot then reaches the listener, which hands it to
 * loadSnapshot. loadSnapshot works out the text and percentages in a background block, then writes
 * them to the lazily found views on the UI thread. The executor is started in onResume and shut
 * down in onPause.
 */
package com.zalrobex.sdk.core.view.dashboard.device

import android.os.Build
import android.os.Bundle
import android.text.Html
import android.text.Spanned
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.zalrobex.sdk.core.R
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.CpuCoreAdapter
import com.zalrobex.weplansdk.DeviceSnapshot
import com.zalrobex.weplansdk.EventListener
import com.zalrobex.weplansdk.EventSource2
import com.zalrobex.weplansdk.ItemSpacingDecoration
import com.zalrobex.weplansdk.LabelledValue
import com.zalrobex.weplansdk.getDataConnectivityRepository
import java.util.TimerTask
import java.util.concurrent.Executors
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.TimeUnit

class DeviceStatusActivity : AppCompatActivity() {

    /**
     * Non-null only between startRefreshing and stopRefreshing, and doubles as the flag that
     * refreshing is active.
     */
    private var executor: ScheduledExecutorService? = null

    /**
     * Views are looked up on first access, so they must not be read before setContentView has run
     * in onCreate.
     */
    private val overallCpuInfo by lazy { findViewById<TextView>(R.id.deviceOverallCpu) }
    private val overallCpuProgress by lazy { findViewById<ProgressBar>(R.id.deviceOverallCpuProgress) }
    private val overallCpuTemp by lazy { findViewById<TextView>(R.id.deviceCpuTemp) }

    private val cpuCoreAdapter: CpuCoreAdapter by lazy { CpuCoreAdapter() }

    /**
     * The first access looks up the list and attaches the adapter and spacing decoration once,
     * which is why onCreate touches this property.
     */
    private val coreInfoRecyclerView: RecyclerView by lazy {
        findViewById<RecyclerView>(R.id.coreInfoListRecyclerView).apply {
            adapter = cpuCoreAdapter
            addItemDecoration(ItemSpacingDecoration(2, 24))
        }
    }

    private val memoryUsed by lazy { findViewById<TextView>(R.id.deviceMemoryUsed) }
    private val memoryTotal by lazy { findViewById<TextView>(R.id.deviceMemoryTotal) }
    private val memoryUsage by lazy { findViewById<TextView>(R.id.deviceMemoryUsage) }
    private val memoryUsedProgress by lazy { findViewById<ProgressBar>(R.id.deviceMemoryUsedProgress) }

    private val storageUsed by lazy { findViewById<TextView>(R.id.deviceStorageUsed) }
    private val storageTotal by lazy { findViewById<TextView>(R.id.deviceStorageTotal) }
    private val storageUsage by lazy { findViewById<TextView>(R.id.deviceStorageUsage) }
    private val storageUsedProgress by lazy { findViewById<ProgressBar>(R.id.deviceStorageUsedProgress) }

    private val batteryPercentage by lazy { findViewById<TextView>(R.id.deviceBatteryPercentage) }
    private val batteryTemp by lazy { findViewById<TextView>(R.id.deviceBatteryTemp) }
    private val batteryPlugged by lazy { findViewById<TextView>(R.id.deviceBatteryPlugged) }
    private val batteryStatus by lazy { findViewById<TextView>(R.id.deviceBatteryStatus) }
    private val batteryHealth by lazy { findViewById<TextView>(R.id.deviceBatteryHealth) }

    /**
     * Runs on the executor's thread, not the UI thread, and only triggers a refresh; the new data
     * arrives later through the listener.
     */
    private inner class RefreshTask: TimerTask() {
        override fun run() {
            Logger.info("Refreshing DeviceInfo")
            eventSource.refresh()
        }
    }

    /**
     * One instance is reused by every executor that startRefreshing creates.
     */
    private val refreshTask = RefreshTask()

    private val eventSource: EventSource2<DeviceSnapshot> by lazy {
        getDataConnectivityRepository(this).getDeviceSnapshotEventSource()
    }

    private val listener: EventListener<DeviceSnapshot> by lazy {
        object : EventListener<DeviceSnapshot> {
            override fun onNewEvent(event: DeviceSnapshot) {
                // Refresh event
                loadSnapshot(event)
            }

            override fun onError(error: LabelledValue) {

            }
        }
    }

    private fun formatDecimal(value: Double): String = "%.1f".format(value)

    /**
     * Treats the value as bytes and uses integer division, so fractions are dropped: 3221225472
     * gives 3072Mb and 1572864 gives 1Mb.
     */
    private fun formatMb(value: Long) = "${((value / 1024) / 1024)}Mb"

    /**
     * Same truncation as formatMb: 64424509440 gives 60Gb, and anything under 1024³ bytes gives
     * 0Gb.
     */
    private fun formatGb(value: Long) = "${((value / 1024) / 1024) / 1024}Gb"

    /**
     * Snapshot figures are formatted inside doAsync and applied inside uiThread. The locals
     * memoryUsed and the others shadow the view properties, so the UI block qualifies those
     * properties with this@DeviceStatusActivity.
     */
    private fun loadSnapshot(deviceSnapshot: DeviceSnapshot) {
        doAsync {
            val overallCpuUsage = deviceSnapshot.cpu.usage.toInt()

            val memoryUsed: String
            val memoryUsage: Int
            val memoryTotal = deviceSnapshot.memory.total.let { total ->
                val realUsed = (total - deviceSnapshot.memory.free)
                memoryUsed = formatMb(realUsed)
                // With a total of 4096 MiB and 1024 MiB free, used is 3072 MiB and usage is 75. A
                // zero total with zero free gives NaN, which toInt turns into 0.
                memoryUsage = ((realUsed.toDouble() / total) * 100).toInt()
                formatMb(total)
            }

            val storageUsed: String
            val storageUsage: Int
            val storageTotal = deviceSnapshot.storage.total.let { total ->
                val realUsed = (total - deviceSnapshot.storage.free)
                storageUsed = formatGb(realUsed)
                storageUsage = ((realUsed.toDouble() / total) * 100).toInt()
                formatGb(total)
            }

            uiThread {
                overallCpuInfo.text = "$overallCpuUsage%"
                overallCpuProgress.progress = overallCpuUsage

                // A null temperature leaves the view as it was. The value is divided by 1000 and
                // shown with one decimal, so 45300 shows as 45.3º.
                deviceSnapshot.cpu.temperature?.let { temperature ->
                    if (temperature > 0) {
                        overallCpuTemp.text = "${formatDecimal(temperature.div(1000))}º"
                        overallCpuTemp.visibility = View.VISIBLE
                    } else {
                        overallCpuTemp.visibility = View.INVISIBLE
                    }
                }

                cpuCoreAdapter.setItems(deviceSnapshot.cpu.cores)
                this@DeviceStatusActivity.memoryUsed.text = memoryUsed
                this@DeviceStatusActivity.memoryTotal.text = memoryTotal
                this@DeviceStatusActivity.memoryUsage.text = "$memoryUsage%"
                this@DeviceStatusActivity.memoryUsedProgress.progress = memoryUsage

                this@DeviceStatusActivity.storageUsed.text = storageUsed
                this@DeviceStatusActivity.storageTotal.text = storageTotal
                this@DeviceStatusActivity.storageUsage.text = "$storageUsage%"
                this@DeviceStatusActivity.storageUsedProgress.progress = storageUsage

                // The level is multiplied by 100 for display, so it is expected as a fraction
                // between 0 and 1.
                batteryPercentage.text = "${deviceSnapshot.getBatteryInfo().level.times(100)}%"
                batteryTemp.text = "${deviceSnapshot.getBatteryInfo().temperature}º"
                // formatted_default takes a label and a value, and the result is parsed as HTML so
                // that any markup in the string resource is rendered.
                batteryPlugged.text = resources
                        .getString(R.string.formatted_default,
                            "Plugged",
                            "${deviceSnapshot.getBatteryInfo().getPluggedStatus().readableName}")
                        .toHtmlSpanned()

                batteryStatus.text = resources
                        .getString(R.string.formatted_default,
                            "Status",
                            "${deviceSnapshot.getBatteryInfo().getStatus().readableName}")
                        .toHtmlSpanned()

                batteryHealth.text = resources
                        .getString(R.string.formatted_default,
                            "Health",
                            "${deviceSnapshot.getBatteryInfo().getHealth().readableName}")
                        .toHtmlSpanned()
            }
        }
    }

    /**
     * On API 24 and later the flags overload is used; older versions fall back to the deprecated
     * one-argument call, whose warning is suppressed.
     */
    @Suppress("DEPRECATION")
    private fun String.toHtmlSpanned(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    else Html.fromHtml(this)

    /**
     * The null check stops repeated resumes from starting a second executor. The initial delay of
     * 0 runs a refresh at once, then every second at a fixed rate.
     */
    private fun startRefreshing() {
        if (executor == null) {
            executor = Executors.newSingleThreadScheduledExecutor()
            executor?.scheduleAtFixedRate(refreshTask, 0, 1, TimeUnit.SECONDS)
        }
    }

    /**
     * shutdown stops future runs but lets a run already in progress finish. Clearing the field
     * lets the next startRefreshing build a new executor, because a shut-down executor accepts no
     * more tasks.
     */
    private fun stopRefreshing() {
        executor?.shutdown()
        executor = null
    }
    /**
     * The layout must be set before coreInfoRecyclerView is touched, or its findViewById lookup
     * would find nothing.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.device_status_activity)

        // onCreate will instantiate the RecyclerView and its Adapter.
        coreInfoRecyclerView
    }

    override fun onPause() {
        super.onPause()
        eventSource.addListener(listener)
        stopRefreshing()
    }

    override fun onResume() {
        super.onResume()
        eventSource.removeListener(listener)
        startRefreshing()
    }
}
