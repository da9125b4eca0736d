/*
 * Runs an Android service that picks how sampling continues: as a foreground service with its
 * notification, as a hidden legacy service, through JobScheduler, or by stopping and killing its
 * own process. onCreate calls attachToNotification, which binds the notification when needed and
 * then calls applyServiceMode; that records the chosen ServiceMode through setWorkMode and finally
 * runs a mode-specific callback after the SdkInit analytics check. Bound clients talk to it
 * through a Messenger backed by SdkResponseHandler, whose Init message stores the client's replyTo
 * for crash reports. Notification-state events from eventSource re-enter this decision on later
 * changes. Once jobSchedulerMode is set, safeStart and startSampling do nothing.
 */
package com.zalrobex.sdk.core.service

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Binder
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.zalrobex.sdk.core.broadcast.receiver.HostReceiver
import com.zalrobex.sdk.core.domain.controller.sampling.SdkSamplingController
import com.zalrobex.sdk.core.domain.notification.controller.SdkNotificationKind
import com.zalrobex.sdk.core.extension.isPermissionAvailable
import com.zalrobex.sdk.core.extension.shouldShowServiceNotification
import com.zalrobex.sdk.core.gateway.SdkAction
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.profile.SdkPartnerProfile
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.AnalyticsLevel
import com.zalrobex.weplansdk.ConnectivityState
import com.zalrobex.weplansdk.ErrorCodes
import com.zalrobex.weplansdk.EventListener
import com.zalrobex.weplansdk.EventSource2
import com.zalrobex.weplansdk.ErrorLogger
import com.zalrobex.weplansdk.LabelledValue
import com.zalrobex.weplansdk.NotificationChannelManager
import com.zalrobex.weplansdk.NotificationRemoveReceiver
import com.zalrobex.weplansdk.ProcessImportance
import com.zalrobex.weplansdk.ProcessImportanceChecker
import com.zalrobex.weplansdk.SdkActionHandler
import com.zalrobex.weplansdk.SdkAuthRepository
import com.zalrobex.weplansdk.SdkInitializer2
import com.zalrobex.weplansdk.TriggerEvent
import com.zalrobex.weplansdk.SdkManager
import com.zalrobex.weplansdk.SdkStatsManager
import com.zalrobex.weplansdk.SdkRequirements
import com.zalrobex.weplansdk.SdkStatus
import com.zalrobex.weplansdk.ServiceMode
import com.zalrobex.weplansdk.CrashReporter
import com.zalrobex.weplansdk.getDataConnectivityRepository
import com.zalrobex.weplansdk.getDeviceSnapshot
import com.zalrobex.weplansdk.getNotificationFactory
import com.zalrobex.weplansdk.getStatsRepository
import com.zalrobex.weplansdk.repositoryProvider
import com.zalrobex.weplansdk.sendMessageSafely
import java.util.concurrent.CountDownLatch

/**
 * Declares no abstract members; everything it depends on is looked up from applicationContext
 * extensions.
 */
abstract class SdkService: Service() {

    //<editor-fold desc="Props">
    
    private val sdkRepository: SdkAuthRepository by lazy { 
        // Read only when applyServiceMode reports an error, to get the client id.
        applicationContext.repositoryProvider().getDeviceRepository2() 
    }
    
    private val partnerRepository by lazy { 
        // Its isRunning result gates forwarding in SdkResponseHandler, startSampling, and the
        // check in onDestroy.
        applicationContext.getDeviceSnapshot() 
    }

    /**
     * Registered by registerNotificationReceiver during safeStart and unregistered in onDestroy.
     */
    private val notificationReceiver: NotificationRemoveReceiver by lazy { NotificationRemoveReceiver() }

    private val notificationManager: NotificationChannelManager<Notification> by lazy {
        applicationContext.getNotificationFactory()
    }
    
    private val eventSource: EventSource2<ConnectivityState> by lazy {
        // Source of ConnectivityState events; initDataSync adds the listener and onDestroy removes
        // it.
        getDataConnectivityRepository().getStream(TriggerEvent.SdkConnectivityStateEvent)
    }

