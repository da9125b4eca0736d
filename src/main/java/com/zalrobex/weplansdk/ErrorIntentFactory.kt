/*
 * Builds an Intent with the notifyError action whose extras carry the message string and the
 * serializable exception under the keys message and exception.
 */
package com.zalrobex.weplansdk

import android.content.Intent
import android.os.Bundle

internal class ErrorIntentFactory {

    companion object {
        fun createErrorIntent(exception: Exception, message: String): Intent {
            return Intent("com.zalrobex.weplansdk.notifyError").apply {
                val bundle = Bundle()
                bundle.putString("message", message)
                bundle.putSerializable("exception", exception)
                putExtras(bundle)
            }
        }
    }
}
