/*
 * Creates a refreshable whose refresh does nothing.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class ZrProvider {

    companion object {
        fun createZr(context: Context): Refreshable3 = NoOpZr()
    }

    private class NoOpZr: Refreshable3 {
        override fun refresh() {
            // NoOp
        }

    }
}