    private val notificationStatusListener: EventListener<ConnectivityState> by lazy {
        object : EventListener<ConnectivityState> {
            override fun onNewEvent(event: ConnectivityState) {
                Logger.info("Notification Status updated: $event")
                // On T and later an event can only re-run applyServiceMode; on older versions it
                // goes through the channel and importance handling in handleNotificationStatus.
                if (OSVersionUtils.isGreaterOrEqualThanT()) {
                    onPermissionChanged(status = event)
                } else {
                    handleNotificationStatus(status = event)
                }
            }

            override fun onError(error: LabelledValue) {
                // Do nothing
            }
        }
    }
    
    /**
     * Set only after recreateChannel and initForeground both succeed, so a failed attach leaves it
     * false and a later call tries again.
     */
    private var isAttached = false
    
    /**
     * Set by runAsJobScheduler; after that, safeStart and startSampling return without doing
     * anything.
     */
    private var jobSchedulerMode = false

    /**
     * Holds the replyTo from the last Init message; onDestroy sets it back to null.
     */
    private var responseMessenger: Messenger? = null

    /**
     * Built when the service is constructed; the handler calls back into this service through the
     * two lambdas, and Handler() with no Looper uses the constructing thread's looper.
     */
    private val messenger = Messenger(SdkResponseHandler(
        context = this, 
        isInit = { partnerRepository.isRunning() },
        updateResponseMessenger = { updateResponseMessenger(it) }
    ))
    //</editor-fold>

    private class SdkResponseHandler(
        private val context: Context,
        private val isInit: () -> Boolean,
        private val updateResponseMessenger: (Messenger) -> Unit
    ) : Handler() {

        // Lazy, so SdkActionHandler is only created when the first non-Init action is forwarded.
        private val messageSender: SdkActionHandler by lazy { SdkActionHandler(context) }

        private fun sendToHost(action: SdkAction, arg1: Int, arg2: Int) {
            // If the partner repository is not running, the action is dropped without any error.
            if (isInit()) {
                try {
                    messageSender.doSdkAction(action, arg1, arg2)
                } catch (e: DeadObjectException) {
                    Logger.info("Error trying to send response to host app")
                }
            }
        }

        override fun handleMessage(msg: Message) {
            Logger.info("Getting message ${SdkAction.get(msg.what).name}")

            // An Init message only registers the reply messenger and is not forwarded as an
            // action.
            if (msg.what == SdkAction.Init.code) {
                msg.replyTo?.let(updateResponseMessenger)
            } else {
                sendToHost(action = SdkAction.get(msg.what), arg1 = msg.arg1, arg2 = msg.arg2)
            }
            
            // Every message that carries a replyTo, Init included, gets an acknowledgement with
            // the same what and no arguments.
            msg.replyTo?.let {
                val replyMessage = Message.obtain(null, msg.what)
                it.sendMessageSafely(replyMessage)
            }
        }
    }

    /**
     * Returned from onBind so a caller holding this object can reach the service instance directly
     * or the Messenger's IBinder.
     */
    private class SdkServiceBinder(
        private val sdkService: SdkService,
        private val messenger: IBinder
    ): Binder(), SdkService.ServiceBinderProvider {
        override val binder: IBinder
            get() = messenger

        override val service: SdkService
            get() = sdkService
    }

    interface ServiceBinderProvider {
        val binder: IBinder
        val service: SdkService
    }

    override fun onBind(intent: Intent): IBinder {
        // Builds a new binder on each bind, and each one wraps the same messenger.
        return SdkServiceBinder(this, messenger.binder)
    }

    override fun onCreate() {
        super.onCreate()
        Logger.info("OnCreate")
        // With the default recreate=true, the first successful attach also runs applyServiceMode.
        attachToNotification(this)
    }

