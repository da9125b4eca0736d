/*
 * Sealed hierarchy of action results, each carrying a typed payload in value. Cases with data are
 * classes that wrap an entity or string, and state changes such as started, paused or failed are
 * singletons whose value is Unit.
 */
package com.zalrobex.weplansdk

sealed class ActionResult<T>(val value: T) {
    class VideoAnalysisResult(videoAnalysis: SdkSettingsEntity): ActionResult<SdkSettingsEntity>(videoAnalysis)
    class MediaUriResult(val mediaUri: String): ActionResult<String>(mediaUri)

    class WebAnalysisResult(webAnalysis: WebAnalysisInfo): ActionResult<WebAnalysisInfo>(webAnalysis)

    class EmptyAnalysisResult protected constructor() : ActionResult<SpeedTestServerProvider?>(null)

    object Started : ActionResult<Unit>(Unit)

    object Stopped : ActionResult<Unit>(Unit)

    object Cancelled: ActionResult<Unit>(Unit)

    object Finished: ActionResult<Unit>(Unit)
    object Failed: ActionResult<Unit>(Unit)

    object Paused: ActionResult<Unit>(Unit)

    object Resumed: ActionResult<Unit>(Unit)


    class TaskResult(result: SpeedTestPointConfig): ActionResult<SpeedTestPointConfig>(result)


    /**
     * toString prints "Job " followed by the action's own string form.
     */
    class JobResult(private val action: ProcessEventType): ActionResult<ProcessEventType>(action) {
        override fun toString(): String {
            return "Job $action"
        }
    }
}
