/*
 * Builds a LoginRepository2 backed by WeplanApiClient, wiring in an interceptor provider, a Gson
 * builder and the device repository taken from the context's repository provider.
 * InterceptorProvider maps each InterceptorType to its interceptor, and each interceptor is
 * created lazily the first time its type is requested.
 */
package com.zalrobex.weplansdk

import android.content.Context
import okhttp3.Interceptor

interface ApiClientFactory {

    /**
     * apiUrl defaults to ServerSetting.url applied to a fixed base address, and the same value
     * goes to both the client and the token interceptor, so both target one host.
     */
    fun createClient(
        context: Context,
        clientCredentials: ClientCredentials2,
        apiUrl: String = ServerSetting.url("https://api.service.example/"),
    ): LoginRepository2 {
        return WeplanApiClient(
            apiUrl = apiUrl,
            interceptorsProvider = InterceptorProvider(context, clientCredentials, apiUrl),
            gsonBuilder = GsonBuilderFactory.createGsonBuilder(),
            sdkAuthRepository = context.repositoryProvider().getDeviceRepository2()
        )
    }

    class InterceptorProvider(
        context: Context,
        clientCredentials: ClientCredentials2,
        apiUrl: String
    ) : InterceptorsProvider {

        /**
         * Each lazy delegate builds its interceptor on the first getInterceptor call for that type
         * and returns that same instance afterwards; a type that is never requested is never
         * constructed.
         */
        private val chuckerInterceptorLazy = lazy { InterceptorProvider2(context) }

        private val loggerInterceptorLazy = lazy { com.zalrobex.weplansdk.InterceptorProvider() }

        private val tokenInterceptorLazy = lazy {
            ApiMigrationInterceptor(
                context = context,
                clientCredentials = clientCredentials,
                apiUrl = apiUrl
            )
        }
        private val userAgentInterceptorLazy = lazy { UserAgentInterceptor(context = context) }

        private val chuckerInterceptor: Observable<out Interceptor?>
            get() = chuckerInterceptorLazy.value

        private val loggerInterceptor: Observable<out Interceptor?>
            get() = loggerInterceptorLazy.value

        private val tokenInterceptor: Observable<out Interceptor?>
            get() = tokenInterceptorLazy.value
        private val userAgentInterceptor: Observable<out Interceptor?>
            get() = userAgentInterceptorLazy.value

        /**
         * The when has no else branch, so it must cover every InterceptorType, and adding a type
         * fails compilation here until it is mapped.
         */
        override fun getInterceptor(interceptorType: InterceptorsProvider.InterceptorType): Observable<out Interceptor?> {
            return when(interceptorType) {
                InterceptorsProvider.InterceptorType.Token -> tokenInterceptor
                InterceptorsProvider.InterceptorType.Logger -> loggerInterceptor
                InterceptorsProvider.InterceptorType.UserAgent -> userAgentInterceptor
                InterceptorsProvider.InterceptorType.Chucker -> chuckerInterceptor
            }
        }
    }
}