    /**
     * Decision tree. If legacy mode is allowed, the result is ForegroundServiceHidden. If not, and
     * the notification is visible with FOREGROUND_SERVICE importance, the result is
     * ForegroundServiceVisible. Otherwise the service falls back to JobScheduler, or reports an
     * error and kills the process. Example: no notification and canRunInForeground false gives
     * MissingNotificationRequirementError, then stopSelf, then killProcess.
     */
    fun applyServiceMode() {
        // Assigned in every branch that continues and run after the analytics check; the kill
        // branch returns before it is needed.
        val callback: () -> Unit

        if (isLegacyModeAllowed().not()) {
            Logger.info("Cant continue using Service through legacy mode")
            // Entered when either the notification is missing or the process is not at
            // foreground-service importance.
            if (SdkManager.hasNotificationVisible(applicationContext).not() || isForegroundServiceMode().not()) {
                Logger.info("Notification not available or not foreground service. NotificationKind: ${applicationContext.getStatsRepository().getNotificationKind().javaClass.simpleName} ,processImportance: ${ProcessImportanceChecker.currentProcessImportance().name}")
                
                if (canRunInForeground().not()) {          
                    Logger.info("Killing Service")
                    HostReceiver.sendError(
                        applicationContext, 
                        sdkRepository.getConfig().clientId,
                        if (SdkManager.hasNotificationVisible(applicationContext).not()) {
                            ErrorCodes.MissingNotificationRequirementError
                        } else {
                            ErrorCodes.BackgroundLimitError
                        }
                    )
                    stopSelf()
                    // Ends the whole process, not just the service; the return skips the analytics
                    // logging.
                    android.os.Process.killProcess(android.os.Process.myPid())
                    return
                } else {
                    runAsJobScheduler()
                    // The stop is deferred so that the service stops only after the SdkInit
                    // analytics check has run.
                    callback = {
                        stopSelf()
                        Logger.info("Service Stopped")
                    }
                }
            } else {
                setWorkMode(ServiceMode.ForegroundServiceVisible)
                Logger.info("Continue service usage through notification")
                callback = {}
            }
        } else {
            setWorkMode(ServiceMode.ForegroundServiceHidden)
            Logger.info("Continue through Service in legacy mode. NotificationKind: ${applicationContext.getStatsRepository().getNotificationKind().javaClass.simpleName} ,processImportance: ${ProcessImportanceChecker.currentProcessImportance().name}")
            callback = {}
        }

        // The callback runs on the doAsync thread, not on the thread that called this method.
        logSdkInitAnalytics {
            callback()
        }
    }

    // Whether sampling can go on through JobScheduler instead of killing the service
    private fun canRunInForeground(): Boolean {
        // Returns false for a CustomForeground notification kind or before Lollipop. Otherwise it
        // is true if any one of three conditions holds: background location,
        // areKotlinClassesAvailable, or anonymous local mode. Because || short-circuits, the later
        // conditions are neither evaluated nor logged once an earlier one is true.
        return getStatsRepository()
            .getNotificationKind() !is SdkNotificationKind.CustomForeground &&
        OSVersionUtils.isGreaterOrEqualThanLollipop() &&
        (baseContext.isPermissionAvailable().ofBackgroundLocation()
            .also {
            Logger.info("BackgroundLocation available: $it")
        } || (SdkRequirements(baseContext).areKotlinClassesAvailable()
            .also { Logger.info("Location policy allow all: $it") }) || SdkPartnerProfile.isAnonymousLocalModeEnabled().also {
                    Logger.info("Anonymous mode enabled: $it")
        })
    }

    private fun isLegacyModeAllowed(): Boolean {
        // Anonymous mode on Q or later needs notifications enabled and background location
        // granted. T and later, or anything below S, needs only notifications enabled. S up to
        // before T needs notifications enabled and background location NOT granted. For example,
        // an S device with notifications on and background location granted returns false.
        return if (SdkPartnerProfile.isAnonymousLocalModeEnabled() && OSVersionUtils.isGreaterOrEqualThanQ()) {
            notificationManager.isEnabled() &&
            baseContext.isPermissionAvailable().ofBackgroundLocation()
        } else if (OSVersionUtils.isGreaterOrEqualThanT() || OSVersionUtils.isGreaterOrEqualThanS().not()) {
            notificationManager.isEnabled()
        } else {
            notificationManager.isEnabled() &&
            baseContext.isPermissionAvailable().ofBackgroundLocation().not()
        }
    }

