/*
 * Both members have defaults: getDefaultValue returns an empty string and onSnapshot ignores its
 * input.
 */
package com.zalrobex.weplansdk

import android.content.Context

interface SnapshotHandler {

    fun getDefaultValue(context: Context): String {
        return ""
    }

    fun onSnapshot(context: Context, snapshot: String) {}
}
