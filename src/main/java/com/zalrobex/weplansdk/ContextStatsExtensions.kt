/*
 * Lets any Context fetch the stats repository from RepositoryFactory2, passing itself in.
 */
package com.zalrobex.weplansdk

import android.content.Context

fun Context.getStatsRepository() = RepositoryFactory2.getRepository(this)
