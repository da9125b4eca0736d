package com.zalrobex.weplansdk

import android.content.Context

class VideoDataSource(
    private val context: Context,
    repository: VideoRepository = repositoryProvider(context).videoRepository):
        PingRepositoryBase<ExtendedDataSource, VideoAnalysisSource>(context, repository) {

    /**
     * Builds a new VideoTestScheduler on each call, using the ExoPlayer for this context.
     */
    override fun createKpiGenerator(
        sdkSubscription: SdkSubscription,
        telephonyRepository: TelephonyRepository): Subscriber<VideoAnalysisSource> {

        return VideoTestScheduler(
            ExoPlayerProvider.getExoPlayer(context),
            sdkSubscription,
            telephonyRepository,
            repositoryProvider(context),
            getDataConnectivityRepository(context)
        )
    }

    /**
     * The four fixed ping sources come first, then those from SdkDataSources.create. getKpiList
     * returns this same mutable list.
     */
    private val sources = mutableListOf<PingDataSource<*>>(
        PingDataSource.UserQmSecondaryEvent,
        PingDataSource.SdkNEventB,
        PingDataSource.ActionStringEvent,
        PingDataSource.ActionKzEvent
    ).also {
        it.addAll(SdkDataSources.create(context))
    }

    override fun getKpiList(): List<PingDataSource<*>> = sources
}
