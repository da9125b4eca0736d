/*
 * OkHttp interceptor that stamps each outgoing request with the User-Agent from a provider
 * resolved lazily on its first use.
 */
package com.zalrobex.weplansdk

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class UserAgentInterceptor(private val context: Context) : Observable<Interceptor>(), Interceptor {

    private val userAgentRepository: UserAgentProvider by lazy {
        context.repositoryProvider().getLocationRepository2()
    }

    override val raw: Interceptor
        get() = this

    override fun intercept(chain: Interceptor.Chain): Response {
        val initialRequest: Request = chain.request()
        // Copies the request keeping method and body; header() then replaces any User-Agent
        // already set.
        val builder = initialRequest.newBuilder()
            .method(initialRequest.method, initialRequest.body)
        builder.header("User-Agent", userAgentRepository.userAgent)

        return chain.proceed(builder.build())
    }

    companion object
}
