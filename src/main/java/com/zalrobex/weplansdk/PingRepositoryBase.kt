/*
 * Keeps one KpiSnapshotCollector per active SIM, keyed by simId, and routes KPI trigger events to
 * those collectors. enable() registers an account listener, builds collectors for the current
 * subscriptions on a background thread, then on the UI thread attaches one detector per kpiList
 * event, sets enabled and calls notifyReady(). Detector events reach onTrigger, which
 * asynchronously sends subscription events to the matching SIM's collector and everything else to
 * all collectors. Account changes add and remove collectors, and the sync members delegate to a
 * custom or default SyncManager.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.sdk.core.repository.identity.device.OSVersionUtils
import com.zalrobex.sdk.core.repository.sqlite.SdkDatabaseAvailability
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.logger.Logger

abstract class PingRepositoryBase<KPI : SdkInfo2, SNAPSHOT : GeoReferencedEvent>(
    private val context: Context,
    private val kpiRepository: PeriodicDataSource<SNAPSHOT, KPI>,
    private val customKpiSync: SyncManager? = null
) : TriggerListener,
    SyncManager,
    SyncEnabler {

    /**
     * True when any kpiList event is among the events SdkEventType marks as MultiSim; it is
     * computed once on first use, so kpiList must already be usable then.
     */
    private val multiSimLazy: Boolean by lazy {
        val multiSim = SdkEventType.values().filter { it.kind == EventCategory.MultiSim }.map { it.event }

        kpiList.any { multiSim.contains(it) }
    }

    private val sdkContextLazy: SdkAccountHolder by lazy {
        context.repositoryProvider().getSdkAccountHolder()
    }

    /**
     * Per-SIM handling needs multi-SIM KPIs plus either Nougat or later, or a granted
     * READ_PHONE_STATE permission.
     */
    private fun hasRequiredPermissions(): Boolean {
        return hasMultiSim() &&
            (OSVersionUtils.isGreaterOrEqualThanNougat() ||
                PermissionChecker.isGranted(context, SdkPermission.READ_PHONE_STATE))
    }

    /**
     * Without per-SIM handling only the default subscription is used; with it, an empty active
     * list also falls back to the default, so the result never comes back empty.
     */
    private val sdkSubscriptions: List<SdkSubscription>
        get() = if (!hasRequiredPermissions()) {
            getSimsFromAccount()
        } else {
            with(getSdkContext().getSdkAccount().activeSdkSubscriptionList) {
                ifEmpty { getSimsFromAccount() }
            }
        }

    /**
     * Used as the send call for the default OldDataCleaner unless a subclass overrides
     * getServerSyncCall; the data is serialized with the repository's DAO.
     */
    private val serverSyncCall: (SyncableDataManager<KPI>, SyncPolicy) -> RequestWithCallback<Any> = { data, kpiSyncPolicy ->
        // An unknown serialization method falls back to the repository's sync policy
        val serializationMethod = when(kpiSyncPolicy.serializationMethod) {
            BatchFormat.Unknown -> getKpiSyncPolicy().serializationMethod
            else -> kpiSyncPolicy.serializationMethod
        }

        context.repositoryProvider().getServer().createSerializedStream(data, kpiRepository.getDao(), serializationMethod)
    }

    private val detectorLazy: EventSource2<WeplanAccount2> by lazy {
        context.getDataConnectivityRepository().getStream(TriggerEvent.SdkAccountEvent)
    }

    private fun getSimsFromAccount() = listOf(getSdkContext().getSdkAccount().defaultSubscription)


    private val listenerLazy: EventListener<WeplanAccount2> by lazy {
        object : EventListener<WeplanAccount2> {
            override fun onError(error: LabelledValue) {
            }

            /**
             * Acts only while enabled and when per-SIM handling is allowed; it adds collectors for
             * newly active SIMs and drops those no longer active, off the caller's thread.
             */
            override fun onNewEvent(event: WeplanAccount2) {
                if (hasRequiredPermissions() && enabled) {
                    doAsync {
                        enableSims(event.activeSdkSubscriptionList)
                        disableSimsNotIn(event.activeSdkSubscriptionList)
                    }
                }
            }
        }
    }

    /**
     * Builds one detector/listener pair per kpiList event; each listener forwards its event with
     * that kpi's trigger to onTrigger, and nothing is attached until start() is called.
     */
    private val kpiMapLazy: HashMap<TriggerEvent<*>, DetectorListenerPair<Any>> by lazy {
        val hashMap = hashMapOf<TriggerEvent<*>, DetectorListenerPair<Any>>()

        kpiList.forEach { kpi ->

            hashMap[kpi] = DetectorListenerPair(
                detector = context.getDataConnectivityRepository().getStream(kpi as TriggerEvent<Any>),
                listener = object : EventListener<Any> {

                    override fun onError(error: LabelledValue) {
                    }

                    override fun onNewEvent(event: Any) {
                        onTrigger(kpi.trigger, event)
                    }

                    override val name: String
                        get() = this@PingRepositoryBase::class.java.simpleName
                }
            )
        }

        hashMap
    }

    /**
     * The telephony repository is scoped to the subscription only when per-SIM handling is
     * allowed, otherwise it gets null.
     */
    private val subscriptionFactory: (SdkSubscription) -> KpiSnapshotCollector<KPI, SNAPSHOT> = {
        KpiSnapshotCollector(
            context,
            it,
            createKpiGenerator(
                sdkSubscription = it,
                telephonyRepository = createTelephonyRepository(
                    subscription = it
                )
            ),
            kpiRepository
        )
    }

    /**
     * Written from background blocks in enableSims/disableSimsNotIn and read by the synchronized
     * notify methods.
     */
    private val subscriptionMap = hashMapOf<String, KpiSnapshotCollector<KPI, SNAPSHOT>>()
    private var enabled = false

    /**
     * A supplied customKpiSync wins; otherwise getServerSyncCall() is read on first access, so a
     * subclass override is already in effect.
     */
    private val defaultSyncLazy: SyncManager by lazy {
        customKpiSync ?: OldDataCleaner(
            context = context,
            syncableRepository = kpiRepository,
            getSendDataApiCall = getServerSyncCall()
        )
    }

    /**
     * Only the collector whose key matches the event's simId receives it; an unknown simId drops
     * the event.
     */
    @Synchronized
    private fun <DATA : DatedSubscription> notifySubscription(trigger: Trigger, data: DATA) {
        subscriptionMap[data.getSdkSubscription().simId]?.onTrigger(trigger, data)
    }

    @Synchronized
    private fun notifySubscriptions(trigger: Trigger, data: Any?) {
        subscriptionMap.values.forEach { it.onTrigger(trigger, data) }
    }

    private fun getKpiMap(): Map<TriggerEvent<*>, DetectorListenerPair<Any>> {
        return kpiMapLazy
    }

    private fun getDetector(): EventSource2<WeplanAccount2> {
        return detectorLazy
    }

    /**
     * Detaches the account listener and every KPI detector and discards all collectors; enabled
     * ends false even if it already was, and errors are only logged.
     */
    open fun disable() {
        try {
            if (enabled) {
                Logger.info("Disabling ${this::class.java.simpleName}")
                getDetector().removeListener(getListener())
                getKpiMap().values.forEach { it.stop() }
                subscriptionMap.clear()
            }
            enabled = false
        } catch (e: Exception) {
            ErrorLogger.log(SdkStatsManager, "Error disabling KpiController", e)
        }
    }

    private fun getListener(): EventListener<WeplanAccount2> = listenerLazy
    private fun getDefaultSync(): SyncManager = defaultSyncLazy

    /**
     * A simId already in the map is skipped, and so is a repeated simId in sims: with map {A} and
     * sims [A,B,B], newSims is [B,B], the first B is added and the second fails containsKey.
     */
    private fun enableSims(sims: List<SdkSubscription>) {
        val simIds = subscriptionMap.keys.toList()
        val newSims = sims.filterNot { simIds.contains(it.simId) }
        newSims.forEach {
            if (subscriptionMap.containsKey(it.simId).not()) {
                Logger.info("Enabling KpiGen in ${this::class.java.simpleName} for iccId ${it.simId} from ${it.carrierName}")
                subscriptionMap[it.simId] = subscriptionFactory(it)
            }
        }
    }

    /**
     * With map {A,B} and active [B,C], only A is removed; C is added by enableSims, not here.
     * filterNot builds a separate list, so removal does not alter the key set while it is being
     * walked.
     */
    private fun disableSimsNotIn(activeSubscriptionList: List<SdkSubscription>) {
        val activeSimIds = activeSubscriptionList.map { it.simId }

        subscriptionMap.keys
            .filterNot { activeSimIds.contains(it) }
            .forEach {
                if (subscriptionMap.containsKey(it)) {
                    Logger.info("Disabling KpiGen in ${this::class.java.simpleName} for iccId $it")
                    subscriptionMap.remove(it)
                }
            }
    }

    /**
     * SubscriptionEvents go only to the SIM of their latest event; any other data, including null,
     * goes to every collector.
     */
    override fun onTrigger(trigger: Trigger, data: Any?) {
        doAsync {
            when (data) {
                is SubscriptionEvents<*> -> notifySubscription(trigger, data.latestEvent as DatedSubscription)
                else -> notifySubscriptions(trigger, data)
            }
        }
    }

    /**
     * The policies are applied on every call, but listener and collector setup runs only while not
     * enabled. enabled turns true only in the UI-thread block, after collectors exist and
     * detectors are started.
     */
    override fun enable(
        generationPolicy: AggregationPolicy?,
        syncPolicy: SyncPolicy?
    ) {
        // When the database cannot generate data, neither policies nor listeners are touched.
        if (SdkDatabaseAvailability.canGenerateData(context)) {

            try {
                generationPolicy?.let { kpiRepository.setGenerationPolicy(it) }
                syncPolicy?.let { kpiRepository.setSyncPolicy(it) }

                if (!enabled) {
                    Logger.info("Enabling ${this::class.java.simpleName}")
                    getDetector().addListener(getListener())

                    doAsync {
                        enableSims(sdkSubscriptions)

                        uiThread {
                            getKpiMap().values.forEach { it.start() }
                            enabled = true
                            notifyReady()
                        }
                    }
                }
            } catch (e: Exception) {
                ErrorLogger.log(SdkStatsManager, "Error enabling KpiController", e)
            }
        } else {
            Logger.info("Kpi NOT enabled because database is not enabled")
        }
    }

    /**
     * All sync members delegate to the default SyncManager, which is created on first access.
     */
    override var syncPolicy: AvailabilityCheck
        get() = getDefaultSync().syncPolicy
        set(value) {
            getDefaultSync().syncPolicy = value
        }

    override fun isSyncPaused(): Boolean = getDefaultSync().isSyncPaused()

    override fun isSyncAllowed(): Boolean = getDefaultSync().isSyncAllowed()

    override fun isSyncing(): Boolean = true

    override fun cancelSync() = getDefaultSync().cancelSync()

    override fun runSync(callback: () -> Unit) = getDefaultSync().runSync(callback)

    private fun getSdkContext(): SdkAccountHolder = sdkContextLazy

    private fun createTelephonyRepository(subscription: SdkSubscription): TelephonyRepository =
        context.repositoryProvider().getTelephonyRepository(if (hasRequiredPermissions()) subscription else null)

    open fun isStarted(): Boolean = enabled

    /**
     * Called once enabling has set up the SIMs; nothing more happens by default.
     */
    open fun notifyReady() {}

    fun getGenerationPolicy(): AggregationPolicy = kpiRepository.getPolicy()

    fun getKpiSyncPolicy(): SyncPolicy = kpiRepository.getConfig()

    abstract fun createKpiGenerator(sdkSubscription: SdkSubscription, telephonyRepository: TelephonyRepository): Subscriber<SNAPSHOT>

    abstract val kpiList: List<TriggerEvent<*>>

    open fun getServerSyncCall(): (SyncableDataManager<KPI>, SyncPolicy) -> RequestWithCallback<Any> = serverSyncCall

    /**
     * Subclasses can override how multi-SIM support is decided; this also changes
     * hasRequiredPermissions and so the subscription choice.
     */
    open fun hasMultiSim(): Boolean {
        return multiSimLazy
    }

    /**
     * Holds the listener with its source so that stop() removes exactly the instance start()
     * added.
     */
    private class DetectorListenerPair<Type>(
        private val detector: EventSource2<Type>,
        private val listener: EventListener<Type>
    ) {

        fun start() {
            detector.addListener(listener)
        }

        fun stop() {
            detector.removeListener(listener)
        }
    }

}
