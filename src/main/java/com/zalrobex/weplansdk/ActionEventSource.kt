/*
 * Defines a closed set of singleton event sources that push ActionResult values through
 * publishStatus from AbstractEventSource, each tagged with an SdkEventType as its source.
 * Monitoring start and stop do nothing, so values flow only when publish, dispatch or refresh is
 * called. Unit-based sources publish one fixed result each time, while typed sources wrap the
 * argument of publish in a matching ActionResult subtype.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.logger.Logger

sealed class ActionEventSource<T>: AbstractEventSource<ActionResult<T>>() {

    override fun startMonitoring() {
        /* Do nothing */
    }

    override fun stopMonitoring() {
        /* Do nothing */
    }

    /**
     * Holds one fixed result chosen by the subclass; refresh and dispatch both publish that same
     * instance, and the Unit argument of dispatch is ignored.
     */
    abstract class UnitActionEvent(private val actionEvent: ActionResult<Unit>): ActionEventSource<Unit>() {

        override fun refresh() {
            dispatch(Unit)
        }

        fun dispatch(param: Unit) = publishStatus(actionEvent)

    }

    /**
     * The fixed results are set per object: Web sends Started, Apps Stopped, Ping Finished,
     * MarketShare Failed, Cell Paused and Indoor Resumed.
     */
    object WebAction: UnitActionEvent(
        ActionResult.Started
    ) {
        override val source: SdkEventType = SdkEventType.ActionWebEvent
    }

    /**
     * Logs the process event type before wrapping it in a JobResult.
     */
    object SdkSamplingAction: ActionEventSource<ProcessEventType>() {
        fun publish(param: ProcessEventType) {
            Logger.info("Notifying new SdkSampling Event: $param")

            publishStatus(ActionResult.JobResult(param))
        }

        override val source: SdkEventType = SdkEventType.SdkSamplingAction
    }

    object AppsAction: UnitActionEvent(
        ActionResult.Stopped
    ) {
        override val source: SdkEventType = SdkEventType.ActionAppsEvent
    }

    object PingAction: UnitActionEvent(
        ActionResult.Finished
    ) {
        override val source: SdkEventType = SdkEventType.ActionPingEvent
    }

    /**
     * Shares the ActionSpeedTestEvent source with SpeedTestAction but publishes only the fixed
     * Cancelled result.
     */
    object UnitSpeedTestAction: UnitActionEvent(
        ActionResult.Cancelled
    ) {
        override val source: SdkEventType = SdkEventType.ActionSpeedTestEvent
    }

    /**
     * Declares no publish method, so it only exposes its source and the inherited members.
     */
    object SpeedTestAction: ActionEventSource<SpeedTestServerProvider>() {
        override val source: SdkEventType = SdkEventType.ActionSpeedTestEvent
    }

    object SendSpeedTestAction: ActionEventSource<SpeedTestPointConfig>() {
        fun publish(param: SpeedTestPointConfig) = publishStatus(ActionResult.TaskResult(param))

        override val source: SdkEventType = SdkEventType.ActionSendSpeedTestToSdk

    }


    object SendVideoAnalysisAction: ActionEventSource<SdkSettingsEntity>() {
        fun publish(param: SdkSettingsEntity) = publishStatus(
            ActionResult.VideoAnalysisResult(param)
        )

        override val source: SdkEventType = SdkEventType.ActionSendVideoAnalysisToSdk
    }

    object MarketShareAction: UnitActionEvent(
        ActionResult.Failed
    ) {
        override val source: SdkEventType = SdkEventType.ActionMarketShareEvent
    }


    object CellAction: UnitActionEvent(
        ActionResult.Paused
    ) {
        override val source: SdkEventType = SdkEventType.ActionCellEvent
    }

    object SendWebAnalysisAction: ActionEventSource<WebAnalysisInfo>() {
        fun publish(param: WebAnalysisInfo) = publishStatus(
            ActionResult.WebAnalysisResult(param)
        )

        override val source: SdkEventType = SdkEventType.ActionSendWebAnalysisToSdk
    }

    object IndoorAction: UnitActionEvent(
        ActionResult.Resumed
    ) {
        override val source: SdkEventType = SdkEventType.ActionIndoorEvent
    }

    object VideoInfoAction: ActionEventSource<String>() {
        /**
         * Remembers the last published string so that refresh can repeat it; before any publish,
         * refresh sends an empty string.
         */
        private var lastValue: String? = null

        fun publish(param: String) {
            lastValue = param
            publishStatus(ActionResult.MediaUriResult(param))
        }

        override fun refresh() {
            publish(lastValue.orEmpty())
        }

        override val source: SdkEventType = SdkEventType.VideoInfoEvent

    }

}
