/*
 * Starts a speed test for a test id and mode and reports through a listener, with a config object
 * deciding which phases run.
 */
package com.zalrobex.sdk.stats.resources.repository.speedtest

import com.zalrobex.sdk.stats.resources.repository.ModeSdk

interface SpeedTestRepositorySdk {
    fun doSpeedTest(
        testId: String,
        mode: ModeSdk,
        config: SpeedTestConfigSdk,
        listener: SpeedTestListenerSdk
    )

    fun doSpeedTest(
        testId: String,
        mode: ModeSdk,
        download: Boolean = true,
        upload: Boolean = true,
        ping: Boolean = true,
        listener: SpeedTestListenerSdk,
    ) {
        // Turns the three flags into an anonymous SpeedTestConfigSdk and delegates to the config
        // overload, so implementers write only that one; with the defaults, all three phases are
        // enabled.
        doSpeedTest(
            testId = testId,
            mode = mode,
            config = object : SpeedTestConfigSdk {
                override fun doDownloadTest(): Boolean = download
                override fun doUploadTest(): Boolean = upload
                override fun doPingTest(): Boolean = ping
            },
            listener = listener
        )
    }

    fun isRunning(): Boolean

    fun cancel()
}
