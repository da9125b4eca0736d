/*
 * Converts a RadioTechnology into the stats model's RadioStat, pairing each RIL_RADIO_TECHNOLOGY_
 * name with the RADIO_ constant that has the same suffix.
 */
package com.zalrobex.weplansdk

/**
 * The when has no else branch, so it compiles only while every RadioTechnology case is listed;
 * adding a case there requires a matching line here. RadioStat is referred to by its full package
 * name rather than imported.
 */
internal fun RadioTechnology.toRadioStat(): com.zalrobex.sdk.stats.domain.model.RadioStat = when(this) {
    // An unknown technology stays unknown rather than falling back to another constant.
    RadioTechnology.RIL_RADIO_TECHNOLOGY_UNKNOWN -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_UNKNOWN
    RadioTechnology.RIL_RADIO_TECHNOLOGY_GPRS -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_GPRS
    RadioTechnology.RIL_RADIO_TECHNOLOGY_EDGE -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_EDGE
    RadioTechnology.RIL_RADIO_TECHNOLOGY_UMTS -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_UMTS
    RadioTechnology.RIL_RADIO_TECHNOLOGY_IS95A -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_IS95A
    RadioTechnology.RIL_RADIO_TECHNOLOGY_IS95B -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_IS95B
    // Suffixes such as 1xRTT are kept exactly as written on both sides.
    RadioTechnology.RIL_RADIO_TECHNOLOGY_1xRTT -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_1xRTT
    RadioTechnology.RIL_RADIO_TECHNOLOGY_EVDO_0 -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_EVDO_0
    RadioTechnology.RIL_RADIO_TECHNOLOGY_EVDO_A -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_EVDO_A
    RadioTechnology.RIL_RADIO_TECHNOLOGY_HSDPA -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_HSDPA
    RadioTechnology.RIL_RADIO_TECHNOLOGY_HSUPA -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_HSUPA
    RadioTechnology.RIL_RADIO_TECHNOLOGY_HSPA -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_HSPA
    RadioTechnology.RIL_RADIO_TECHNOLOGY_EVDO_B -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_EVDO_B
    RadioTechnology.RIL_RADIO_TECHNOLOGY_EHRPD -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_EHRPD
    RadioTechnology.RIL_RADIO_TECHNOLOGY_LTE -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_LTE
    RadioTechnology.RIL_RADIO_TECHNOLOGY_HSPAP -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_HSPAP
    RadioTechnology.RIL_RADIO_TECHNOLOGY_GSM -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_GSM
    RadioTechnology.RIL_RADIO_TECHNOLOGY_TD_SCDMA -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_TD_SCDMA
    RadioTechnology.RIL_RADIO_TECHNOLOGY_IWLAN -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_IWLAN
    // LTE_CA keeps its own constant instead of folding into RADIO_LTE.
    RadioTechnology.RIL_RADIO_TECHNOLOGY_LTE_CA -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_LTE_CA
    RadioTechnology.RIL_RADIO_TECHNOLOGY_NR -> com.zalrobex.sdk.stats.domain.model.RadioStat.RADIO_NR
}
