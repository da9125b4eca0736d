/*
 * Gives any Context a shortcut to the RepositoryProvider held by SdkInstanceHolder for that
 * context.
 */
package com.zalrobex.weplansdk

import android.content.Context

fun Context.repositoryProvider(): RepositoryProvider {
    return SdkInstanceHolder.getRepository(this)
}
