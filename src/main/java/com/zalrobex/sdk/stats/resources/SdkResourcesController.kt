/*
 * Holds the process-wide event and repository providers that the SDK reads, starting from built-in
 * defaults until init replaces them. Callers reach them only through eventProvider and
 * repositoryProvider, which read the current field on each access. The default repositories accept
 * every request and do nothing, so their listeners and callbacks are never invoked.
 */
package com.zalrobex.sdk.stats.resources

import com.zalrobex.sdk.stats.resources.event.SdkEventDetectorProvider
import com.zalrobex.sdk.stats.resources.repository.ModeSdk
import com.zalrobex.sdk.stats.resources.repository.SdkRepositoryProvider
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestConfigSdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestListenerSdk
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoAnalysisListenerSdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.web.WebAnalysisListenerSdk
import com.zalrobex.sdk.stats.resources.repository.web.WebRepositorySdk

object SdkResourcesController {

    // No-op providers used until init is called
    private var sdkEventDetectorProvider: SdkEventDetectorProvider = object : SdkEventDetectorProvider {}
    /**
     * The default repository provider hands out shared singleton repositories whose methods ignore
     * their arguments.
     */
    private var sdkRepositoryProvider: SdkRepositoryProvider = DefaultSdkRepositoryProvider

    /**
     * Reading through this getter returns whatever init last set, but a provider reference kept
     * from before init stays the old one.
     */
    val eventProvider: SdkEventDetectorProvider
        get() = sdkEventDetectorProvider

    val repositoryProvider: SdkRepositoryProvider
        get() = sdkRepositoryProvider

    /**
     * Replaces both providers together; nothing stops repeated calls, so the last call wins.
     */
    fun init(
        sdkEventDetectorProvider: SdkEventDetectorProvider,
        sdkRepositoryProvider: SdkRepositoryProvider
    ) {
        this.sdkEventDetectorProvider = sdkEventDetectorProvider
        this.sdkRepositoryProvider = sdkRepositoryProvider
    }

    private object DefaultSdkRepositoryProvider: SdkRepositoryProvider {
        override fun getSpeedTestRepository(): SpeedTestRepositorySdk = DefaultSpeedTestRepository

        override fun getWebRepository(): WebRepositorySdk = DefaulWebRepository

        override fun getVideoRepository(): VideoRepositorySdk = DefaultVideoRepository
    }

    /**
     * Its isRunning is always false and doSpeedTest never calls the listener, so a caller waiting
     * for a speed test result gets none.
     */
    private object DefaultSpeedTestRepository: SpeedTestRepositorySdk {
        override fun cancel() {}

        override fun doSpeedTest(
            testId: String,
            mode: ModeSdk,
            config: SpeedTestConfigSdk,
            listener: SpeedTestListenerSdk
        ) {}

        override val isRunning: Boolean
            get() = false
    }

    /**
     * Its doWebAnalysis never calls back.
     */
    private object DefaulWebRepository: WebRepositorySdk {
        override fun doWebAnalysis(testId: String, mode: ModeSdk, callback: WebAnalysisListenerSdk) {}
    }

    /**
     * Its doVideoAnalysis never calls back.
     */
    private object DefaultVideoRepository: VideoRepositorySdk {
        override fun doVideoAnalysis(testId: String, mode: ModeSdk, callback: VideoAnalysisListenerSdk) {}
    }

}
