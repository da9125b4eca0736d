/*
 * Exposes the BackService class and delegates building its launch Intent to
 * BackService.createIntent for a given Context.
 */
package com.zalrobex.weplansdk

import android.content.Context
import android.content.Intent
import com.zalrobex.sdk.core.service.BackService

object BackServiceLauncher {

    val serviceClass: Class<*>
        get() = BackService::class.java

    fun createIntent(context: Context): Intent {
        return BackService.createIntent(context)
    }

}
