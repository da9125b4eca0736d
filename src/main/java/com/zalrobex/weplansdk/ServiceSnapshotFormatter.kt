/*
 * Builds a multi-line, indented text summary of a service snapshot and its subscription. It covers
 * the line plan and carrier, the serving cell, the channel, voice and data technology and
 * coverage, the carrier aggregation flag and the carrier channels.
 */
package com.zalrobex.weplansdk

object ServiceSnapshotFormatter {
    fun format(serviceSnapshot: SdkDataBridge, sdkSubscription: SdkSubscription): String = formatSnapshot(serviceSnapshot, sdkSubscription)
}

private fun formatSnapshot(serviceSnapshot: SdkDataBridge,
                           sdkSubscription: SdkSubscription
): String {
    // The text starts with a newline, and a missing identity prints "Cell Not Available". Each
    // channel is followed by a comma, so channels 10 and 20 give "[10,20,]" and no channels give
    // "[]".
    return "\n   RLP: ${sdkSubscription.relationLinePlanId} (${sdkSubscription.carrierName})\n   " +
            (serviceSnapshot.cellIdentity?.run { "Cell: $type, id: $cellId ($nonEncriptedCellId)" } ?: "Cell Not Available") +
            "\n   Channel: ${serviceSnapshot.channel}" +
            "\n   - VOICE: ${serviceSnapshot.voiceRadioTechnology.readableName} ${serviceSnapshot.voiceCoverageStatus.readableName} ${serviceSnapshot.voiceCoverage.readableName}" +
            "\n   - DATA: ${serviceSnapshot.dataRadioTechnology.readableName} ${serviceSnapshot.dataCoverageStatus.readableName} ${serviceSnapshot.dataCoverage.readableName}" +
            "\n   CA Enabled: ${serviceSnapshot.isCarrierAggregationEnabled()}" +
            "\n   Bandwidths: [${
                kotlin.run {
                    var s = ""
                    serviceSnapshot.carrierChannels.forEach {
                        s = "$s$it,"
                    }
                    s
                }
            }]"
}
