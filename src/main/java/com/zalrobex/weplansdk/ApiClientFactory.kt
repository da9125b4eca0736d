package com.zalrobex.weplansdk

import android.content.Context
import okhttp3.Interceptor

interface ApiClientFactory {

    /**
     * The same apiUrl goes to the client and to the interceptor provider, so the migration
     * interceptor is built with the host the client calls.
     */
    fun createClient(
        context: Context,
        clientCredentials: ClientCredentials2,
        apiUrl: String = "https://api.service.example/",
    ): LoginRepository2 {
        return SdkApiClient(
            restUrl = apiUrl,
            interceptorProvider = InterceptorProvider(context, clientCredentials, apiUrl),
            gsonBuilder = GsonBuilderFactory.createGsonBuilder(),
            mobileRepository = context.sdkRepositoryApi.getMobileRepository()
        )
    }

    class InterceptorProvider(
        context: Context,
        clientCredentials: ClientCredentials2,
        apiUrl: String
    ) : InterceptorsProvider {

        /**
         * Each interceptor is built on its first request through getInterceptor and then reused by
         * this provider instance; unused types are never built.
         */
        private val chuckerInterceptorLazy = lazy { ChuckerHttpInterceptor(context) }

        private val loggerInterceptorLazy = lazy { LoggerHttpInterceptor() }

        private val tokenInterceptorLazy = lazy {
            ApiMigrationInterceptor(
                context = context,
                credentials = clientCredentials,
                apiUrl = apiUrl
            )
        }
        private val userAgentInterceptorLazy = lazy { UserAgentInterceptor(context = context) }

        private val chuckerInterceptor: RawPairsHolder<Interceptor>
            get() = chuckerInterceptorLazy.value

        private val loggerInterceptor: RawPairsHolder<Interceptor>
            get() = loggerInterceptorLazy.value

        private val tokenInterceptor: RawPairsHolder<Interceptor>
            get() = tokenInterceptorLazy.value
        private val userAgentInterceptor: RawPairsHolder<Interceptor>
            get() = userAgentInterceptorLazy.value

        /**
         * The when covers every InterceptorType, so a new type will not compile until it gets a
         * branch here.
         */
        override fun getInterceptor(interceptorType: InterceptorsProvider.InterceptorType): RawPairsHolder<Interceptor> {
            return when(interceptorType) {
                InterceptorsProvider.InterceptorType.Token -> tokenInterceptor
                InterceptorsProvider.InterceptorType.Logger -> loggerInterceptor
                InterceptorsProvider.InterceptorType.UserAgent -> userAgentInterceptor
                InterceptorsProvider.InterceptorType.Chucker -> chuckerInterceptor
            }
        }
    }
}
