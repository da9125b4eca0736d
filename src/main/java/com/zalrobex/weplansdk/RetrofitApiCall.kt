package com.zalrobex.weplansdk

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * A Retrofit call as a RequestWithCallback: refresh sends it and reports to the subscribed
 * callback, getCommand runs it on the calling thread and returns the body (null when the server
 * answers with an error). Each run works on a clone, so the request can be sent again.
 */
internal class RetrofitApiCall<RESPONSE>(
    private val call: Call<RESPONSE>,
    private val authRepository: SdkAuthRepository? = null
) : RequestWithCallback<RESPONSE> {

    private var callback: ResponseCallback<RESPONSE>? = null

    override fun subscribe(callback: ResponseCallback<RESPONSE>): Refreshable2 {
        this.callback = callback
        return this
    }

    override fun getCommand(): RESPONSE? {
        val response = call.clone().execute()
        return if (response.isSuccessful) response.body() else null
    }

    override fun refresh() {
        call.clone().enqueue(object : Callback<RESPONSE> {
            override fun onResponse(call: Call<RESPONSE>, response: Response<RESPONSE>) {
                if (response.isSuccessful) {
                    // An empty body reaches the callback as null.
                    @Suppress("UNCHECKED_CAST")
                    callback?.onSuccess(response.body() as RESPONSE)
                } else {
                    callback?.onError(response.code(), response.message())
                }
            }

            override fun onFailure(call: Call<RESPONSE>, t: Throwable) {
                // No HTTP status exists for a call that got no answer.
                callback?.onError(0, ErrorType.UNREACHABLE_HOST.message)
            }
        })
    }
}
