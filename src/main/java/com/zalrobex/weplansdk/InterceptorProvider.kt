/*
 * Exposes, as its raw value, a single OkHttp logging interceptor that is created on first access
 * and reused afterwards.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.interceptor.LoggerInterceptorProvider

import okhttp3.Interceptor

class InterceptorProvider: Observable<Interceptor>() {

    private val interceptor: Interceptor by lazy {
        LoggerInterceptorProvider.create("WeplanApi", Interceptor::class.java)
    }

    override val raw: Interceptor
        get() = interceptor

}
