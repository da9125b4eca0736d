/*
 * Supplies, for each requested interceptor kind, an observable OkHttp interceptor that may be
 * null.
 */
package com.zalrobex.weplansdk

import okhttp3.Interceptor

interface InterceptorsProvider {
    enum class InterceptorType {
        Token,
        Logger,
        UserAgent,
        Chucker
    }

    fun getInterceptor(type: InterceptorType): Observable<out Interceptor?>
}
