/*
 * Keeps one ongoing status notification per relation line plan id, showing data and voice state,
 * radio technology, coverage and signal strength. showNotification ensures the channel exists,
 * posts a ServiceStateNotification and subscribes to the phone state stream. hideNotification
 * cancels it and unsubscribes once none remain. The notifications map sits in the companion
 * object, so every notifier instance in the process shares it. Each ServiceStateNotification also
 * listens to its own subscription's TelephonyManager and redraws on signal changes, at most once
 * per second.
 */
package com.zalrobex.weplansdk

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.telephony.CellInfo
import android.telephony.PhoneStateListener
import android.telephony.ServiceState
import android.telephony.SignalStrength
import android.telephony.TelephonyManager
import com.zalrobex.sdk.core.R
import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.sdk.core.extension.getPendingIntentFlag
import com.zalrobex.sdk.core.extension.toCell
import com.zalrobex.sdk.core.view.dashboard.cell.CellStatusActivity
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger

class ServiceStateNotifier(private val context: Context) {

    companion object {
        private const val DATA_STATUS_CHANNEL_ID = "ServiceStateChannelId"
        /**
         * Keyed by relation line plan id, the same value used as the system notification id.
         */
        private val notifications = HashMap<Int, ServiceStateNotification>()
}

    private val telephonyManagerLazy = lazy { context.applicationContext.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager }
    private val notificationManagerLazy = lazy { context.applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager }
    private val eventListenerLazy = lazy { ServiceStateEventListener(this) }
    /**
     * The phone state stream whose events reach refreshNotification through
     * ServiceStateEventListener.
     */
    private val stateManagerLazy = lazy { context.applicationContext.getDataConnectivityRepository().phoneStateStream }

    private val notificationManager: NotificationManager get() = notificationManagerLazy.value

    private val stateManager: DataSourceListener<SdkDataBridge>
        get() = stateManagerLazy.value

    private val eventListener: EventListener<SubscriptionEvents<SdkDataBridge>>
        get() = eventListenerLazy.value

    private val telephonyManager: TelephonyManager get() = telephonyManagerLazy.value

    /**
     * Checks the same shared map as hasNotification, so it reflects notifications shown by any
     * notifier instance.
     */
    fun isNotifying(state: SdkDataBridge): Boolean = notifications.containsKey(state.getRelationLinePlanId())

    fun showNotification(initialState: SdkDataBridge) {
        // Calling again for an id that is already shown does nothing. Later state changes arrive
        // through refreshNotification instead.
        if(!hasNotification(initialState)) {
            createChannel()
            postNotification(initialState)

            // postNotification always stores the entry, so this check passes and addListener runs
            // once for each newly shown id, always with the same listener instance.
            if (notifications.isNotEmpty()) {
                stateManager.addListener(eventListener)
            }
        }
    }

    fun hideNotification(state: SdkDataBridge) {
        if(hasNotification(state)) {
            removeNotification(state)

            // The stream listener is removed only when the last notification goes away.
            if (notifications.isEmpty()) {
                stateManager.removeListener(eventListener)
            }
        }
    }

    /**
     * Synchronized on this notifier, so the existence check and the creation run as one step for
     * callers on the same instance.
     */
    @Synchronized
    private fun createChannel(importance: AnalyticsLevel = AnalyticsLevel.DEFAULT) {
        if (!isChannelCreated()) {
            val channel =
                NotificationChannel(DATA_STATUS_CHANNEL_ID, "Network Service State", importance.value)
            // No sound and no badge on the channel, so each frequent redraw of the notification
            // stays silent.
            channel.setSound(null, null)
            channel.setShowBadge(false)
            notificationManager.createNotificationChannel(channel)
        }
    }

    private fun isChannelCreated(): Boolean =
        null != notificationManager.getNotificationChannel(DATA_STATUS_CHANNEL_ID)

    private fun removeNotification(state: SdkDataBridge) {
        // remove returns null for an unknown id, in which case cancel is skipped.
        notifications.remove(state.getRelationLinePlanId())?.cancel()
    }

    private fun hasNotification(state: SdkDataBridge): Boolean = notifications.containsKey(state.getRelationLinePlanId())

    private fun postNotification(state: SdkDataBridge) {
        Logger.Log.info("Showing notification of rlp ${state.getRelationLinePlanId()}")
        // An existing entry is reused. Only a new one calls show(), so the phone state listener is
        // registered once per id.
        val notification = notifications[state.getRelationLinePlanId()] ?: ServiceStateNotification(context, state, notificationManager, telephonyManager).apply {
            show()
        }

        // Runs for both new and reused entries and re-posts under the same id, replacing the
        // visible content.
        notification.updateNotification(state)

        notifications[state.getRelationLinePlanId()] = notification
    }

    /**
     * Events for ids that are not currently shown are ignored.
     */
    internal fun refreshNotification(state: SdkDataBridge) {
        if(hasNotification(state)) {
            postNotification(state)
        }
    }

