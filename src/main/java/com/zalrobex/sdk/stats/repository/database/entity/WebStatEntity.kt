/*
 * Keeps one web page load record as a mutable entity that is bound from a WebStat but exposed as
 * WebStatInfo. bind passes the source date to the base class, then copies the url, page size,
 * snapshot, error details and ten timing deltas into local fields. Each timing delta is held as a
 * nullable Long and read back through a getter that turns null into 0.
 */
package com.zalrobex.sdk.stats.repository.database.entity

import android.graphics.Bitmap

import com.zalrobex.sdk.stats.domain.web.WebStat
import com.zalrobex.sdk.stats.domain.web.WebStatInfo

class WebStatEntity: BaseEntity<WebStat>(), WebStatInfo {

    /**
     * These key names sit directly in the companion object, not in a nested Field object as in the
     * other entities, so callers refer to them as WebStatEntity.URL and so on.
     */
    companion object {
        const val URL = "url"
        const val WIDTH = "width"
        const val HEIGHT = "height"
        const val SNAPSHOT = "snapshot"
        const val ERROR_CODE = "error_code"
        const val ERROR_DESCRIPTION = "error_description"

        const val DELTA_REDIRECT = "redirect"
        const val DELTA_APP_CACHE = "app_cache"
        const val DELTA_DNS = "dns"
        const val DELTA_TCP = "tcp"
        const val DELTA_REQUEST = "request"
        const val DELTA_RESPONSE = "response"
        const val DELTA_PROCESSING = "processing"
        const val DELTA_UNLOAD = "unload"
        const val DELTA_LOAD = "load"
        const val DELTA_DOM_CONTENT_LOADED = "dom_content_loaded"
    }

    var localUrl: String = ""
    var localWidth: Int = 0
    var localHeight: Int = 0
    /**
     * Stays null until bind runs; bind then stores the same Bitmap object the source holds, not a
     * copy.
     */
    var localSnapshot: Bitmap? = null

    override val url: String
        get() = localUrl
    override val width: Int
        get() = localWidth
    override val height: Int
        get() = localHeight
    override val snapshot: Bitmap?
        get() = localSnapshot

    var localErrorCode: Int? = null
    override val errorCode: Int?
        get() = localErrorCode

    var localErrorDescription: String? = null
    override val errorDescription: String?
        get() = localErrorDescription

    /**
     * Before bind this is null, so redirect reads 0. The same null-to-zero rule applies to every
     * delta below, so a missing timing cannot be told apart from a zero one through the interface.
     */
    var deltaRedirect: Long? = null
    override val redirect: Long
        get() = deltaRedirect ?: 0

    var deltaAppCache: Long? = null
    override val appCache: Long
        get() = deltaAppCache ?: 0

    var deltaDns: Long? = null
    override val dns: Long
        get() = deltaDns ?: 0

    var deltaTcp: Long? = null
    override val tcp: Long
        get() = deltaTcp ?: 0

    var deltaRequest: Long? = null
    override val request: Long
        get() = deltaRequest ?: 0

    var deltaResponse: Long? = null
    override val response: Long
        get() = deltaResponse ?: 0

    var deltaUnload: Long? = null
    override val unload: Long
        get() = deltaUnload ?: 0

    var deltaProcessing: Long? = null
    override val processing: Long
        get() = deltaProcessing ?: 0

    var deltaDomContentLoaded: Long? = null
    override val domContentLoaded: Long
        get() = deltaDomContentLoaded ?: 0

    var deltaLoad: Long? = null
    override val load: Long
        get() = deltaLoad ?: 0

    override fun bind(data: WebStat) {
        super.init(data.getDate())
        localUrl = data.url
        localWidth = data.width
        localHeight = data.height
        localSnapshot = data.snapshot
        localErrorCode = data.errorCode
        localErrorDescription = data.errorDescription

        deltaRedirect = data.redirect
        deltaAppCache = data.appCache
        deltaDns = data.dns
        deltaTcp = data.tcp
        deltaRequest = data.request
        deltaResponse = data.response
        deltaUnload = data.unload
        deltaProcessing = data.processing
        deltaDomContentLoaded = data.domContentLoaded
        deltaLoad = data.load
    }
}
