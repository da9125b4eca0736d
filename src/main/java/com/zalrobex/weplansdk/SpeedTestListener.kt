/*
 * Adds speed-test result and error callbacks with empty defaults, so implementers override only
 * what they need.
 */
package com.zalrobex.weplansdk

interface SpeedTestListener : SpeedTestListener2 {
    fun onSpeedTestResult(result: SpeedTestResults) {

    }

    fun onSpeedTestError(
        speedTestType: TestEventType,
        error: Metrics,
        throwable: Throwable
    ) {

    }
}
