package com.zalrobex.sdk.stats.resources.repository.web

interface WebAnalysisSdk {
    val url: String
    val appCache: Long
    val dns: Long
    val domContentLoaded: Long
    val load: Long
    val processing: Long
    val redirect: Long
    val request: Long
    val response: Long
    val tcp: Long
    val unload: Long
}
