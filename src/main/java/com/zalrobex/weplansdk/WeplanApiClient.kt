/*
 * Builds Retrofit clients for the SDK's API host and wraps each request in a RetrofitApiCall
 * together with sdkAuthRepository. The Gson instance, converter factory, interceptors and the two
 * fixed services are all created lazily, so nothing is built until the first login, register or
 * processEvent call. register uses a client without the token interceptor, while login and
 * processEvent share one that has it. aggregate instead builds a new batch client on every call,
 * with a converter whose Gson carries a serializer for that kpi. Event and batch paths are looked
 * up from KpiType3 by kpi and batch format.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.repository.server.datasource.api.response.LoginResponse
import com.zalrobex.sdk.core.repository.server.serializer.SdkSyncEventSerializer
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import kotlin.Lazy
import okhttp3.Interceptor
import retrofit2.Call
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

internal class WeplanApiClient(
    private val apiUrl: String,
    interceptorsProvider: InterceptorsProvider,
    private val gsonBuilder: GsonBuilder,
    private val sdkAuthRepository: SdkAuthRepository
) : LoginRepository2 {

    /**
     * Created once from the injected builder on first access; reading converterFactory is what
     * triggers it.
     */
    private val gsonLazy: Lazy<Gson> = lazy { gsonBuilder.create() }
    private val gson: Gson get() = gsonLazy.value

    private val converterFactoryLazy: Lazy<Converter.Factory> = lazy { GsonConverterFactory.create(gson) }
    private val converterFactory: Converter.Factory get() = converterFactoryLazy.value

    /**
     * Each interceptor is fetched from the provider only when a service first needs it, and may be
     * null; the builders take it through addInterceptorIfNotNull.
     */
    private val loggerInterceptorLazy: Lazy<Interceptor?> = lazy {
        interceptorsProvider.getInterceptor(InterceptorsProvider.InterceptorType.Logger).raw
    }
    private val loggerInterceptor: Interceptor? get() = loggerInterceptorLazy.value

    private val tokenInterceptorLazy: Lazy<Interceptor?> = lazy {
        interceptorsProvider.getInterceptor(InterceptorsProvider.InterceptorType.Token).raw
    }
    private val tokenInterceptor: Interceptor? get() = tokenInterceptorLazy.value

    private val userAgentInterceptorLazy: Lazy<Interceptor?> = lazy {
        interceptorsProvider.getInterceptor(InterceptorsProvider.InterceptorType.UserAgent).raw
    }
    private val userAgentInterceptor: Interceptor? get() = userAgentInterceptorLazy.value

    private val chuckerInterceptorLazy: Lazy<Interceptor?> = lazy {
        interceptorsProvider.getInterceptor(InterceptorsProvider.InterceptorType.Chucker).raw
    }
    private val chuckerInterceptor: Interceptor? get() = chuckerInterceptorLazy.value

    /**
     * Registration client: the only one built without the token interceptor. Interceptors are
     * added in the order user agent, logger, Chucker.
     */
    private val userServiceLazy: Lazy<UserService> = lazy {
        RetrofitServiceBuilder<UserService>(converterFactory)
            .addInterceptorIfNotNull(userAgentInterceptor)
            .addInterceptorIfNotNull(loggerInterceptor)
            .addInterceptorIfNotNull(chuckerInterceptor)
            .forService(UserService::class.java)
            .setBaseUrl(apiUrl)
    }
    private val userService: UserService get() = userServiceLazy.value

    /**
     * Shared by login and processEvent; the token interceptor sits right after the user-agent one.
     */
    private val loginKpiServiceLazy: Lazy<LoginKpiService> = lazy {
        RetrofitServiceBuilder<LoginKpiService>(converterFactory)
            .addInterceptorIfNotNull(userAgentInterceptor)
            .addInterceptorIfNotNull(tokenInterceptor)
            .addInterceptorIfNotNull(loggerInterceptor)
            .addInterceptorIfNotNull(chuckerInterceptor)
            .forService(LoginKpiService::class.java)
            .setBaseUrl(apiUrl)
    }

    private val loginKpiService: LoginKpiService get() = loginKpiServiceLazy.value

    /**
     * Creating the Retrofit Call sends nothing by itself; the returned wrapper holds the call and
     * the auth repository.
     */
    override fun login(data: SdkSnapshot): RequestWithCallback<SdkConfiguration> {
        return RetrofitApiCall(loginKpiService.login(data).asConfiguration(), sdkAuthRepository)
    }

    override fun register(data: SdkSnapshot): RequestWithCallback<SdkConfiguration> {
        return RetrofitApiCall(userService.register(data).asConfiguration(), sdkAuthRepository)
    }

    /**
     * Gson reads the reply as the LoginResponse the service declares; the callers take it as the
     * SdkConfiguration it implements.
     */
    @Suppress("UNCHECKED_CAST")
    private fun Call<LoginResponse>.asConfiguration(): Call<SdkConfiguration> = this as Call<SdkConfiguration>

    override fun processEvent(
        kpiDataEvent: SyncRequestBody<Any>,
        kpi: SdkEventType2<*, *>
    ): RequestWithCallback<Any> {
        // The AsArrayEvents lookup yields the text that fills {kpi} in 2.0/kpi/{kpi}.
        val apiEndPoint = KpiType3.findByKpi(kpi, BatchFormat.AsArrayEvents)
            .apiEndpoint

        return RetrofitApiCall(
            call = loginKpiService.processEvent(kpiDataEvent, apiEndPoint),
            authRepository = sdkAuthRepository
        )
    }

    override fun <DATA : SdkInfo2> aggregate(
        aggregatedInfo: SyncableDataManager<DATA>,
        kpi: SdkEventType2<*, *>
    ): RequestWithCallback<Any> {
        // Built anew on each call because its converter depends on kpi, so two kpis never share a
        // serializer instance.
        val kpiBatchService = createKpiBatchService(kpi)

        val apiEndPoint = KpiType3.findByKpi(kpi, BatchFormat.AsBatch)
            .apiEndpoint

        // createSyncItems is typed for DATA, and the unchecked cast is not verified at runtime
        // because generics are erased.
        @Suppress("UNCHECKED_CAST")
        return RetrofitApiCall(
            call = kpiBatchService.aggregate(aggregatedInfo.createSyncItems(false) as List<CompositeSdkInfo<SdkInfo2>>, apiEndPoint),
            authRepository = sdkAuthRepository
        )
    }

    /**
     * The converter made here writes every CompositeSdkInfo in the body through
     * SdkSyncEventSerializer(kpi). It gets the same four interceptors as loginKpiService.
     */
    private fun createKpiBatchService(kpi: SdkEventType2<*, *>): KpiBatchService {
        // Registers the kpi-specific serializer on the shared builder
        val gsonFactory = GsonConverterFactory.create(
            gsonBuilder
                .registerTypeAdapter(CompositeSdkInfo::class.java, SdkSyncEventSerializer(kpi))
                .create()
        )

        return RetrofitServiceBuilder<KpiBatchService>(gsonFactory)
            .addInterceptorIfNotNull(userAgentInterceptor)
            .addInterceptorIfNotNull(tokenInterceptor)
            .addInterceptorIfNotNull(loggerInterceptor)
            .addInterceptorIfNotNull(chuckerInterceptor)
            .forService(KpiBatchService::class.java)
            .setBaseUrl(apiUrl)
    }

    /**
     * Paths are relative and resolve against apiUrl, which setBaseUrl supplies.
     */
    private interface UserService {

        @POST("2.0/user")
        fun register(
            @Body data: SdkSnapshot
        ): Call<LoginResponse>

    }

    private interface LoginKpiService {

        @POST("2.0/login")
        fun login(
            @Body data: SdkSnapshot
        ): Call<LoginResponse>

        /**
         * Retrofit URL-encodes the endpoint text before placing it in {kpi}; the reply body is
         * parsed into an untyped Any.
         */
        @POST("2.0/kpi/{kpi}")
        fun processEvent(
            @Body kpiData: SyncRequestBody<Any>,
            @Path("kpi") kpi: String
        ): Call<Any>


    }

    private interface KpiBatchService {

        /**
         * The list is sent as one JSON array under the v2 path, with the per-kpi converter from
         * createKpiBatchService.
         */
        @POST("2.0/kpi/v2/{kpi}")
        fun aggregate(
            @Body kpiList: List<CompositeSdkInfo<SdkInfo2>>,
            @Path("kpi") kpi: String
        ): Call<Any>

    }
}