    /**
     * Does nothing while isAttached is true, even when recreate is requested. When recreate is
     * false, the channel and foreground binding are set up but the mode is not re-evaluated.
     */
    private fun attachToNotification(
        context: Context, 
        recreate: Boolean = true,
        importance: AnalyticsLevel = AnalyticsLevel.NONE
    ) {
        if (context.shouldShowServiceNotification()) {
            if (isAttached.not()) {
                try {
                    Logger.info("Attach to notification")
                    // The channel is recreated once with no argument before binding; when recreate
                    // is set, it is recreated again below with the requested importance.
                    notificationManager.recreateChannel()
                    initForeground()
                    isAttached = true
                    if (recreate) {
                        notificationManager.recreateChannel(importance)
                        applyServiceMode()
                    }
                } catch (e: Exception) {
                    // An exception here can leave isAttached false; the failure is reported
                    // instead of crashing the service.
                    ErrorLogger.notifyHostApp(
                        errorLogger = SdkStatsManager,
                        message = "Error attaching to notification",
                        exception = e
                    )
                }
            }
        } else {
            // When no service notification should be shown, only the mode is recorded; there is no
            // foreground binding and no applyServiceMode call.
            setWorkMode(ServiceMode.ServiceHidden)
        }
    }
    
    private fun needsForegroundRecovery(): Boolean {
        // Always true below R. On R and later it is true only if the process is not at
        // foreground-service importance but the app is in the foreground.
        return OSVersionUtils.isGreaterOrEqualThanR().not() || 
                (isForegroundServiceMode().not() && isLocationAvailable())
    }
    
    private fun isLocationAvailable(): Boolean {
        return ProcessImportanceChecker.isAppInForeground(baseContext)
    }
    
    private fun isForegroundServiceMode(): Boolean {
        // Compares against the live process importance, so the result can change between calls.
        return ProcessImportanceChecker.currentProcessImportance() == ProcessImportance.FOREGROUND_SERVICE
    }

    private fun setWorkMode(sdkWorkMode: ServiceMode) {
        // The mode goes three places: into config through SetWorkModeParams, into the feature
        // config through SetWorkModeUserProperty, and then into ServiceMode's current value.
        val logger = repositoryProvider().getConnectionRepository()
        logger.setConfig(SetWorkModeParams(sdkWorkMode))
        logger.setFeatureConfig(SetWorkModeUserProperty(sdkWorkMode))

        ServiceMode.setCurrent(sdkWorkMode)
    }

    private fun updateResponseMessenger(responseMessenger: Messenger) {
        this.responseMessenger = responseMessenger
        // Also routes CrashReporter's outgoing messages to this client through ReplyToMessenger.
        CrashReporter.setMessageSender(ReplyToMessenger(responseMessenger))
    }

    private fun logSdkInitAnalytics(i: () -> Unit) {
        doAsync {
            val preferenceStorage = this@SdkService.repositoryProvider().getNetworkSourceRepository()
            // A missing preference reads as 0, so the first run always logs.
            val lastLoggedTimestamp = WeplanDate(
                preferenceStorage.getLongPreference(
                    "lastSdkInitAnalyticsTimestamp",
                    0
                )
            )

            // Logs at most once per 12 hours. For example, a last log at 08:00 skips a call at
            // 19:00 (11 h later), but a call at 20:01 logs and stores the new time.
            if (lastLoggedTimestamp.plusHours(12).isBeforeNow()) {
                Logger.info("Logging SdkInit analytic event")
                this@SdkService.repositoryProvider().getConnectionRepository()
                    .logEvent(SdkStatus.SdkInit, conversion = true)
                preferenceStorage.saveLongPreference(
                    "lastSdkInitAnalyticsTimestamp",
                    WeplanDateUtils.nowMillis()
                )
            } else {
                Logger.info("Not logging SdkInit analytic event")
            }
            // Runs whether or not the event was logged, so the mode callback is never skipped.
            i()
        }
    }

    override fun onDestroy() {
        Logger.info("onDestroy ${this::class.java.simpleName} ")
        eventSource.removeListener(notificationStatusListener)
        if(partnerRepository.isRunning()) {
            partnerRepository.start()
        }
        responseMessenger = null
        try{
            // Unregistering throws if safeStart never registered the receiver, so the error is
            // caught and logged.
            unregisterReceiver(notificationReceiver)
        }catch (e: Exception) {
            Logger.error(e, "Error trying to unregister notification receiver")
        }
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Logger.info("ON START COMMAND")
        // Every intent, including the null intent of a sticky restart, leads to startSampling
        // whatever its action.
        when (intent?.action) {
            else -> {
                startSampling()
            }
        }

        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY
    }
    
