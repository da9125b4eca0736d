package com.zalrobex.weplansdk

import android.content.Context

class SdkProvider {

    companion object {
        /**
         * Delegates to ZrProvider and exposes the result only as Refreshable3.
         */
        fun getSdkManagerFor(context: Context): Refreshable3 {
            return ZrProvider.createZr(context)
        }
    }

}
