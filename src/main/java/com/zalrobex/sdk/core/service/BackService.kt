package com.zalrobex.sdk.core.service

import android.content.Context
import android.content.Intent

class BackService: SdkService() {

    companion object {
        /**
         * Builds the intent that starts this service through SdkService.createIntent.
         */
        fun createIntent(context: Context): Intent = SdkService.createIntent(context, BackService::class.java)
    }
}
