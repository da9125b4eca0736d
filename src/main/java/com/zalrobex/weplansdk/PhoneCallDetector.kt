/*
 * Builds a summary of each phone call from call-state and service-state events and hands it to
 * registered listeners. notifyEvent sends call states to onCallState, which acts only when the
 * state changes, and service states to onServiceState, which records radio-technology transitions,
 * then to updatePrimaryCell. A ringing or off-hook state opens a CallBuilder in currentCall and
 * fills its start data from the lazily obtained streams and repositories; transitions and cells
 * are added while the call lasts. An idle state fills the end data, builds a CallSnapshot, filters
 * it through isReportable and clears currentCall. lastCallState and lastTransition persist between
 * calls, so a new call starts with the previous state and the latest transition seen.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.domain.controller.data.cell.model.Cell
import com.zalrobex.utils.async.doAsync
import com.zalrobex.utils.async.uiThread
import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import com.zalrobex.weplansdk.CallState.IdleState
import com.zalrobex.weplansdk.CallState.OffhookState
import com.zalrobex.weplansdk.CallState.RingingState
import com.zalrobex.weplansdk.CallState.UnknownState
import com.zalrobex.weplansdk.SnapshotListener2
import java.util.concurrent.Future
import kotlin.math.max

class PhoneCallDetector(private val sdkSubscription: SdkSubscription, private val telephonyRepository: TelephonyRepository, eventDetectorProvider: EventHub, repositoryInjector: RepositoryProvider) : Subscriber<CallSummary> {

    /**
     * Each source below is resolved lazily, so the hub and the repository provider are queried
     * only the first time an event needs that value.
     */
    private val profiledLocationGetter: StatusProvider<LocationProvider> by lazy { eventDetectorProvider.getStream(TriggerEvent.LocationProviderEvent) }
    private val simConnectionGetter by lazy { eventDetectorProvider.screenStateStream }
    private val serviceStateGetter by lazy { eventDetectorProvider.phoneStateStream }
    private val mobilityGetter: StatusProvider<DetectedActivityType> by lazy { eventDetectorProvider.getStream(TriggerEvent.MobilityEvent) }
    private val connectionGetter: StatusProvider<ConnectionType> by lazy { eventDetectorProvider.networkStream }
    private val deviceSnapshotGetter: StatusProvider<DeviceSnapshot> by lazy { eventDetectorProvider.getStream(TriggerEvent.DeviceSnapshotEvent) }
    private val subscriptionInfoGetter by lazy { repositoryInjector.getLocationRepository2() }
    private val dualSimGetter: SimRepository by lazy { repositoryInjector.getCallRepository() }
    private val wifiDataGetter by lazy { repositoryInjector.getTrafficRepository() }

    /**
     * The call being assembled: set by the first ringing or off-hook state, cleared by the next
     * idle state, and read again by the delayed refresh.
     */
    private var currentCall: CallBuilder? = null
    private val listeners = mutableListOf<SnapshotListener2<CallSummary>>()
    /**
     * Starts as UnknownState and is overwritten after every call-state event, so during
     * handleCallState it still holds the previous state.
     */
    private var lastCallState: CallState = UnknownState
    private var lastRadioTechnology: RadioTechnology = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
    /**
     * Latest change of voice radio technology seen while voice coverage was on; kept across calls
     * so that a new ringing call can start with it.
     */
    private var lastTransition: RadioTechnologyTransition? = null

    /**
     * Listeners are compared with contains, so adding an equal listener twice registers it only
     * once.
     */
    override fun addSnapshotListener(snapshotListener: SnapshotListener2<CallSummary>) {
        if (listeners.contains(snapshotListener).not()) {
            listeners.add(snapshotListener)
        }
    }

    // Fills the data taken when the call starts
    private fun fillCallBuilder(callBuilder: CallBuilder) {
        //Connection
        callBuilder.setConnectionAtStart(connectionGetter.getData() ?: ConnectionType.UNKNOWN)

        //Network Type
        val voiceRadioTechnology = serviceStateGetter.createSnapshot(sdkSubscription)?.voiceRadioTechnology?.networkType ?: NetworkType.NETWORK_TYPE_UNKNOWN
        callBuilder.setNetworkAtStart(voiceRadioTechnology)

        //Volte
        callBuilder.setVolteStart(subscriptionInfoGetter.isEnabled)
        callBuilder.setVowifiStart(subscriptionInfoGetter.isAvailable)

        //Radio Technology
        val voiceRadioTechnology2 = lastTransition?.to ?: RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN

        // This also sets the technology that addCallDuration charges time to until the next
        // transition reaches the builder.
        callBuilder.setRadioTechnology(voiceRadioTechnology2)

        //Mobility
        callBuilder.setMobilityStart(mobilityGetter.getCurrentData() ?: DetectedActivityType.UNKNOWN)

        //Wifi
        wifiDataGetter.getSource()?.run {
            callBuilder.setWifiDataStart(this)
        }
    }

    // Fills the data taken when the call ends
    private fun fillCallBuilderEnd(callBuilder: CallBuilder) {
        //Connection
        val connection = connectionGetter.getData() ?: ConnectionType.UNKNOWN
        callBuilder.setConnectionAtEnd(connection)

        //Network Type
        val voiceRadioTechnology = serviceStateGetter.createSnapshot(sdkSubscription)?.voiceRadioTechnology?.networkType ?: NetworkType.NETWORK_TYPE_UNKNOWN
        callBuilder.setNetworkAtEnd(voiceRadioTechnology)

        //Volte
        callBuilder.setVolteEnd(subscriptionInfoGetter.isEnabled)
        callBuilder.setVowifiEnd(subscriptionInfoGetter.isAvailable)

        //Dual Sim
        callBuilder.setDualSim(dualSimGetter.isDualSim())

        //Radio Technology
        callBuilder.addRadioTechnologyTransition(lastTransition ?: createEmptyTransition(), connection, true)

        //Mobility
        callBuilder.setMobilityEnd(mobilityGetter.getCurrentData() ?: DetectedActivityType.UNKNOWN)

        //Wifi
        wifiDataGetter.getSource()?.run {
            callBuilder.setWifiDataEnd(this)
        }
    }

    private fun isNewCallState(newCallState: CallState): Boolean {
        return newCallState != lastCallState
    }

    private fun onCallState(callState: CallState) {
        Logger.info("CallState event -> $callState")
        // Repeated events carrying the same state are ignored; lastCallState is updated only
        // afterwards, so the builder and the off-hook branch can still read the previous state.
        if (isNewCallState(callState)) {
            handleCallState(callState, sdkSubscription)
        }

        lastCallState = callState
    }

    /**
     * Called after every service-state event; with no open call nothing happens, and a null cell
     * still lets addCell run its outgoing-CSFB clearing.
     */
    private fun updatePrimaryCell() {

        currentCall?.addCell(telephonyRepository.getCellEnvironment()?.primaryCell)
    }

    private fun onServiceState(serviceState: SdkDataBridge) {

        val newTransition = serviceState.voiceRadioTechnology

        // A transition is recorded only when the voice technology changes while voice coverage is
        // on; changes seen without coverage are skipped and lastRadioTechnology keeps its old
        // value, so the next recorded transition starts from that value.
        if (newTransition != lastRadioTechnology && serviceState.voiceCoverageStatus == CoverageState.COVERAGE_ON) {
            val transition = object : RadioTechnologyTransition {
                override val from: RadioTechnology = lastRadioTechnology
                override val to: RadioTechnology = newTransition
                // Stamped now, so when this is the first transition a builder receives and it
                // leaves 4G, 5G or unknown coverage, the five-second CSFB window in CallBuilder
                // holds.
                override val date: WeplanDate = WeplanDateUtils.now()
            }
            lastTransition = transition
            lastRadioTechnology = newTransition

            // The transition is recorded even when no call is open, so a following ringing call
            // can start from it through lastTransition.
            currentCall?.addRadioTechnologyTransition(transition, connectionGetter.getData() ?: ConnectionType.UNKNOWN)
        }
    }

    private fun handleCallState(callState: CallState, sdkSubscription: SdkSubscription) {
        // Read once here and used only in the ringing branch, where it goes with the seeded
        // transition.
        val connectionStatus = connectionGetter.getCurrentData() ?: ConnectionType.UNKNOWN

        currentCall =
                if (callState is IdleState) {
                    // An idle state with no open call, for example idle after unknown when nothing
                    // was ringing, returns before currentCall is assigned, so currentCall stays
                    // null.
                    val call = currentCall ?: run {
                        return@handleCallState
                    }
                    call.setSimSubscription(sdkSubscription)
                    telephonyRepository.getCellEnvironment()?.primaryCell?.run { call.addCell(this) }
                    fillCallBuilderEnd(call)
                    // Must run before the branch yields null: notifyListeners reads currentCall,
                    // which is cleared only by the assignment after this branch returns.
                    notifyListeners()
                    null
                } else if (callState is RingingState) {
                    val simCoverageStatus = simConnectionGetter.createSnapshot(sdkSubscription) ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot

                    // lastCallState still holds the previous state here; the builder's init sets
                    // the type to MISSED_INCOMING because the new state is ringing.
                    val newCall = CallBuilder(lastCallState, callState, simCoverageStatus, profiledLocationGetter, deviceSnapshotGetter)

                    // Seeding with the latest transition sets the builder's technology and runs
                    // the CSFB check; if the transition is under five seconds old and left 4G, 5G
                    // or unknown coverage, csfb is set and csfbTimeInMillis is now minus the
                    // transition date.
                    lastTransition?.run { newCall.addRadioTechnologyTransition(this, connectionStatus) }

                    fillCallBuilder(newCall)

                    newCall.setPhoneNumber(callState.phone)

                    telephonyRepository.getCellEnvironment()?.primaryCell?.run { newCall.addCell(this) }

                    newCall
                } else if (callState is OffhookState) {

                    // An open call going off hook is a ringing call being answered: the builder is
                    // kept, becomes incoming and records how long it rang.
                    val newCall = currentCall?.apply {
                        Logger.info("HookOFF Phone!!!")
                        setIncomingCallState(callState)
                    }

                    // With no open call, off hook means a call placed without ringing, so a new
                    // builder is created with the type OUTGOING.
                    newCall ?: run {
                        val simCoverageStatus = simConnectionGetter.createSnapshot(sdkSubscription) ?: SimNetworkSnapshot.UnknownSimNetworkSnapshot
                        CallBuilder(lastCallState, callState, simCoverageStatus, profiledLocationGetter, deviceSnapshotGetter).apply {
                            fillCallBuilder(this)

                            telephonyRepository.getCellEnvironment()?.primaryCell?.run { addCell(this) }
                            setPhoneNumber(callState.phone)

                            // A call going off hook straight from idle or unknown has its start
                            // data (not its cells) read again by refreshCellsAsync after
                            // REFRESH_CELL_TIMEOUT.
                            if (lastCallState == IdleState || lastCallState == UnknownState) {
                                refreshCellsAsync()
                            }
                        }
                    }
                } else return
    }

    /**
     * Events of any other type are ignored; a ReportingConfigProvider is handled through the call
     * state in its reportingSettings.
     */
    override fun notifyEvent(event: Any?) {
        if (event is SdkDataBridge) {
            onServiceState(event)
            updatePrimaryCell()
        } else if (event is ReportingConfigProvider) {
            onCallState(event.reportingSettings)
        } else if (event is CallState) {
            onCallState(event)
        }
    }

    /**
     * Triggers are not handled; detection depends only on the events passed to notifyEvent.
     */
    override fun setTrigger(trigger: Trigger) {}

    /**
     * Used at call end when this detector has not recorded any transition since it was created.
     */
    private fun createEmptyTransition(): RadioTechnologyTransition = EmptyRadioTechnologyTransition()

    /**
     * Mutable accumulator for one call: the set methods take start and end values, addCell and
     * addRadioTechnologyTransition grow the cell list and time counters while the call lasts, and
     * build copies the current values into a CallSnapshot. The init block at the end runs after
     * all property initializers, so the type it sets is not reset by the type declaration above
     * it.
     */
    class CallBuilder(from: CallState, private val to: CallState, val simConnectionStatus: SimNetworkSnapshot, private val profiledLocationEventGetter: StatusProvider<LocationProvider>, deviceSnapshotEventGetter: StatusProvider<DeviceSnapshot>) {

        companion object {
            /**
             * Delay in milliseconds before refreshCellsAsync reads the start data again.
             */
            const val REFRESH_CELL_TIMEOUT = 3000L
            private const val TAG_CELL_CALL: String = "cellCall"
        }

        // Captures each builder value once at construction, so later changes to builder fields do
        // not change the plain values held here.
        private class CallSnapshot(builder: CallBuilder) : CallSummary {

            private val callType = builder.callType
            private val dualSim: Boolean = builder.dualSim
            private val networkAtStart = builder.networkAtStart
            private val connectionAtStart = builder.connectionAtStart
            private val vowifiStart = builder.vowifiStart
            private val networkAtEnd = builder.networkAtEnd
            private val connectionAtEnd = builder.connectionAtEnd
            private val vowifiEnd = builder.vowifiEnd
            private val csfb = builder.csfb
            /**
             * The start cell is the first distinct cell recorded; the end cell is the last cell
             * added, even if it repeated the one before.
             */
            private val callStartCellData = builder.getCallStartCell()
            private val callEndCellData = builder.getCallEndCell()
            private val cellDataList: List<CellSnapshot> = builder.cellDataList
            private val duration2g = builder.duration2g
            private val duration3g = builder.duration3g
            private val duration4g = builder.duration4g
            private val duration5g = builder.duration5g
            private val durationWifi = builder.durationWifi
            private val durationUnknown = builder.durationUnknown
            /**
             * One less than the number of stored cells and never negative: cells A, B, A give 2
             * handovers, and no cell gives 0.
             */
            private val handOverCount = builder.getHandOverCount()
            private val type = builder.type
            override val date = builder.getDate()
            private val phoneNumber: String = builder.phoneNumber
            private val csfbTimeInMillis = builder.csfbTimeInMillis
            private val volteStart = builder.volteStart
            private val volteEnd = builder.volteEnd
            private val mobilityStart = builder.mobilityStart
            private val mobilityEnd = builder.mobilityEnd
            private val offhookTime = builder.offhookTime
            override val simConnectionStatus = builder.simConnectionStatus
            private val deviceSnapshot = builder.deviceSnapshot
            private val wifiDataStart = builder.wifiDataStart
            private val wifiDataEnd = builder.wifiDataEnd

            override fun get2gDurationInMillis(): Long = duration2g
            override fun get3gDurationInMillis(): Long = duration3g
            override fun get4gDurationInMillis(): Long = duration4g
            override fun get5gDurationInMillis(): Long = duration5g

            override fun getCallEndCellData(): CellSnapshot? {
                return callEndCellData
            }

            override fun getCallStartCellData(): CellSnapshot? {
                return callStartCellData
            }

            override fun getCallType(): CallType = callType

            override fun getCellDataList(): List<CellSnapshot> {
                return cellDataList
            }

            override fun getConnectionAtEnd(): ConnectionType = connectionAtEnd
            override fun getConnectionAtStart(): ConnectionType = connectionAtStart
            override fun getCsfbTimeInMillis(): Long = csfbTimeInMillis
            override fun getDeviceSnapshot(): DeviceSnapshot? {
                return deviceSnapshot
            }

            override fun getHandOverCount(): Int = handOverCount
            override fun getMobilityEnd(): DetectedActivityType = mobilityEnd
            override fun getMobilityStart(): DetectedActivityType = mobilityStart
            override fun getNetworkAtEnd(): NetworkType = networkAtEnd
            override fun getNetworkAtStart(): NetworkType = networkAtStart
            override fun getOffhookTimeInMillis(): Long = offhookTime
            override fun getPhoneNumber(): String = phoneNumber

            override fun getType(): CallType2 = type
            override fun getUnknownDurationInMillis(): Long = durationUnknown
            override fun getVoWifiAvailableEnd(): Boolean = vowifiEnd
            override fun getVoWifiAvailableStart(): Boolean = vowifiStart
            override fun getVolteAvailableEnd(): Boolean = volteEnd
            override fun getVolteAvailableStart(): Boolean = volteStart

            override fun getWifiDataEnd(): WifiScanResult? {
                return wifiDataEnd
            }

            override fun getWifiDataStart(): WifiScanResult? {
                return wifiDataStart
            }

            override fun getWifiDurationInMillis(): Long = durationWifi
            override fun hasCsFallback(): Boolean = csfb
            override fun isDualSim(): Boolean = dualSim

            /**
             * Multi-line log text; duration parts appear only for counters above zero, and inside
             * the cell parts type refers to the cell's own type.
             */
            override fun toString(): String {
                return "\n$type call -> type: $callType, Start: ${WeplanDateUtils.formatDateTime(date)}, Phone: $phoneNumber, Csfb: $csfb, CsfbTime: $csfbTimeInMillis, HandoverCount: $handOverCount, DualSim: $dualSim\n" +
                        "StartData -> Connection:$connectionAtStart, Network: $networkAtStart, Volte: $volteStart, Vowifi: $vowifiStart\n" +
                        "EndData -> Connection:$connectionAtEnd, Network: $networkAtEnd, Volte: $volteEnd, Vowifi: $vowifiEnd\n" +
                        "Duration -> ${if (duration2g > 0) "2G: $duration2g, " else ""}" +
                        "${if (duration3g > 0) "3G: $duration3g, " else ""}" +
                        "${if (duration4g > 0) "4G: $duration4g, " else ""}" +
                        "${if (duration5g > 0) "4G: $duration5g, " else ""}" +
                        "${if (durationWifi > 0) "Wifi: $durationWifi, " else ""}" +
                        "${if (durationUnknown > 0) "Unknown: $durationUnknown" else ""}\n" +
                        "OffhookTime: $offhookTime, MobilityStart: ${mobilityStart.readableName}, MobilityEnd: ${mobilityEnd.readableName}\n" +
                        "${callStartCellData?.run { "CellStart -> Type: $type, Id: $cellId, MNC: ${identity?.primaryCode}\n" }}" +
                        "${callEndCellData?.run { "CellEnd -> Type: $type, Id: $cellId, MNC: ${identity?.primaryCode}\n" }}" +
                        "CellListIds -> ${cellDataList.map { it.cellId }.let { idList ->
                            StringBuilder().apply { 
                                if (idList.isNotEmpty()) {
                                    idList.indices.forEach {
                                        append("${idList[it]}, ")
                                    }
                                }
                            }.toString()
                        }}"
            }
        }

        // False until the first transition reaches this builder; only that first transition, and
        // only outside call end, is checked for CSFB.
        private var hasRadioTransition: Boolean = false
        private var durationWifi: Long = 0
        private var durationUnknown: Long = 0
        private var dualSim: Boolean = false
        private var duration2g: Long = 0
        private var duration3g: Long = 0
        private var duration4g: Long = 0
        private var duration5g: Long = 0
        // Time of the last applied transition; null until then, so the first segment is measured
        // from startDate.
        private var lastTransitionDate: WeplanDate? = null
        private var radioTechnology: RadioTechnology = RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN
        private var callType = CallType.None
        private var csfb = false
        private var csfbTimeInMillis: Long = 0

        // Charges the time since the last transition, or since the start, to the technology in
        // force during that time, so it must run before radioTechnology is replaced. Example: a
        // call started at 0 ms that switches at 12000 ms while on 3G adds 12000 to duration3g.
        // With VoWiFi available at start and a Wi-Fi connection the time goes to durationWifi
        // instead; 2G, 3G and 4G each have a counter, and the other coverages listed go to
        // durationUnknown.
        private fun addCallDuration(connectionType: ConnectionType) {
            val callDuration = WeplanDateUtils.now().millis - (lastTransitionDate?.millis
                    ?: startDate.millis)

            Logger.info("Adding duration to calls to ${radioTechnology.networkType.coverage.name}-> ${callDuration}s")

            if (vowifiStart && connectionType == ConnectionType.WIFI) {
                durationWifi += callDuration
            } else {
                when (radioTechnology.networkType.coverage) {
                    CoverageType.COVERAGE_2G -> {
                        duration2g += callDuration
                    }
                    CoverageType.COVERAGE_3G -> {
                        duration3g += callDuration
                    }
                    CoverageType.COVERAGE_4G -> {
                        duration4g += callDuration
                    }
                    CoverageType.COVERAGE_5G, CoverageType.COVERAGE_LIMITED, CoverageType.COVERAGE_OFF,
                    CoverageType.COVERAGE_NULL, CoverageType.COVERAGE_SIM_UNAVAILABLE, CoverageType.COVERAGE_UNKNOWN,
                    CoverageType.COVERAGE_ON_UNKNOWN -> {
                        durationUnknown += callDuration
                    }
                }
            }
        }

        private var type = CallType2.UNKNOWN

        private fun getHandOverCount(): Int {
            return max(0, cellDataList.size - 1)
        }

        private var phoneNumber: String = ""
        // Set when the builder is created, at the first ringing or off-hook state; offhook, CSFB
        // and segment times are measured from it.
        private var startDate: WeplanDate = WeplanDateUtils.now()
        private var cellsEnabled: Boolean = true
        private val cellDataList: MutableList<CellSnapshot> = mutableListOf()
        private var networkAtStart: NetworkType = NetworkType.NETWORK_TYPE_UNKNOWN
            get() = field
        private var networkAtEnd: NetworkType = NetworkType.NETWORK_TYPE_UNKNOWN
            get() = field
        private var connectionAtStart: ConnectionType = ConnectionType.UNKNOWN
        private var connectionAtEnd: ConnectionType = ConnectionType.UNKNOWN
        private var volteStart: Boolean = false
        private var volteEnd: Boolean = false
        private var vowifiStart: Boolean = false
        private var vowifiEnd: Boolean = false
        private var mobilityStart: DetectedActivityType = DetectedActivityType.UNKNOWN
        private var mobilityEnd: DetectedActivityType = DetectedActivityType.UNKNOWN
        private var offhookTime: Long = 0
        private var wifiDataStart: WifiScanResult? = null
        private var wifiDataEnd: WifiScanResult? = null
        // Latest cell added, used to skip immediate repeats and as the end cell.
        private var lastCell: CellSnapshot? = null
        private var deviceSnapshot: DeviceSnapshot? = null

        fun setVolteStart(isVolte: Boolean): CallBuilder {
            volteStart = isVolte
            return this
        }

        fun setVowifiStart(isVowifi: Boolean): CallBuilder {
            vowifiStart = isVowifi
            return this
        }

        fun setVolteEnd(isVolte: Boolean): CallBuilder {
            volteEnd = isVolte
            return this
        }

        fun setVowifiEnd(isVowifi: Boolean): CallBuilder {
            vowifiEnd = isVowifi
            return this
        }

        fun setConnectionAtStart(connection: ConnectionType): CallBuilder {
            connectionAtStart = connection
            return this
        }

        fun setConnectionAtEnd(connection: ConnectionType): CallBuilder {
            connectionAtEnd = connection
            return this
        }

        fun setNetworkAtStart(network: NetworkType): CallBuilder {
            networkAtStart = network
            return this
        }

        fun setNetworkAtEnd(network: NetworkType): CallBuilder {
            networkAtEnd = network
            return this
        }

        fun setMobilityStart(mobilityStatus: DetectedActivityType): CallBuilder {
            mobilityStart = mobilityStatus
            return this
        }

        fun setMobilityEnd(mobilityStatus: DetectedActivityType): CallBuilder {
            mobilityEnd = mobilityStatus
            return this
        }

        fun setWifiDataStart(wifiData: WifiScanResult): CallBuilder {
            wifiDataStart = wifiData
            return this
        }

        fun setWifiDataEnd(wifiData: WifiScanResult): CallBuilder {
            wifiDataEnd = wifiData
            return this
        }

        fun setRadioTechnology(radioTechnology: RadioTechnology): CallBuilder {
            this.radioTechnology = radioTechnology
            return this
        }

        // Called when an open ringing call goes off hook: the call becomes INCOMING and
        // offhookTime is the ringing time, e.g. created at 1000 ms and answered at 6000 ms gives
        // 5000.
        fun setIncomingCallState(callState: CallState) {
            type = CallType2.INCOMING
            callType = callState.callType

            offhookTime = WeplanDateUtils.nowMillis() - startDate.millis
        }

        fun setSimSubscription(sdkSimSubscription: SdkSubscription) {
            simSubscription = sdkSimSubscription
        }

        fun setPhoneNumber(phoneNumber: String): CallBuilder {
            this.phoneNumber = phoneNumber
            return this
        }

        private fun getDate(): WeplanDate {
            return startDate
        }

        private var simSubscription: SdkSubscription? = null
        private fun getCallStartCell(): CellSnapshot? {
            return cellDataList.firstOrNull()
        }

        private fun getCallEndCell(): CellSnapshot? {
            return lastCell
        }

        // True when the transition leaves 4G, 5G or unknown coverage for a different coverage and
        // happened less than five seconds ago. Example: 4G to 3G stamped two seconds ago
        // qualifies; the same change stamped ten seconds ago, or a change between two 4G
        // technologies, does not.
        private fun isCsfbTransition(transition: RadioTechnologyTransition): Boolean = (transition.from.networkType.coverage == CoverageType.COVERAGE_4G ||
                transition.from.networkType.coverage == CoverageType.COVERAGE_5G ||
                transition.from.networkType.coverage == CoverageType.COVERAGE_UNKNOWN)
                && transition.to.networkType.coverage != transition.from.networkType.coverage
                && transition.date.plusSeconds(5).isAfterNow()

        private fun hasLteCell(): Boolean {
            return when {
                cellDataList.isEmpty() -> false
                else -> {
                    val result = cellDataList.any { it.type == CellType.LTE }
                    result
                }
            }
        }

        // An outgoing call marked CSFB that has stored at least one LTE cell; addCell then
        // discards the cells gathered so far.
        private fun isOutgoingCsfb(): Boolean {
            return type == CallType2.OUTGOING && csfb && hasLteCell()
        }

        // Keeps consecutive duplicates out of the list while lastCell always tracks the newest
        // cell: adding A, A, B stores A, B with lastCell B.
        private fun addCellData(cellData: CellSnapshot) {
            val last = lastCell

            when (last) {
                null -> cellDataList.add(cellData)
                else -> {
                    if (last.cellId != cellData.cellId) {
                        Logger.info("Adding cell to calls-> Type: ${cellData.type}, id: ${cellData.cellId}")
                        cellDataList.add(cellData)
                    }
                }
            }
            lastCell = cellData
        }

        // The CSFB clearing runs before adding, so it repeats on each call while an LTE cell is in
        // the list; a null cell only triggers that check. Each cell is paired with the current
        // location, if any, before it is stored.
        fun addCell(cellSdk: Cell<CellIdentity2, CellSignal>?) {
            if (isOutgoingCsfb()) {
                Logger.tag(TAG_CELL_CALL).info("Clearing cells")
                cellsEnabled = false
                cellDataList.clear()
                lastCell = null
            }

            cellSdk?.run {
                Logger.tag(TAG_CELL_CALL).info("Adding cell $cellId -> ${this.type}")
                val location = profiledLocationEventGetter.getCurrentData()?.location
                addCellData(cellSdk.toLocatedCell(location))
            }
        }

        fun setDualSim(dualSim: Boolean): CallBuilder {
            this.dualSim = dualSim
            return this
        }

        // The first transition outside call end decides csfb; when it is CSFB, the segment before
        // it is not added to any duration counter. Every later transition, and every one with
        // endingCall set, adds the elapsed segment. In all cases the new technology and the
        // current time become the base for the next segment.
        fun addRadioTechnologyTransition(radioTechnologyTransition: RadioTechnologyTransition, connection: ConnectionType, endingCall: Boolean = false): CallBuilder {
            if (!hasRadioTransition && !endingCall) {
                val from = radioTechnologyTransition.from.networkType.toString()
                val to = radioTechnologyTransition.to.networkType.toString()
                Logger.info("RadioTechnologyTransition -> from: $from to $to at ${WeplanDateUtils.formatDateTime(radioTechnologyTransition.date)}")
                csfb = isCsfbTransition(radioTechnologyTransition)

                Logger.info("CSFB detection for $type call -> $csfb")
                if (csfb) {
                    // Outgoing calls measure from the start, incoming ones from the transition
                    // date: an outgoing call started at 0 ms with CSFB seen at 3000 ms gives 3000;
                    // UNKNOWN calls give 0.
                    csfbTimeInMillis = when (type) {
                        CallType2.OUTGOING -> WeplanDateUtils.nowMillis() - startDate.millis
                        CallType2.INCOMING, CallType2.MISSED_INCOMING -> WeplanDateUtils.nowMillis() - radioTechnologyTransition.date.millis
                        else -> 0
                    }
                } else {
                    addCallDuration(connection)
                }

            } else {
                addCallDuration(connection)
            }
            radioTechnology = radioTechnologyTransition.to
            hasRadioTransition = true
            lastTransitionDate = WeplanDateUtils.now()

            return this
        }

        // Each call captures the builder's values at that moment, so calling it twice can give
        // different snapshots.
        fun build(): CallSummary {
            Logger.info("New Call -> Type: $type")
            return CallSnapshot(this)
        }

        // Ringing opens a call as MISSED_INCOMING, changed to INCOMING if answered, and off hook
        // without ringing as OUTGOING; both copy the state's callType. The device snapshot is
        // taken once, here.
        init {
            type = when (to) {
                is RingingState -> {
                    callType = to.callType
                    CallType2.MISSED_INCOMING
                }
                is OffhookState -> {
                    callType = to.callType
                    CallType2.OUTGOING
                }
                else -> {
                    CallType2.UNKNOWN
                }

            }
            Logger.info("New PhoneCall -> $type | from: $from, to: $to")
            deviceSnapshot = deviceSnapshotEventGetter.getCurrentData()
        }

    }

    /**
     * Builds from currentCall; isReportable decides whether listeners receive it, each together
     * with this detector's subscription.
     */
    private fun notifyListeners() {
        currentCall?.run {
            build().run {
                if (this@PhoneCallDetector.isReportable(this)) {

                    Logger.info(toString())
                    listeners.forEach {
                        it.onSnapshot(this, sdkSubscription)
                    }
                } else {
                    Logger.info("PhoneCall discarded -> CallType: ${getCallType()}, isVoiceSubscription: ${sdkSubscription.isActive}, isDataSubscription: ${sdkSubscription.isDataSubscription}")
                }

            }
        }
    }

    /**
     * Regular calls need an active subscription, VoIP calls a data subscription, and any other
     * call type both.
     */
    private fun isReportable(callSummary: CallSummary): Boolean {
        return when (callSummary.getCallType()) {
            CallType.Call, CallType.CallScreening, CallType.CallRedirect -> {
                sdkSubscription.isActive
            }
            CallType.Voip, CallType.VoipRedirect -> {
                sdkSubscription.isDataSubscription
            }
            else -> {
                sdkSubscription.isDataSubscription && sdkSubscription.isActive
            }
        }
    }

    // Waits and then refreshes the start data of the current call on the UI thread
    private fun refreshCellsAsync(): Future<Unit> = doAsync {
        // The sleep happens inside the doAsync block, so the wait does not hold up the caller of
        // handleCallState.
        Thread.sleep(CallBuilder.REFRESH_CELL_TIMEOUT)
        uiThread {
            Logger.info("Refresh cells")
            // currentCall is read only after the delay: if the call has ended, nothing happens;
            // otherwise the open call's start connection, network, VoLTE, VoWiFi, technology,
            // mobility and Wi-Fi values are overwritten with the values read now.
            currentCall?.let { fillCallBuilder(it) }
        }
    }
}
