/*
 * Turns HTML markup into styled text, using compact mode from API 24 and the older single-argument
 * call below it.
 */
package com.zalrobex.sdk.stats.view.utils

import android.os.Build
import android.text.Html
import android.text.Spanned

fun String.toSpannedText(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(this)
    }
}
