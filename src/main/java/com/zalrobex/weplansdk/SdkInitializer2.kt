/*
 * Wires the SDK's event streams to KPI sync managers and trigger listeners, and turns KPI
 * repositories on or off from global KPI settings. enableKpis attaches each source to a list of
 * sync managers through attachKpis. On each event, attachKpis asks the sync requester for a
 * refresh, then checks and runs each manager's sync, and flushes eventLogger once every manager
 * has been counted down. Each listener that attachKpis or attachTriggers adds is recorded in
 * listeners so that disableKpis can clear those sources later. withSyncPolicy mutates shared
 * manager objects, so each source keeps its own policy snapshot in SyncItem.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.EventSource2.EventSourceDefaults.listenDefault
import java.util.concurrent.Future

class SdkInitializer2(collaboratorsProvider: SdkRepositories3) {

    /**
     * Every collaborator is read once, at construction. The KPI settings holder, the account
     * holder and the event logger all come from wifiRepository accessors.
     */
    private val eventDetectorProvider = collaboratorsProvider.appUsageRepository
    private val repositoryProvider = collaboratorsProvider.cellRepository
    private val policySet = collaboratorsProvider.settingsRepository
    private val simSubscriptions = collaboratorsProvider.deviceRepository
    private val triggerSettingsHolder = collaboratorsProvider.locationRepository
    private val kpiGlobalSettingsHolder = collaboratorsProvider.wifiRepository.getKpiGlobalSettings()
    private val sdkAccountHolder = collaboratorsProvider.wifiRepository.getSdkAccountHolder()
    private val eventLogger = collaboratorsProvider.wifiRepository.getConnectionRepository()
    private val dataSyncRequester = collaboratorsProvider.syncRequester

    private val connectionSource = eventDetectorProvider.networkStream
    private val trafficSource = eventDetectorProvider.getStream(TriggerEvent.NetworkDataConnectivityEvent)
    private val coverageSource = eventDetectorProvider.coverageStream
    private val callStatusSource = eventDetectorProvider.callStatusStream
    private val registrationSource = eventDetectorProvider.registrationStream
    private val configSource = eventDetectorProvider.locationStream
    private val callStateSource = eventDetectorProvider.getStream(TriggerEvent.UserReportingConfigEvent)
    private val appUsageSource = eventDetectorProvider.getStream(TriggerEvent.UserAppPackageEvent)
    private val sensorSource = eventDetectorProvider.getStream(TriggerEvent.MobilitySensorWindowEvent)
    private val dualSource = collaboratorsProvider.eventRepository
    private val scanToggle = dualSource.secondary
    private val badAccuracyToggle = dualSource.primary
    private val refreshable = collaboratorsProvider.screenRepository

    private val networkSync = repositoryProvider.getNetworkRepository()
    private val telephonySync = repositoryProvider.getTelephonyRepository()
    private val phoneStateSync = repositoryProvider.getPhoneStateRepository()
    private val webSync = repositoryProvider.getWebRepository()
    private val sdkSync = repositoryProvider.getSdkRepository()
    private val signalSync = repositoryProvider.getSignalRepository()

    /**
     * These policies are fetched once here. After that they are only handed out through
     * withSyncPolicy or consulted by configOrSimPolicy.
     */
    private val primarySyncPolicy = policySet.getPolicyB()
    private val networkSyncPolicy = policySet.getPolicyJ()
    private val secondarySyncPolicy = policySet.getPolicyE()
    private val tertiarySyncPolicy = policySet.getPolicyG()
    private val configSyncPolicy = policySet.getPolicyC()
    private val newSimSyncPolicy = policySet.getPolicyD()
    private val sdkSyncPolicy = policySet.getPolicyF()
    private val telephonySyncPolicy = policySet.getPolicyA()

    /**
     * Reports available when the config policy is available. Only in the false case does it query
     * the new-SIM policy and return that result. For example, config false and SIM true gives
     * true. Both checks are logged each time.
     */
    private val configOrSimPolicy = object : AvailabilityCheck {
        override fun isAvailable(): Boolean {
            val configNeeded = configSyncPolicy.isAvailable()
            Logger.info("CONFIG NEEDED: $configNeeded")
            return when (configNeeded) {
                true -> true
                else -> {
                    val simNeeded = newSimSyncPolicy.isAvailable()
                    Logger.info("NEW SIM NEEDED: $simNeeded")
                    return when (simNeeded) {
                        true -> true
                        else -> false
                    }
                }
            }
        }
    }

    /**
     * Always unavailable. It is attached to signalSync on the quaternarySim source, so that
     * source's snapshot for signalSync is a policy that never passes.
     */
    private val neverPolicy = object : AvailabilityCheck {
        override fun isAvailable(): Boolean = false
    }

    private val quaternarySim = simSubscriptions.quaternarySim
    private val tertiarySim = simSubscriptions.tertiarySim

    /**
     * Gets one entry for each attachKpis or attachTriggers call. disableKpis walks these entries
     * to clear listeners from their sources.
     */
    private val listeners = mutableListOf<DetectorListener<*>>()

    /**
     * Holds one repository per KpiType, fetched at construction. plusKpis later joins these with
     * four extra managers for the quaternarySim source.
     */
    private val kpiSyncs = KpiType.values().map { repositoryProvider.getRepository(it) }

    /**
     * Disables every KpiType repository, fetched fresh here, and then clears the listeners of
     * every recorded source. The scan and bad-accuracy toggles and the trigger-settings listener
     * are left as they are.
     */
    fun disableKpis() {
        KpiType.values().forEach {
            repositoryProvider.getRepository(it).disable()
        }

        listeners.forEach {
            it.clear()
        }
    }

    /**
     * Attaches all sources first. It then loads settings and listens for trigger settings, and
     * only after that fires PowerOnTrigger, so the power-on listeners already exist when it fires.
     * The callback runs on the calling thread once these calls return, possibly before the
     * settings loaded in the background have been applied.
     */
    fun enableKpis(callback: (() -> Unit)?) {

        // telephonySync is the same object on several sources. withSyncPolicy sets its policy and
        // returns it unchanged, so each call overwrites the shared policy field.
        connectionSource attachKpis listOf(
                telephonySync withSyncPolicy telephonySyncPolicy
        )

        appUsageSource attachKpis listOf(
                telephonySync withSyncPolicy telephonySyncPolicy
        )

        sensorSource attachKpis listOf(
                telephonySync withSyncPolicy telephonySyncPolicy
        )

        coverageSource attachKpis listOf(
                telephonySync withSyncPolicy telephonySyncPolicy
        )

        trafficSource attachKpis listOf(
                telephonySync withSyncPolicy telephonySyncPolicy,
                sdkSync withSyncPolicy sdkSyncPolicy
        )

        configSource attachKpis listOf(
                telephonySync withSyncPolicy telephonySyncPolicy,
                sdkSync withSyncPolicy sdkSyncPolicy
        )

        // webSync is captured here with newSimSyncPolicy. Later, on quaternarySim, the object's
        // policy is set to configOrSimPolicy. The snapshot in SyncItem keeps this source on
        // newSimSyncPolicy when it syncs.
        registrationSource attachKpis listOf<SyncManager>(
                webSync withSyncPolicy newSimSyncPolicy
        )

        // Both a refresh trigger for refreshable and a KPI list are attached to the single
        // PowerOnTrigger instance, and both fire on the same power-on event.
        PowerOnTrigger.instance.let {
            it
                    .attachAppKiller(refreshable)
                    .attachKpis(listOf<SyncManager>(
                            telephonySync withSyncPolicy telephonySyncPolicy,
                            networkSync withSyncPolicy networkSyncPolicy
                    ))
        }

        callStatusSource attachKpis listOf<SyncManager>(
                sdkSync withSyncPolicy sdkSyncPolicy
        )

        (quaternarySim attachTriggers listOf(
                webSync
        )) attachKpis plusKpis(kpiSyncs,
                networkSync withSyncPolicy networkSyncPolicy,
                webSync withSyncPolicy configOrSimPolicy,
                sdkSync withSyncPolicy sdkSyncPolicy,
                signalSync withSyncPolicy neverPolicy
        )

        // Must come after the attach calls, because it adds its own second listener to
        // configSource.
        setupListeners()

        listenTriggerSettings()

        // Fires the power-on event through the listeners attached above.
        PowerOnTrigger.instance.powerOn()

        callback?.invoke()
    }

    /**
     * Reads the stored settings off the UI thread, then on the UI thread either applies them or
     * falls back to enableAllKpis. Each later configSource event reapplies the settings from the
     * new configuration.
     */
    private fun setupListeners() {
        doAsync {
            val kpiSettings = kpiGlobalSettingsHolder.getKpiGlobalSettings()
            uiThread {
                if (kpiSettings != null) {
                    enableKpisFrom(kpiSettings)
                }
                else {
                    enableAllKpis()
                }
            }
        }

        // configSource is already attached to KPI syncs in enableKpis. This listener is added
        // alongside that one.
        configSource.listenDefault { sdkConfig ->
            Logger.tag("SdkServiceF").info("Updating KpiGlobalSettings")
            enableKpisFrom((sdkConfig as SdkConfiguration).sdkGlobalKpiSettings)
        }
    }

    /**
     * Every settings update sets both toggles explicitly, so the latest update decides the state
     * of each. The secondary source is used for the scan flag and the primary for the bad-accuracy
     * flag.
     */
    private fun listenTriggerSettings() {
        triggerSettingsHolder.addTriggerSettingsListener {
            if (it.isScanWifiTriggerAvailable) {
                scanToggle.enable()
            }
            else {
                scanToggle.disable()
            }

            if (it.isBadAccuracyTriggerAvailable) {
                badAccuracyToggle.enable()
            }
            else {
                badAccuracyToggle.disable()
            }
        }
    }

    /**
     * Enables all the KPIs when no KPI Global Settings are available,
     * as long as the SDK account is a valid one.
     */
    private fun enableAllKpis() {
        // With an invalid account nothing is enabled or logged, and KPIs already running stay as
        // they are.
        val currentAccount = sdkAccountHolder.getSdkAccount()
        if (currentAccount.hasValidWeplanAccount()) {
            Logger.info("Enabling all kpis")
            KpiType.values().forEach {
                repositoryProvider.getRepository(it).enable()
            }
        }

    }

    /**
     * Goes through the KPIs in name order via KpiComparator. A per-KPI setting overrides the
     * repository's own generation and sync policies. For example, with no setting and a disabled
     * repository generation policy, the KPI is disabled. enable or disable is called every time,
     * but the log line is written only when the started state changes.
     */
    private fun enableKpisFrom(settings: KpiSettings) {

        KpiType.values().sortedWith(KpiComparator()).forEach {
            val repo = repositoryProvider.getRepository(it)

            val setting = settings.getSetting(it)

            val genPolicy = setting?.genPolicy ?: repo.getGenerationPolicy()
            val syncPolicy = setting?.syncPolicy ?: repo.getKpiSyncPolicy()

            when (genPolicy.isEnabled()) {
                true -> {
                    if (!repo.isStarted()) {
                        Logger.tag("SdkServiceF").info("Enabling Kpi $it")
                    }

                    repo.enable(genPolicy, syncPolicy)
                }
                else -> {
                    if (repo.isStarted()) {
                        Logger.tag("SdkServiceF").info("Disabling Kpi $it")
                    }

                    repo.disable()
                }
            }

        }

    }

    /**
     * Ignores the trigger and the data and only runs the stored action.
     */
    private class CallbackTriggerListener(private val doAction: () -> Unit) : TriggerListener {
        override fun onTrigger(trigger: Trigger, data: Any?) {
            this.doAction()
        }
    }

    /**
     * Turns refresh on the given Refreshable2 into a trigger listener and attaches it like any
     * other trigger.
     */
    private fun <T> EventSource2<T>.attachAppKiller(appKiller: Refreshable2): EventSource2<T> {
        appKiller.let{ CallbackTriggerListener(it::refresh) }.let { cb ->
            return this.attachTriggers(listOf(cb))
        }
    }

    /**
     * On each event, each listener is notified on a separate background task with the source's
     * trigger and the event data. Scheduling errors are reported to the host app instead of
     * stopping the loop over the remaining listeners.
     */
    infix fun <T> EventSource2<T>.attachTriggers(kpiList: List<TriggerListener>): EventSource2<T> {
        this.listenDefault { data ->
            kpiList.forEach { triggerListener ->
                try {
                    this@attachTriggers.doAsync {
                        triggerListener.notifyTrigger(
                                this@attachTriggers.source.event.trigger,
                                data
                        )
                    }
                } catch (e: Exception) {
                    ErrorLogger.notifyHostApp(SdkStatsManager, "Error generating Kpi", e)
                }
            }
        }.let {
            // Keeps the listener returned by listenDefault so that disableKpis can clear this
            // source.
            listeners.add(this.createDetectorListener(it))
        }
        return this
    }

    /**
     * Cancels the sync of the kpi if it is paused and reports on the UI thread whether sync is allowed.
     */
    private fun checkCanSync(kpi: SyncManager, callback: (Boolean) -> Unit): Future<Unit> {
        // Cancels a paused sync before it checks isSyncAllowed, so the permission answer reflects
        // the state after cancelling. The callback always runs on the UI thread.
        return kpi.doAsync {
            if (kpi.isSyncPaused()) {
                kpi.cancelSync()
            }

            val isAllowed = kpi.isSyncAllowed()
            uiThread {
                callback.invoke(isAllowed)
            }
        }
    }

    /**
     * Mutates and returns the same manager, so the last policy set wins on that shared object.
     */
    infix fun SyncManager.withSyncPolicy(syncPolicy: AvailabilityCheck): SyncManager {
        this.syncPolicy = syncPolicy
        return this
    }

    /**
     * The combined name list puts API names before data names. A sync is requested only when
     * either list is non-empty. For example, if every allowed manager is already syncing, it calls
     * requestSync(false, true, names). When both lists are empty, the callback gets false at once
     * and the caller stops.
     */
    private fun refreshSyncs(apiSyncList: List<SyncManager>, dataSyncList: List<SyncManager>, callback: (Boolean) -> Unit) {

        if (apiSyncList.isNotEmpty()) {
            Logger.info(
                    apiSyncList.fold(StringBuilder().append("SyncApi: "), { acc, next ->
                        acc.append("\n - ${next.javaClass.simpleName}")
                    }).toString()
            )
        }

        if (dataSyncList.isNotEmpty()) {
            Logger.info(
                    dataSyncList.fold(StringBuilder().append("DataApi: "), { acc, next ->
                        acc.append("\n - ${next.javaClass.simpleName}")
                    }).toString()
            )
        }

        // Starts from an empty list and appends the API names, then the data names.
        val logList = listOf<String>()
                    .plus(apiSyncList.map {it::class.java.simpleName})
                    .plus(dataSyncList.map {it::class.java.simpleName})

        val isSyncing = apiSyncList.isNotEmpty()
        val isSyncingData = dataSyncList.isNotEmpty()

        when {
            isSyncing || isSyncingData -> {
                Logger.info("Refreshing Api: $isSyncing, Data: $isSyncingData")
                dataSyncRequester.requestSync(isSyncing, isSyncingData, logList) {
                    callback.invoke(it)
                }
            }
            else -> callback.invoke(false)
        }
    }

    /**
     * Copies the list before appending, so initialList itself is not changed.
     */
    private fun <T: SyncManager> plusKpis(initialList: List<T>, vararg elements: T): List<T> {
        return initialList
                .toMutableList()
                .also {
                    it.addAll(elements.toList())
                }
    }

    /**
     * Each manager's current policy is snapshotted when it is attached. On each event, managers
     * that are allowed are split by whether they are already syncing, and managers that are not
     * allowed are left out of both lists.
     */
    infix fun <T> EventSource2<T>.attachKpis(kpiList: List<SyncManager>): EventSource2<T> {
        val items = kpiList.map { SyncItem(it.syncPolicy, it) }
        this.listenDefault { eventTrigger ->
            this@attachKpis.doAsync {
                refreshSyncs(
                        apiSyncList = items.filter { !it.kpi.isSyncing() && it.kpi.isSyncAllowed() }.map { it.kpi },
                        dataSyncList = items.filter { it.kpi.isSyncing() && it.kpi.isSyncAllowed() }.map { it.kpi },
                        callback = { afterRefresh ->
                            uiThread {
                                // Returns without any work when the refresh reports that sync is
                                // not available.
                                Logger.info("AFTER REFRESH CALLED. Sync Available: $afterRefresh")
                                when (afterRefresh) {
                                    true -> {
                                        //kpiCounter with value 0 means we should sync analytics
                                        var kpiCounter = items.size
                                        // The countdown starts at the size of items, not of the
                                        // filtered lists, so every attached manager is checked
                                        // here again.
                                        Logger.info("Total Kpis to check sync: ${items.size}")
                                        items.forEach {
                                            // Puts back this source's snapshot, because another
                                            // source may have changed the shared manager's policy
                                            // since it was attached.
                                            it.kpi.syncPolicy = it.syncPolicy
                                            checkCanSync(it.kpi) { canSync ->
                                                when (canSync) {
                                                    true -> {
                                                        try {
                                                            Logger.tag("WeplanApi")
                                                                    .info("SYNC Event:${this@attachKpis::class.java.simpleName} Kpi: ${it.kpi::class.java.simpleName} SyncPolicy: ${it.kpi.syncPolicy::class.java.simpleName}")
                                                            it.kpi.runSync {
                                                                // Decrements only when runSync calls back. For
                                                                // example, with 3 items where 2 sync and 1 is not
                                                                // allowed, the flush happens at whichever decrement
                                                                // reaches 0 last.
                                                                if (--kpiCounter <= 0) {
                                                                    Logger.info("Syncing analytics after all kpis are sync [could sync last one]")
                                                                    eventLogger.onFlushed {

                                                                    }
                                                                }
                                                            }
                                                        } catch (e: Exception) {
                                                            ErrorLogger.notifyHostApp(SdkStatsManager, "Error synchronizing Kpi", e)
                                                        }
                                                    }
                                                    else -> {
                                                        // A manager that cannot sync still counts toward the
                                                        // countdown, so a flush can happen even when nothing
                                                        // synced.
                                                        if (--kpiCounter <= 0) {
                                                            Logger.info("Syncing analytics after all kpis are sync [couldn't sync last one]")
                                                            eventLogger.onFlushed {

                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    else -> return@uiThread

                                }
                            }
                        }
                )
            }
        }.let {
            listeners.add(this.createDetectorListener(it))
        }
        return this
    }

    /**
     * Pairs a manager with the policy it had when it was attached to a particular source.
     */
    class SyncItem(val syncPolicy: AvailabilityCheck, val kpi: SyncManager)

    @Synchronized
    private fun TriggerListener.notifyTrigger(trigger: Trigger, data: Any?) {
        this.onTrigger(trigger, data)
    }

    private fun <T> EventSource2<T>.createDetectorListener(eventListener: EventListener<T>): DetectorListener<T> {
        return DetectorListener(this, eventListener)
    }

    /**
     * clear acts on the whole source through clearListeners, not only on the stored listener.
     */
    private class DetectorListener<T>(private val eventDetector: EventSource2<T>, private val eventListener: EventListener<T>) {
        fun clear() {
            eventDetector.clearListeners()
        }
    }

    /**
     * Orders KPIs by their enum names with case-sensitive String comparison, so the order does not
     * depend on declaration order.
     */
    class KpiComparator : Comparator<KpiType> {
        override fun compare(o1: KpiType, o2: KpiType): Int {
            return compareValues(o1.name, o2.name)
        }
    }
}
