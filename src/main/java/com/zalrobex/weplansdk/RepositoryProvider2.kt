/*
 * Creates one SdkController from the application context on the first call and returns that same
 * instance on later calls; getDeviceSnapshot delegates here.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal object RepositoryProvider2 {

    private var instance: Startable2? = null

    fun getRepository(context: Context): Startable2 {
        return instance ?: {
            instance = SdkController(context.applicationContext)
            instance!!
        }()
    }
}

fun Context.getDeviceSnapshot(): Startable2 = RepositoryProvider2.getRepository(this)
