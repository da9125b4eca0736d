/*
 * Supplies the speed-test, video and web repositories to SdkRepositoryProvider callers, building
 * each implementation from the context only on its first request and returning that same instance
 * on every later call.
 */
package com.zalrobex.weplansdk

import android.content.Context

import com.zalrobex.sdk.stats.resources.repository.SdkRepositoryProvider
import com.zalrobex.sdk.stats.resources.repository.speedtest.SpeedTestRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.video.VideoRepositorySdk
import com.zalrobex.sdk.stats.resources.repository.web.WebRepositorySdk

internal class SdkRepositoryProviderImpl(context: Context): SdkRepositoryProvider {

    /**
     * Kotlin's default lazy is synchronized, so concurrent first calls still build one repository
     * per kind; the context stays captured until then.
     */
    private val speedTestRepositoryLazy = lazy { SpeedTestRepositoryImpl(context) }
    private val webRepositoryLazy = lazy { WebRepositoryImpl(context) }
    private val videoRepositoryLazy = lazy { VideoAnalysisRepository(context) }


    private fun loadSpeedTestRepository(): SpeedTestRepositorySdk {
        return speedTestRepositoryLazy.value
    }

    private fun loadVideoRepository(): VideoRepositorySdk {
        return videoRepositoryLazy.value
    }

    private fun loadWebRepository(): WebRepositorySdk {
        return webRepositoryLazy.value
    }

    override fun getSpeedTestRepository(): SpeedTestRepositorySdk = loadSpeedTestRepository()

    override fun getVideoRepository(): VideoRepositorySdk = loadVideoRepository()

    override fun getWebRepository(): WebRepositorySdk = loadWebRepository()
}
