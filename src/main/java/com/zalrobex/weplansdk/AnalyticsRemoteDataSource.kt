/*
 * Sends analytics requests as HTTP POSTs to "mp/collect" on the configured host through Retrofit.
 * Gson writes the request body with a custom serializer, and the converter and service are built
 * lazily on the first send. Each send reads the query values from the request itself and returns
 * the call wrapped in a RetrofitApiCall.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.analytics.datasource.remote.AnalyticsRequestSerializer
import com.zalrobex.utils.interceptor.LoggerInterceptorProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import okhttp3.Interceptor
import retrofit2.Call
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

internal class AnalyticsRemoteDataSource(private val analyticsUrl: String) : AnalyticsSender {

    /**
     * Registered as a hierarchy adapter, so subclasses of ConfigDescriptor are also written by
     * AnalyticsRequestSerializer instead of by Gson's reflective default.
     */
    private val gson: Gson = GsonBuilder()
        .registerTypeHierarchyAdapter(ConfigDescriptor::class.java, AnalyticsRequestSerializer())
        .create()

    private interface AnalyticsService {

        // encoded = true makes Retrofit append the app id as given, without URL-encoding it, while
        // api_secret is encoded as usual.
        @POST("mp/collect")
        fun sendCollect(
            @Body analyticsRequest: ConfigDescriptor,
            @Query(value = "firebase_app_id", encoded = true) firebaseAppId: String,
            @Query("api_secret") apiSecret: String
        ): Call<EmptyHolder>

    }

    private val converterFactory: Converter.Factory by lazy {
        GsonConverterFactory.create(gson)
    }

    /**
     * Built on first use. The base URL is the analytics host from the settings; it must end in "/"
     * for Retrofit to resolve "mp/collect" against it.
     */
    private val service: AnalyticsService by lazy {
        RetrofitServiceBuilder<AnalyticsService>(converterFactory)
            .addInterceptorIfNotNull(LoggerInterceptorProvider.create("WeplanAnalytics", Interceptor::class.java))
            .forService(AnalyticsService::class.java)
            .setBaseUrl(analyticsUrl)

    }

    /**
     * The request's name becomes firebase_app_id and its key becomes api_secret.
     */
    override fun send(analyticsRequest: Named): RequestWithCallback<EmptyHolder> {
        return RetrofitApiCall(
            service.sendCollect(
                analyticsRequest = analyticsRequest,
                firebaseAppId = analyticsRequest.name,
                apiSecret = analyticsRequest.key
            )
        )
    }

    companion object

}
