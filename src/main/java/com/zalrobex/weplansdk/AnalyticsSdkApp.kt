package com.zalrobex.weplansdk

import android.content.Context
import com.google.firebase.FirebaseApp

/**
 * The Firebase app whose application id analytics requests are sent under.
 */
internal class AnalyticsSdkApp(private val appName: String) {

    /**
     * Empty when Firebase has no app of this name in the given context.
     */
    fun getApplicationId(context: Context): String =
        FirebaseApp.getApps(context).firstOrNull { it.name == appName }?.options?.applicationId ?: ""

    companion object {
        fun getDefault() = AnalyticsSdkApp(FirebaseApp.DEFAULT_APP_NAME)
    }
}
