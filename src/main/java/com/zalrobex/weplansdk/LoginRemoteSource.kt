/*
 * Sends a form-encoded password-grant login to the 0.3/oauth/token endpoint under apiUrl and
 * returns the Retrofit call wrapped in a RetrofitApiCall tied to sdkAuthRepository. The
 * interceptors, the Gson converter and the service are all lazy, so nothing is built until the
 * first login call, and later calls reuse the same service.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.sdk.core.repository.server.datasource.api.response.OldLoginResponse
import com.google.gson.Gson
import okhttp3.Interceptor
import retrofit2.Call
import retrofit2.Converter
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

internal class LoginRemoteSource(
    context: Context,
    clientCredentials: ClientCredentials2,
    apiUrl: String,
    gson: Gson = GsonBuilderFactory.createGsonBuilder().create(),
    private val sdkAuthRepository: SdkAuthRepository
) : LoginRepository {

    private val authInterceptor: Interceptor by lazy {
        ClientCredentialsInterceptor(context, clientCredentials)
    }

    private val loggingInterceptor: Interceptor by lazy {
        UserAgentInterceptor(context)
    }

    private val converterFactory: Converter.Factory by lazy {
        GsonConverterFactory.create(gson)
    }

    /**
     * Built once on first access with both interceptors, the raw one from InterceptorProvider and
     * the Gson converter, so apiUrl and credentials stay fixed for this instance's lifetime.
     */
    private val api by lazy {
        RetrofitServiceBuilder<LoginApi>(converterFactory)
            .addInterceptorIfNotNull(authInterceptor)
            .addInterceptorIfNotNull(loggingInterceptor)
            .addInterceptorIfNotNull(InterceptorProvider().raw)
            .forService(LoginApi::class.java)
            .setBaseUrl(apiUrl)
    }

    /**
     * api.login only creates the Retrofit Call without sending it; that Call is handed to
     * RetrofitApiCall together with sdkAuthRepository.
     */
    override fun login(username: String, password: String): RequestWithCallback<OldLoginResponse> {
        return RetrofitApiCall(
            call = api.login(LoginApi.GrantType.PASSWORD, username, password),
            authRepository = sdkAuthRepository
        )
    }

    private interface LoginApi {
        enum class GrantType(private val value: String) {
            PASSWORD("password");
            override fun toString(): String {
                return value
            }
        }

        @FormUrlEncoded
        @POST("0.3/oauth/token")
        fun login(
            @Field("grant_type") grantType: GrantType,
            @Field("username") username: String,
            @Field("password") password: String
        ): Call<OldLoginResponse>
    }
}