    internal class ServiceStateNotification(private val context: Context,
                                           private val originalState: SdkDataBridge,
                                            private val notificationManager: NotificationManager,
                                            rawTelephonyManager: TelephonyManager) {

        /**
         * Evaluated on first use, which is show() before any update, so it binds to the
         * subscription of the original state.
         */
        private val telephonyManagerLazy = lazy {
            rawTelephonyManager.createForSubscriptionId(currentState.getSimSubscription().subscriptionId)
        }
        private val telephonyManager get() = telephonyManagerLazy.value

        /**
         * Replaced on every update. Listener callbacks always render this latest state.
         */
        private var currentState = originalState

        fun show() {
            Logger.Log.info("Showing notification (${currentState.getSimSubscription().carrierName}) ${currentState.getRelationLinePlanId()}")
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS or PhoneStateListener.LISTEN_SERVICE_STATE)
        }
        fun cancel() {
            Logger.Log.info("Canceling notification (${currentState.getSimSubscription().carrierName}) ${currentState.getRelationLinePlanId()}")
            telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE)
            // Uses the relation line plan id as the notification id, matching notify in
            // updateNotification.
            notificationManager.cancel(currentState.getRelationLinePlanId())
        }

        fun updateNotification(state: SdkDataBridge) {
            this.currentState = state
            notificationManager.notify(currentState.getRelationLinePlanId(), createNotification(state, context.repositoryProvider().getCoverageInfo(state.getSimSubscription()).getCells()))
        }

        private fun createNotification(state: SdkDataBridge, cellList: List<Cell<CellIdentity2, CellSignal>>): Notification {
            val simSubscription = state.getSimSubscription()
            // When no cell is found, the signal strength part of the text is left empty.
            val mainCell = cellList.findBestCell()

            val resultIntent = Intent(context, CellStatusActivity::class.java)
            // Tapping opens CellStatusActivity in a new task, clearing any existing one. All
            // notifications share request code 0.
            resultIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
            val resultPendingIntent = PendingIntent.getActivity(
                context,
                0 /* Request code */,
                resultIntent,
                context.getPendingIntentFlag()
            )

            val notificationBuilder =
                Notification.Builder(this.context, DATA_STATUS_CHANNEL_ID)

            // The slot is shown 1-based, so slotIndex 0 appears as [1]. A missing cell identity
            // leaves that part blank.
            val textStyle = Notification.BigTextStyle()
                    .setSummaryText("NR ${state.getNrState().name} -> [${simSubscription.slotIndex + 1}] (${simSubscription.carrierName}) ${state.getCellIdentity()?.let { "${it.getType()} ${it.getNonEncriptedCellId()}" } ?: ""}")
                    .bigText(
                        "Data: ${state.getDataState().readableName} ${state.getDataRadioTechnology().displayName} ${state.getDataCoverage()
                            .readableName} | Voice: ${state.getVoiceState().readableName} ${state.getVoiceRadioTechnology().displayName} ${state.getVoiceCoverage().readableName} | SS: ${mainCell?.getSignalStrength()?.let { "${it.getDbm()} dbm" } ?: ""}\n" +
                                "CA: ${state.isCarrierAggregationEnabled()}")

            // Ongoing and not auto-cancelled, so it stays visible until cancel() removes it.
            notificationBuilder
                .setStyle(textStyle)
                .setSmallIcon(R.drawable.ic_sim_card)
                .setChannelId(DATA_STATUS_CHANNEL_ID)
                .setVisibility(Notification.VISIBILITY_PUBLIC)
                .setCategory(Notification.CATEGORY_SERVICE)
                .setAutoCancel(false)
                .setOngoing(true)
                .setContentIntent(resultPendingIntent)

            return notificationBuilder.build()
        }

        private val phoneStateListener = object : PhoneStateListener() {

            // Starts at 0, so the first signal change always redraws.
            private var lastUpdate = 0L

            // Refreshes at most once per second
            @Synchronized
            private fun refreshFromSignal() {
                val now = WeplanDateUtils.nowMillis()
                // Example: with lastUpdate at 5000, a signal change at 5800 is skipped and one at
                // 6001 redraws.
                if (now > lastUpdate + 1000) {
                    lastUpdate = now
                    Logger.Log.info("Updating notification through SignalStrength")
                    this@ServiceStateNotification.notificationManager.notify(currentState.getRelationLinePlanId(), createNotification(currentState, context.repositoryProvider().getCoverageInfo(currentState.getSimSubscription()).getCells()))
                    // Reset after rendering, so the one-second gap counts from the end of the
                    // previous redraw.
                    lastUpdate = WeplanDateUtils.nowMillis()
                }
            }

            override fun onSignalStrengthsChanged(signalStrength: SignalStrength?) {
                refreshFromSignal()
            }

            override fun onCellInfoChanged(cellInfo: MutableList<CellInfo>?) {
                cellInfo?.let {
                    this@ServiceStateNotification.notificationManager.notify(currentState.getRelationLinePlanId(), createNotification(currentState, cellInfo.map { info -> info.toCell() }))
                }
            }

            // Only logs carrier aggregation. The notification is not redrawn on a service state
            // change.
            override fun onServiceStateChanged(serviceState: ServiceState?) {
                super.onServiceStateChanged(serviceState)
                Logger.Log.info("Carrier Aggregation: ${serviceState?.toCellSignal()?.isCarrierAggregationEnabled()}")
            }
        }

    }

}
