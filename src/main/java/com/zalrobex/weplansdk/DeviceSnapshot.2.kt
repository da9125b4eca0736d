package com.zalrobex.weplansdk

import android.content.Context

/**
 * Callers see only the Startable2 interface of the repository.
 */
fun Context.getDeviceSnapshot(): Startable2 = RepositoryProvider2.getRepository(this)
