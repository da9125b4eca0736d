/*
 * An Observable of an OkHttp Interceptor whose raw value is always null.
 */
package com.zalrobex.weplansdk

import android.content.Context
import okhttp3.Interceptor

class InterceptorProvider2(private val context: Context): Observable<Interceptor?>() {
    override val raw: Interceptor?
        get() = null
}
