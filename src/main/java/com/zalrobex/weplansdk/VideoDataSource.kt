/*
 * Sets up the video data source. createKpiGenerator builds a VideoTestScheduler from the player,
 * the repositories and the connectivity repository that the context provides. kpiList names the
 * trigger events that drive it. By default the repository is the video repository from the
 * context's repository provider.
 */
package com.zalrobex.weplansdk

import android.content.Context

class VideoDataSource(
    private val context: Context,
    repository: VideoPeriodicDataSource = context.repositoryProvider().getVideoRepository()):
        PingRepositoryBase<ExtendedDataSource, VideoAnalysisSource>(context, repository) {

    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository): Subscriber<VideoAnalysisSource> {

        return VideoTestScheduler(
            context.getExoPlayer(),
            sdkSubscription,
            telephonyRepository,
            context.repositoryProvider(),
            context.getDataConnectivityRepository()
        )
    }

    /**
     * The four fixed ping sources come first, then those from SdkDataSources.getKpiList. kpiList
     * returns this same mutable list.
     */
    private val sources = mutableListOf<TriggerEvent<*>>(
        TriggerEvent.UserPowerSecondaryEvent,
        TriggerEvent.SdkAlarmEventB,
        TriggerEvent.ActionStringEvent,
        TriggerEvent.ActionSdkSettingsEvent
    ).also {
        // This runs once at construction, so the events from getKpiList are fixed at that point
        // unless the list is changed later.
        it.addAll(SdkDataSources.getKpiList(context))
    }

    override val kpiList: List<TriggerEvent<*>>
        get() = sources
}
