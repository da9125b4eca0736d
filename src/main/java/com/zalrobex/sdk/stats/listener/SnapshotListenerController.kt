/*
 * Sends each snapshot to the one listener registered for that snapshot's type. Listeners are
 * stored by their clazz, so registering a second listener for the same type replaces the first.
 * notify gets the class key from RepositoryStatsProvider, looks up the listener and calls it, or
 * logs that none exists. The map is a plain HashMap with no synchronization.
 */
package com.zalrobex.sdk.stats.listener

import com.zalrobex.sdk.stats.domain.RepositoryStatsProvider
import com.zalrobex.sdk.stats.domain.log.SdkLog
import com.zalrobex.sdk.stats.domain.user.AccountData
import com.zalrobex.utils.logger.Logger

object SnapshotListenerController {

    private const val TAG = "StatsListener"

    private val listenerMap = hashMapOf<Class<Any>, SnapshotListener<Any>>()

    /**
     * Wraps the lambda as the SdkLog listener and passes it the exception, message and account
     * data, replacing any earlier SdkLog listener.
     */
    fun addLogListener(listener: (Throwable?, String, AccountData) -> Unit) {
        addListener(object : SnapshotListener<SdkLog> {
            override val clazz = SdkLog::class.java
            override fun onSnapshotReceived(stat: SdkLog) {
                listener(
                    stat.exception,
                    stat.message,
                    stat.accountExtraData
                )
            }
        })
    }

    fun addListener(listener: SnapshotListener<*>) {
        // The unchecked cast lets listeners of every type share one map; each snapshot delivered
        // later is assumed to be an instance of that listener's clazz.
        addTypeListener(listener as SnapshotListener<Any>)
    }

    private fun <LISTENER : SnapshotListener<Any>> addTypeListener(listener: LISTENER) {
        listenerMap[listener.clazz] = listener
    }

    fun <LISTENER : SnapshotListener<Any>> removeListener(listener: LISTENER) {
        // Removal goes by type, not by identity, so passing any listener with the same clazz
        // removes whichever listener is currently registered.
        if (listenerMap.containsKey(listener.clazz)) {
            listenerMap.remove(listener.clazz)
        }
    }

    internal fun notify(snapshot: Any) {
        // A snapshot for which getClazz returns null is dropped without logging.
        RepositoryStatsProvider.getClazz(snapshot)?.let { clazz ->
            getListener(clazz)?.let { listener ->
                Logger.tag(TAG).info("Notifying to listener of ${clazz.simpleName}")
                listener.onSnapshotReceived(snapshot)
            } ?: run {
                Logger.tag(TAG).info("No listener for ${snapshot.javaClass.simpleName}")
            }
        }
    }

    private fun getListener(clazz: Class<Any>): SnapshotListener<Any>? {
        return if (listenerMap.containsKey(clazz)) {
            listenerMap[clazz] as? SnapshotListener<Any>
                ?: throw NullPointerException("null cannot be cast to non-null type com.zalrobex.sdk.stats.listener.SnapshotListener<T of com.zalrobex.sdk.stats.listener.SnapshotListenerController.getListener>")
        } else null
    }
}
