/*
 * Routes stat records to storage repositories and to snapshot listeners. init must run first: it
 * stores the repository provider and reads the ENABLE_SDK_STATS string resource into companion
 * state shared by all instances. Before that, nothing is stored, though converted data still
 * reaches listeners. add stores a record whose type has a repository; otherwise it converts the
 * record with each matching registered converter and routes every result. Storage writes go
 * through doAsync, while listeners are notified directly on the calling thread, and log only
 * notifies listeners.
 */
package com.zalrobex.sdk.stats

import android.content.Context
import com.zalrobex.sdk.stats.domain.RepositoryStatsProvider
import com.zalrobex.sdk.stats.domain.converter.ModelStatConverter
import com.zalrobex.sdk.stats.domain.log.SdkLog
import com.zalrobex.sdk.stats.domain.user.AccountData
import com.zalrobex.sdk.stats.domain.user.UserStatsManager
import com.zalrobex.sdk.stats.listener.SnapshotListenerController
import com.zalrobex.sdk.stats.overlay.OverlayController
import com.zalrobex.sdk.stats.overlay.ThroughputOverlayController
import com.zalrobex.sdk.stats.repository.getRepositoryStatsProvider
import com.zalrobex.utils.async.doAsync

internal class SdkStats(builder: Builder) {

    private val converterList: List<ModelStatConverter<Any, Any>> = builder.converterList

    fun log(sdkLog: SdkLog) {
        SnapshotListenerController.notify(sdkLog)
    }

    /**
     * A found repository gets the write only when stats are enabled, but listeners get the raw
     * data either way. A null lookup falls back to the converters: this happens for an unlisted
     * type, for a listed type whose repository is null, or before init.
     */
    fun add(rawData: Any) {
        repositoryStatsProvider
            ?.getByData(rawData)
            ?.also { repository ->
                if (shouldAddSdkStats) {
                    doAsync {
                        repository.add(rawData)
                    }
                }
                SnapshotListenerController.notify(rawData)
            }
            ?: addByConverter(rawData = rawData)
    }

    // Parses the raw data with every converter whose source type the data implements
    private fun addByConverter(rawData: Any) {
        // Class.interfaces lists only the interfaces the runtime class declares itself. A class
        // that inherits the interface from a superclass, or a converter whose fromClazz is a
        // class, never matches here.
        converterList.filter { converter ->
            rawData.javaClass.interfaces.contains(converter.fromClazz)
        }.forEach { converter ->
            val data = converter.parse(rawData)
            if (shouldAddSdkStats) {
                // Converted data without a repository is still sent to listeners below.
                repositoryStatsProvider?.getByData(data)?.also { repository ->
                    doAsync {
                        repository.add(data)
                    }
                }
            }
            SnapshotListenerController.notify(data)
        }
    }

    class Builder {
        var converterList: MutableList<ModelStatConverter<Any, Any>> = mutableListOf()

        fun register(rawConverter: ModelStatConverter<*, *>): Builder {
            // The unchecked cast lets converters of any types share one list; addByConverter's
            // fromClazz filter is what keeps data and converter types matched.
            converterList.add(rawConverter as ModelStatConverter<Any, Any>)
            return this
        }

        fun build(): SdkStats {
            return SdkStats(builder = this)
        }
    }

    companion object {
        private const val TAG = "Stats"

        const val ENABLE_STATS_KEY_PARAM = "ENABLE_SDK_STATS"

        /**
         * Set only by init and shared by every instance, so the last init call wins.
         */
        private var repositoryStatsProvider: RepositoryStatsProvider? = null
        private var shouldAddSdkStats = false

        val Overlay: ThroughputOverlayController = OverlayController as ThroughputOverlayController

        fun init(context: Context, getCurrentExtraData: () -> AccountData) {
            UserStatsManager.init(getCurrentExtraData)

            repositoryStatsProvider = context.getRepositoryStatsProvider()

            shouldAddSdkStats = context.shouldAddSdkStats()
        }


        private fun Context.shouldAddSdkStats(): Boolean {
            val resId =
                resources.getIdentifier(ENABLE_STATS_KEY_PARAM, "string", packageName)
            // getIdentifier returns 0 when no such resource exists. That case, and any value other
            // than exactly "true", leaves stats off.
            return if (resId > 0) {
                resources.getString(resId) == "true"
            } else {
                false
            }
        }
    }
}
