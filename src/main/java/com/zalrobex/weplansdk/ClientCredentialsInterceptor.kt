/*
 * An OkHttp interceptor that rebuilds each outgoing request before handing it to the rest of the
 * chain. A form-encoded body is copied and extended with the client id and secret, the time zone
 * and, when available, the language. Any other body passes through unchanged. Every request also
 * gets an X-User-Id header plus one header per entry of pairs. The account holder is fetched from
 * the context's repository provider only on first use and then reused.
 */
package com.zalrobex.weplansdk

import android.content.Context
import com.zalrobex.utils.date.WeplanDateUtils
import com.zalrobex.utils.logger.Logger
import java.util.Locale
import java.util.MissingResourceException
import okhttp3.FormBody
import okhttp3.Interceptor
import okhttp3.MediaType
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.ResponseBody
import okio.Buffer
import okio.BufferedSource

class ClientCredentialsInterceptor(private val context: Context, private val clientCredentials: ClientCredentials2) : Observable<Interceptor>(), Interceptor {

    private val sdkAccountLazy = lazy { context.repositoryProvider().getSdkAccountHolder() }
    private val sdkAccountValue: SdkAccountHolder by sdkAccountLazy

    private val emptyBodyLazy = lazy { EmptyResponseBody() }
    private val emptyBodyValue by emptyBodyLazy

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val originalRequestBody = originalRequest.body

        val requestBody: RequestBody? = when {
            originalRequestBody is FormBody -> addClientFields(originalRequestBody)
            else -> originalRequestBody
        }

        // The method is passed back in unchanged so that only the body is swapped, and GET-style
        // requests keep a null body.
        val request = originalRequest.newBuilder()
                .method(originalRequest.method, requestBody).apply {
                    // The account id is read again for every request, so a change of account shows
                    // up on the next call.
                    header("X-User-Id", weplanAccountId.toString())

                    pairs.forEach {
                        header(it.first, it.second)
                    }
                }
                .build()

        return chain.proceed(request)
    }

    override val raw: Interceptor
        get() = this

    /**
     * The new fields are added after the copied ones, so the original form fields keep their order
     * and come first.
     */
    private fun addClientFields(originalBody: FormBody): FormBody {
        val builder = originalBody.copyFormBody()
        builder.add("client_id", this.clientCredentials.clientId)
        builder.add("client_secret", this.clientCredentials.clientSecret)
        builder.add("timezone", this.timeZone)
        // When the ISO3 lookup fails, the language field is left out entirely rather than sent
        // empty.
        language?.let {
            builder.add("language", it)
        }

        return builder.build()
    }

    private fun FormBody.copyFormBody(): FormBody.Builder {
        val builder = FormBody.Builder()
        for (i in 0 until this.size) {
            builder.add(this.encodedName(i), this.encodedValue(i))
        }

        return builder
    }

    /**
     * If language is not handled on iso3 we leave this empty
     */
    private val language: String?
        get() = try {
            Locale.getDefault().isO3Language
        } catch (e: MissingResourceException) {
            Logger.error(e, "Error to obtain the current Language ISO")
            null
        }

    private val timeZone: String
        get() = WeplanDateUtils.defaultTimeZone

    /**
     * This is null unless the stored account reports a valid account.
     */
    private val weplanAccountId: Int?
        get() = sdkAccountValue.getSdkAccount().let {
            when {
                it.hasValidWeplanAccount() -> it.getWeplanAccountId()
                else -> null
            }
        }

    /**
     * This body reports no content type and a length of zero, and each call to source returns a
     * new empty buffer.
     */
    class EmptyResponseBody : ResponseBody() {
        override fun contentType(): MediaType? {
            return null
        }

        override fun contentLength(): Long {
            return 0
        }

        override fun source(): BufferedSource {
            return Buffer()
        }
    }
}
