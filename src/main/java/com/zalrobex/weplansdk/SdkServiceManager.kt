/*
 * Controls the SDK background service from the app: it starts, stops, binds and unbinds the
 * service, and once bound talks to it through Messengers. Each outgoing action carries a reply
 * messenger. Replies reach SdkEventHandler, which routes crash, init and auth events to registered
 * listeners and treats any other code as an action result. Per-action callbacks queue in
 * actionListeners and run once when a result arrives. Until the connection sets serviceMessenger,
 * requested actions are not sent and their callbacks run at once.
 */
package com.zalrobex.weplansdk

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.DeadObjectException
import android.os.Handler
import android.os.IBinder
import android.os.Message
import android.os.Messenger
import com.zalrobex.sdk.core.gateway.SdkAction
import com.zalrobex.sdk.core.gateway.SdkCommunicator
import com.zalrobex.sdk.core.gateway.SdkCrashEvent
import com.zalrobex.sdk.core.gateway.SdkEvent
import com.zalrobex.sdk.core.gateway.SdkEventListener
import com.zalrobex.sdk.core.gateway.SdkInitEvent
import com.zalrobex.sdk.core.service.SdkService
import com.zalrobex.utils.logger.Logger.Log

class SdkServiceManager(
    myContext: Context,
    private val serviceProvider: BackServiceLauncher
) : ServiceController<SdkService>, SdkCommunicator {

    /**
     * Bind, unbind, start and stop all go through this application context, and unbind must pass
     * the same connection that bind used.
     */
    private val context = myContext.applicationContext
    /**
     * Null until onServiceConnected and reset to null on disconnect; while it is null,
     * requestSdkAction sends nothing.
     */
    private var serviceMessenger: Messenger? = null
    /**
     * Holds one callback list for every SdkAction value, created up front, so the lookup in
     * requestSdkAction always finds a list.
     */
    private val actionListeners = createActionMap()

    /**
     * Attached as replyTo to every outgoing message, so the service's answers arrive in
     * SdkEventHandler.
     */
    private val replyMessenger: Messenger =
        Messenger(SdkEventHandler(this))

    private val eventListeners = mutableListOf<SdkEventListener<Any>>()

    private val serviceConnection: SdkServiceConnection =
        SdkServiceConnection(myContext, this)

    /**
     * Set true in onServiceConnected and false in onServiceDisconnected; bind and unbind do not
     * change it.
     */
    override var connected: Boolean = false

    /**
     * A null send result, as when no messenger is set, makes the callbacks queued for this action
     * run immediately against the unsent message.
     */
    override fun requestSdkAction(sdkAction: SdkAction, arg1: Int, arg2: Int) {
        val msg: Message = Message.obtain(null, sdkAction.code)
        msg.replyTo = replyMessenger
        msg.arg1 = arg1
        msg.arg2 = arg2
        try {
            val success = serviceMessenger?.sendMessageSafely(msg)
            if(success == null) {
                dispatchActionResult(msg)
            }
        } catch (e: DeadObjectException) {
            // The exception is logged and swallowed, and callbacks queued for this action stay
            // pending until a later result for the same action.
            Log.error(e, "Error trying to send SdkAction message")
        }
    }

    /**
     * All four lifecycle calls synchronize on the manager. BIND_AUTO_CREATE creates the service if
     * needed, and any bind exception is only logged.
     */
    @Synchronized
    override fun bind() {
        Log.tag("BrokenSdk").info("Binding Sdk")
        val intent = Intent(context, BackServiceLauncher.serviceClass)
        try {
            context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE)
        } catch (e: Exception) {
            Log.error(e, "Service couldn't be binded")
        }
    }

    /**
     * IllegalArgumentException, thrown when the connection is not bound, is only logged. Unbinding
     * does not itself clear connected or serviceMessenger.
     */
    @Synchronized
    override fun unbind() {
        Log.tag("BrokenSdk").info("Unbinding Sdk")
        try {
            context.unbindService(serviceConnection)
        } catch (e: IllegalArgumentException) {
            Log.error(e, "Error trying to Unbind ${BackServiceLauncher.serviceClass.simpleName}")
        }
    }

    /**
     * onServiceConnected also calls this after sending Init, so every successful connection issues
     * a start as well.
     */
    @Synchronized
    override fun start() {
        Log.tag("BrokenSdk").info("Start Sdk")
        val intent: Intent = BackServiceLauncher.createIntent(context)
        Log.tag("targetSdk").info("Starting service as a background service")
        context.startService(intent)
    }

    @Synchronized
    override fun stop() {
        Log.tag("BrokenSdk").info("Stop Sdk")
        try {
            val intent = Intent(context, BackServiceLauncher.serviceClass)
            context.stopService(intent)
        } catch (e: IllegalArgumentException) {
            Log.error(e, "Error trying to Stop ${BackServiceLauncher.serviceClass.simpleName}")
        }
    }

    /**
     * The callback is queued before sending. It runs immediately if no messenger is set, or later
     * when a reply whose code maps to this action reaches dispatchActionResult.
     */
    override fun requestSdkAction(
        sdkAction: SdkAction,
        arg1: Int,
        arg2: Int,
        sdkActionListener: () -> Unit
    ) {
        actionListeners[sdkAction]?.add(sdkActionListener)
        requestSdkAction(sdkAction, arg1, arg2)
    }

    /**
     * Runs every callback queued for the action and then clears the list, so each callback fires
     * at most once; if the lookup finds no list, nothing runs.
     */
    private fun dispatchActionResult(msg: Message) {
        val listeners = actionListeners[SdkAction.get(msg.what)] ?: return
        listeners.forEach { it() }
        listeners.clear()
    }

    private fun createActionMap(): MutableMap<SdkAction, MutableList<() -> Unit>> {
        val actionMap = hashMapOf<SdkAction, MutableList<() -> Unit>>()
        SdkAction.values().forEach {
            actionMap[it] = mutableListOf()
        }
        return actionMap
    }

    /**
     * Duplicate registrations are ignored, so each listener receives a given event at most once.
     */
    override fun addSdkEventListener(eventListener: SdkEventListener<Any>) {
        if(eventListeners.contains(eventListener)) return
        eventListeners.add(eventListener)
    }

    /**
     * Init listeners go through ServiceController's default implementation rather than through
     * this class's own list.
     */
    override fun addSdkInitEventListener(listener: SdkEventListener<SdkInitEvent>) {
        super<ServiceController>.addSdkInitEventListener(listener)
    }

    override fun removeSdkEventListener(eventListener: SdkEventListener<Any>) {
        if(eventListeners.contains(eventListener)) eventListeners.remove(eventListener)
    }

    override fun removeSdkInitEventListener(listener: SdkEventListener<SdkInitEvent>) {
        super<ServiceController>.removeSdkInitEventListener(listener)
    }

    /**
     * Handler() binds to the looper of the thread that builds the manager, so that thread must
     * have a looper, and events are handled on it.
     */
    class SdkEventHandler(private val serviceManager: SdkServiceManager) : Handler() {
        @Suppress("UNCHECKED_CAST")
        override fun handleMessage(msg: Message) {

            // The message code selects the event, and listeners are filtered by their declared
            // type. arg1 is decoded into the event detail and arg2 is passed through as an int.
            val event = SdkEvent.get(msg.what)
            when (event) {
                // Crash listeners also receive the message's Bundle alongside the crash kind
                // decoded from arg1.
                SdkEvent.Crash -> {
                    serviceManager
                        .eventListeners
                        .filter { it.type == event }
                        .forEach {
                            val data: Bundle = msg.data
                            (it as SdkEventListener<SdkCrashEvent>).onNewEvent(
                                SdkCrashEvent.get(msg.arg1), msg.arg2, data
                            )
                        }
                }
                SdkEvent.Init -> {
                    serviceManager
                        .eventListeners
                        .filter { it.type == event }
                        .forEach {
                            (it as SdkEventListener<SdkInitEvent>).onNewEvent(
                                SdkInitEvent.get(msg.arg1), msg.arg2
                            )
                        }
                }
                // Auth events are delivered as SdkInitEvent values decoded from arg1, the same
                // shape as Init.
                SdkEvent.Auth -> {
                    serviceManager
                        .eventListeners
                        .filter { it.type == event }
                        .forEach {
                            (it as SdkEventListener<SdkInitEvent>).onNewEvent(
                                SdkInitEvent.get(msg.arg1), msg.arg2
                            )
                        }
                }
                // Codes matching no SdkEvent resolve to Unknown and are handed to
                // dispatchActionResult as action replies.
                SdkEvent.Unknown -> {
                    serviceManager.dispatchActionResult(msg)
                }
                else -> {
                }
            }
        }
    }

    internal class SdkServiceConnection(
        private val context: Context,
        private val serviceManager: SdkServiceManager
    ) : ServiceConnection {
        /**
         * The binder must be a SdkService.ServiceBinderProvider. Any exception here is logged, and
         * a failure before the messenger is set leaves the manager unconnected.
         */
        override fun onServiceConnected(name: ComponentName, service: IBinder) {

            Log.info("OnServiceConnected")

            try {
                val binderProvider: SdkService.ServiceBinderProvider = service as SdkService.ServiceBinderProvider
                // The service is started through safeStart before the messenger is built from its
                // binder.
                binderProvider.service.safeStart(context.applicationContext)

                serviceManager.serviceMessenger = Messenger(binderProvider.binder)
                serviceManager.connected = true

                // Sends Init with the reply messenger so the service's answers reach
                // SdkEventHandler; the send result is ignored.
                serviceManager.serviceMessenger?.let {
                    val msg: Message = Message.obtain(null, SdkAction.Init.code)
                    msg.replyTo = serviceManager.replyMessenger
                    it.sendMessageSafely(msg)
                }

                serviceManager.start()
            } catch (e: Exception) {
                Log.error(e, "Error binding service")
            }
        }

        /**
         * With the messenger cleared, later requestSdkAction calls run their callbacks locally
         * instead of sending.
         */
        override fun onServiceDisconnected(name: ComponentName) {
            Log.info("On Service Disconnected [${name.shortClassName}]")
            serviceManager.connected = false
            serviceManager.serviceMessenger = null
        }

    }
}
