package com.zalrobex.sdk.core.service

import android.content.Context
import android.content.Intent

class BackService: SdkService() {

    companion object {
        /**
         * Builds the intent that starts this service through SdkService.intentFor.
         */
        fun createIntent(context: Context): Intent = SdkService.intentFor(context, BackService::class.java)
    }
}
