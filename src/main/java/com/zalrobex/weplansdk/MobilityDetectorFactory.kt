/*
 * Creates one MobilityInferrer on the first call and returns that same instance afterwards,
 * ignoring the arguments of later calls.
 */
package com.zalrobex.weplansdk

object MobilityDetectorFactory {
    private var inferrer: MobilityInferrer? = null

    fun getMobilityInferrer(
        eventDetectorProvider: EventHub,
        repositoryProvider: SdkRepositories2
    ): MobilityInferrer = inferrer
        ?: MobilityInferrer(
            eventDetectorProvider,
            repositoryProvider
        ).also {
            inferrer = it
        }
}
