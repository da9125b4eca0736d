/*
 * Lets any Context fetch the DualSourcePair that HostRepositoryProvider returns for it.
 */
package com.zalrobex.weplansdk

import android.content.Context

fun Context.getDualSourcePair(): DualSourcePair {
    return HostRepositoryProvider.getRepository(this)
}
