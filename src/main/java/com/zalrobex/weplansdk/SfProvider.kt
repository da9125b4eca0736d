/*
 * Creates the syncable repository, which is always a TetheringStatsGenerator for the given
 * context.
 */
package com.zalrobex.weplansdk

import android.content.Context

internal class SfProvider {
    companion object {
        fun create(context: Context): SyncableRepository = TetheringStatsGenerator(context)
    }
}
