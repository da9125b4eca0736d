package com.zalrobex.utils.interceptor

import com.zalrobex.utils.logger.Logger
import okhttp3.Interceptor

object LoggerInterceptorProvider {

    /**
     * An okhttp Interceptor, as [clazz], that logs each request and its response code and time
     * under [tag].
     */
    fun <T> create(tag: String, clazz: Class<T>): T = clazz.cast(Interceptor { chain ->
        val request = chain.request()
        val logger = Logger.tag(tag)
        logger.info("--> ${request.method} ${request.url}")
        val start = System.currentTimeMillis()
        chain.proceed(request).also {
            logger.info("<-- ${it.code} ${request.url} (${System.currentTimeMillis() - start} ms)")
        }
    })
}
