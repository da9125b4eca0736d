/*
 * Adds a bearer JWT and, when available, a user id header to each outgoing OkHttp request, and
 * fetches the token from a migration endpoint when none is stored. intercept asks
 * getAuthorizationHeader, which uses the stored API credential's token or falls back to
 * requestJwtToken. That method resolves a refresh token from stored SDK settings, or by logging in
 * with the account's stored username and password. It posts the token with the client credentials
 * and the account's subscription ids through its own Retrofit service, and saves the returned
 * credential in sdkAuthRepository. If no header can be built, the request is never sent and a
 * locally built aborted response is returned.
 */
package com.zalrobex.weplansdk

import android.content.Context

import com.zalrobex.utils.logger.Logger
import com.google.gson.GsonBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

import okio.Buffer
import okio.BufferedSource

import retrofit2.Call
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.Body
import retrofit2.http.POST

internal class ApiMigrationInterceptor(
    context: Context,
    private val clientCredentials: ClientCredentials2,
    private val apiUrl: String,
    private val sdkAccountRepository: SdkAccountHolder = context.repositoryProvider().getSdkAccountHolder(),
    private val sdkAuthRepository: SdkAuthRepository = context.repositoryProvider().getDeviceRepository2(),
    private val oldSdkApiCalls: LoginRepository = LoginRemoteSource(
        context = context,
        clientCredentials = clientCredentials,
        apiUrl = apiUrl,
        sdkAuthRepository = sdkAuthRepository,
    )
): Observable<Interceptor>(), Interceptor {

    /**
     * One lazily created instance is shared by every aborted response.
     */
    private val emptyResponseBody by lazy { EmptyResponseBody() }
    /**
     * Built on the first migration call, against apiUrl, with the user-agent interceptor and the
     * provider's raw interceptor added.
     */
    private val apiService: MigrationApi by lazy {
        val gsonBuilder = GsonBuilder().create()
        RetrofitServiceBuilder<MigrationApi>(GsonConverterFactory.create(gsonBuilder))
            .addInterceptorIfNotNull(UserAgentInterceptor(context = context))
            .addInterceptorIfNotNull(InterceptorProvider().raw)
            .forService(MigrationApi::class.java)
            .setBaseUrl(apiUrl)
    }

    // Local response used when no authorization token can be obtained
    private fun buildAbortedResponse(request: Request): Response {
        // Built without any network call: it carries the ABORTED message, an empty body and the
        // original request, so the caller gets a response instead of an exception.
        return Response.Builder().code(600)
            .protocol(Protocol.HTTP_2)
            .message(ErrorType.ABORTED.message)
            .body(emptyResponseBody)
            .request(request)
            .build()
    }

    /**
     * retry defaults to true, so one failed migration leads to at most one more attempt, made with
     * retry set to false.
     */
    private fun requestJwtToken(retry: Boolean = true): String? {
        // With no refresh token from settings or login, this returns null at once and skips the
        // retry path.
        val refreshToken = resolveRefreshToken() ?: return null
        // Only positive relation line plan ids are sent, e.g. ids [0, 12, -1, 7] become [12, 7].
        val rlpIdList = sdkAccountRepository.getSdkAccount().activeSdkSubscriptionList
            .map{ it.relationLinePlanId }.filter{ it > 0 }

        return RetrofitApiCall(
            apiService.migrate(
                MigrationRequest(
                    authCredentials = clientCredentials,
                    refreshToken = refreshToken,
                    rlpIdList = rlpIdList
                )
            ),
            sdkAuthRepository
        ).getCommand()?.getAuth()?.getApi()?.let { apiCredential ->
            sdkAuthRepository.setApiCredential(apiCredential)
            // The credential is saved before its token is returned, so later calls to
            // getAuthorizationHeader read it from the repository instead of calling the endpoint
            // again.
            apiCredential.jwtToken
        } ?: refreshTokenRetry(retry)
    }


    private fun getRefreshToken(): String? = sdkAuthRepository.getSdkSettings()?.refreshToken

    private fun loginForRefreshToken(): String? {
        val sdkAccount = sdkAccountRepository.getSdkAccount()
        val userToken = sdkAccount.getUsername() ?: return null
        val password = sdkAccount.getPassword() ?: return null
        return oldSdkApiCalls.login(userToken, password).getCommand()?.rawRefreshToken
    }

    private fun resolveRefreshToken(): String? {
        // The stored refresh token takes priority; login runs only when settings hold none.
        return getRefreshToken() ?: loginForRefreshToken()
    }

    private fun refreshTokenRetry(retry: Boolean): String? {
        return if (retry) {
            // The auth repository is cleared before the second attempt, so the stored API
            // credential and settings are not reused by it.
            invalidateRefreshToken()
            requestJwtToken(retry = false)
        } else null
    }

    /**
     * Returns the Authorization header value, requesting a new JWT token when none is stored
     */
    private fun getAuthorizationHeader(): String? {
        // A stored empty token counts as missing. For example, token "" triggers requestJwtToken,
        // while token "abc" gives "Bearer abc".
        return sdkAuthRepository.getApiCredential()?.jwtToken
            ?.let { token ->
                if (token.isNotEmpty()) "Bearer $token" else null
            } ?: requestJwtToken()?.let { "Bearer $it" }
    }

    private fun getWeplanAccountIdOrNull(): Int? {
        val sdkAccount = sdkAccountRepository.getSdkAccount()
        // The account id is returned only when the account reports a valid account, and null
        // otherwise.
        return if (sdkAccount.hasValidWeplanAccount()) {
            sdkAccount.getWeplanAccountId()
        } else {
            null
        }
    }


    private fun invalidateRefreshToken() {
        Logger.info("Invalidation old refresh token")
        sdkAuthRepository.clear()
    }

    /**
     * Exposes this object itself as the interceptor held by the Observable base.
     */
    override val raw: Interceptor
        get() = this

    override fun intercept(chain: Interceptor.Chain): Response {
        // Resolving the header can include login and migration calls before the original request
        // goes on.
        val authorizationHeader = getAuthorizationHeader()
        var response: Response? = null
        authorizationHeader?.run {
            val original = chain.request()
            val request = original.newBuilder()
                .header("Accept", "application/json")
                .header("Authorization", this)
                .method(original.method, original.body)

            // X-User-Id is added only when getWeplanAccountIdOrNull finds a valid account;
            // otherwise the header is left out.
            getWeplanAccountIdOrNull()?.let{
                request.header("X-User-Id", "$it")
            }

            response = chain.proceed(request.build())
        }

        // response stays null only when no header could be obtained, and then the chain is never
        // proceeded.
        return response ?: buildAbortedResponse(chain.request())
    }

    /**
     * Empty body for locally aborted responses
     */
    private class EmptyResponseBody: ResponseBody() {

        override fun contentLength(): Long = 0L

        override fun contentType(): MediaType? = null

        /**
         * A new empty buffer is returned on each call, so every read finds zero bytes, matching
         * contentLength.
         */
        override fun source(): BufferedSource = Buffer()
    }

    private interface MigrationApi {
        @POST("2.0/migrationFromApi03")
        fun migrate(@Body data: MigrationRequest): Call<MigrationResponse>
    }

    /**
     * Gson serializes this as an object with "auth" (holding "key" and "secret"), "refreshToken"
     * and "rlps".
     */
    private class MigrationRequest(authCredentials: ClientCredentials2,
                                   @SerializedName("refreshToken")
                                   @Expose
                                   private val refreshToken: String,
                                   @SerializedName("rlps")
                                   @Expose
                                   private val rlpIdList: List<Int>

    ) {
        @Expose
        @SerializedName("auth")
        private val auth: ApiAuthCredentials = ApiAuthCredentials(authCredentials.clientId,
            authCredentials.clientSecret)

        private class ApiAuthCredentials(key: String, secret: String) {
            @SerializedName("key")
            @Expose
            private val key: String = key

            @SerializedName("secret")
            @Expose
            private val secret: String = secret
        }
    }

    /**
     * Fields have defaults, so when the reply lacks "auth", "api" or "token",
     * getAuth().getApi().jwtToken yields an empty string, not null.
     */
    private class MigrationResponse {
        @SerializedName("auth")
        @Expose
        private val auth: AuthResponse = AuthResponse()

        fun getAuth(): AuthResponse {
            return auth
        }

        class AuthResponse {
            @SerializedName("api")
            @Expose
            private val api: ApiTokenResponse = ApiTokenResponse()

            fun getApi(): ApiTokenResponse {
                return api
            }

            class ApiTokenResponse: JwtTokenProvider {
                @SerializedName("token")
                @Expose
                private val token: String = ""

                override val jwtToken: String
                    get() = token
            }
        }
    }
}
