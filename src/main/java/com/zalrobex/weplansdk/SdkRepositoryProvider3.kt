/*
 * Builds one TelephonyProvider on the first getRepository call and returns that instance
 * afterwards, ignoring later contexts.
 */
package com.zalrobex.weplansdk

import android.content.Context

object SdkRepositoryProvider3 {

    private var repository: SimSubscriptions? = null

    fun getRepository(context: Context): SimSubscriptions {
        if (repository == null) {
            repository = TelephonyProvider(context)
        }

        return repository as SimSubscriptions
    }
}
