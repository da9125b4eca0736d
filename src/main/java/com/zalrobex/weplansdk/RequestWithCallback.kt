/*
 * Lets a request be consumed through two lambdas instead of a ResponseCallback, and offers an
 * inert request that never responds.
 */
package com.zalrobex.weplansdk

interface RequestWithCallback<RESPONSE> : CommandWithCallback<RESPONSE, ResponseCallback<RESPONSE>> {
    /**
     * Wraps the lambdas in a ResponseCallback, hands it to subscribe and returns subscribe's
     * handle, so the caller can still refresh the subscription.
     */
    fun enqueue(error: (code: Int, message: String) -> Unit, success: (t: RESPONSE?) -> Unit): Refreshable2 {
        return subscribe(object : ResponseCallback<RESPONSE> {
            override fun onSuccess(response: RESPONSE) {
                success(response)
            }

            override fun onError(code: Int, message: String) {
                error(code, message)
            }
        })
    }

    /**
     * Never invokes the callback, and subscribe returns a handle whose refresh does nothing.
     */
    object EmptyRequest : RequestWithCallback<Any> {
        override fun subscribe(callback: ResponseCallback<Any>): Refreshable2 {
            return EmptyCallback
        }

        override fun refresh() { /* no-op */
        }

        override fun getCommand(): Any? {
            return null
        }
    }
}

/**
 * The one shared handle that every EmptyRequest subscription receives.
 */
private object EmptyCallback : Refreshable2 {
    override fun refresh() { /* no-op */
    }
}