    /**
     * Order matters: attach (a no-op if already attached), then block in initDataSync until the
     * listener and receiver are registered, then startSampling.
     */
    fun safeStart(context: Context) {
        if (jobSchedulerMode.not()) {
            Logger.info("Safe Service Start")
            attachToNotification(context)
            initDataSync()
            startSampling()
        }
    }
    
    private fun initForeground() {
        // The notification is bound only when needsForegroundRecovery holds; otherwise isAttached
        // is still set by the caller.
        if(needsForegroundRecovery()) {
            Logger.info("Init Foreground")
            notificationManager.bind(this)
        }
    }

    private fun registerNotificationReceiver() {
        val filter = IntentFilter()
        filter.addAction(NotificationRemoveReceiver.getRemoveAction(applicationContext))
        registerReceiver(notificationReceiver, filter)
    }

    private fun initDataSync() {
        // The latch makes the caller wait until the background registration has finished, so
        // startSampling runs only after events can be received.
        val lock = CountDownLatch(1)
        doAsync {
            eventSource.addListener(notificationStatusListener)
            registerNotificationReceiver()
            lock.countDown()
        }
        lock.await()
    }

    private fun startSampling() {
        Logger.info("OnStart ${SdkInitializer2::class.java.simpleName}")
        // Acts only when the partner repository is not running and JobScheduler mode is off.
        if(partnerRepository.isRunning().not() && jobSchedulerMode.not()) {
            Logger.info("Starting ${SdkInitializer2::class.java.simpleName}")
            // The callback resets the notification importance to NONE whenever a service
            // notification should be shown.
            partnerRepository.setCallback {
                if (shouldShowServiceNotification()) {
                    notificationManager.setImportance(AnalyticsLevel.NONE)
                }
            }
        } else {
            Logger.info("Sdk already init -> JS: $jobSchedulerMode")
        }
    }
    
    private fun handleNotificationStatus(status: ConnectivityState) {
        // Only an available status is handled; any other status is ignored.
        if (status.isAvailable()) {
            Logger.info("Detected that service notification is visible")

            val needsRecreate = notificationManager.isActive
            val args = emptyArray<Any>()

            if (notificationManager.isValid) {
                Logger.info("Replicating channel")
                // For example, a valid and active manager gives importance NONE and an attach with
                // recreate=true; a valid but inactive one uses status.networkType and attaches
                // without re-evaluating the mode.
                val importance = when {
                    needsRecreate -> AnalyticsLevel.NONE
                    else -> status.networkType
                }
                notificationManager.setImportance(importance)
                attachToNotification(context = this, recreate = needsRecreate, importance)
            } else if (needsRecreate) {
                Logger.info("Recreating channel", *args)
                notificationManager.setImportance(AnalyticsLevel.NONE)
            } else {
                Logger.info("Not doing anything", *args)
            }
        }
    }

    private fun runAsJobScheduler() {
        Logger.info("Use JobScheduler sampling instead of Service")
        // The flag is set first so that later safeStart and startSampling calls become no-ops.
        jobSchedulerMode = true
        SdkSamplingController.startJobScheduler(baseContext)
        // Removes the foreground notification along with the foreground state, and the channel is
        // then deleted.
        stopForeground(true)
        Logger.info("Foreground Stopped")
        notificationManager.deleteChannel()
        setWorkMode(ServiceMode.JobScheduler)
    }

    private fun onPermissionChanged(status: ConnectivityState) {
        // Only an in-service status re-runs applyServiceMode, which may keep the service running,
        // switch it to JobScheduler, or kill it.
        if (status.isInService()) {
            Logger.info("NOTIFICATION PERMISSION IS GRANTED. CHECK IF SERVICE SHOULD STOP!!!!!!!!!!!!!!!!!!!!!!")
            applyServiceMode()
        }
    }

    companion object {
        fun <T> createIntent(context: Context, clazz: Class<T>): Intent {
            // Builds an explicit intent with no action; onStartCommand handles it the same as any
            // other intent.
            return Intent(context, clazz)
        }
    }
}
