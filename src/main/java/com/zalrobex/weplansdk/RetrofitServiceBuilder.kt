/*
 * Builds a Retrofit service in a fixed order of steps. Interceptors are queued on the outer
 * builder. selectService or forService stores the service class and returns a UrlStep. withUrl
 * stores the base URL and creates a BuildStep, and build2 then adds the queued interceptors and
 * creates the service. setBaseUrl runs withUrl and build2 in a single call.
 */
package com.zalrobex.weplansdk

import java.util.LinkedList
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Converter
import retrofit2.Retrofit

internal class RetrofitServiceBuilder<Service : Any>(
    private val converterFactory: Converter.Factory) {

    /**
     * It must be set by withUrl before BuildStep is constructed, since BuildStep's init block
     * reads it; otherwise lateinit throws.
     */
    private lateinit var baseUrl: String
    private lateinit var serviceClass: Class<Service>
    /**
     * Interceptors are only collected here and copied into the OkHttp builder in build2, so ones
     * added after build2 do not reach the built client.
     */
    private var interceptors: MutableList<Interceptor> = LinkedList()

    inner class BuildStep {
        private val retrofitBuilder: Retrofit.Builder
        private val httpClientBuilder: OkHttpClient.Builder

        init {
            // Retrofit consults converter factories in registration order, so the built-in
            // ConverterFactory gets the first chance before the supplied one.
            retrofitBuilder =
                Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(ConverterFactory()).addConverterFactory(converterFactory)
            httpClientBuilder = createHttpClientBuilder()
        }

        private fun createHttpClientBuilder(): OkHttpClient.Builder {
            // 30-second connect, read and write timeouts, with automatic retry on connection
            // failure turned off.
            return OkHttpClient.Builder()
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(false)
        }

        fun build2(): Service {
            // Calling build2 twice on one BuildStep would add every interceptor to the same OkHttp
            // builder a second time.
            interceptors.forEach { httpClientBuilder.addInterceptor(it) }
            return retrofitBuilder.client(httpClientBuilder.build()).build().create(
                serviceClass)
        }
    }

    inner class UrlStep {
        fun setBaseUrl(url: String): Service {
            return withUrl(url).build2()
        }

        fun withUrl(url: String): BuildStep {
            baseUrl = url
            return BuildStep()
        }
    }

    /**
     * A null interceptor leaves the list unchanged and still returns this builder for chaining.
     */
    fun addInterceptorIfNotNull(interceptor: Interceptor?): RetrofitServiceBuilder<Service> {
        return if (interceptor == null) {
            this
        } else {
            addInterceptor(interceptor)
        }
    }

    fun addInterceptor(interceptor: Interceptor): RetrofitServiceBuilder<Service> {
        interceptors.add(interceptor)
        return this
    }

    fun selectService(serviceClass: Class<Service>): UrlStep {
        this.serviceClass = serviceClass
        return UrlStep()
    }

    fun forService(serviceClass: Class<Service>): UrlStep {
        return selectService(serviceClass)
    }
}
