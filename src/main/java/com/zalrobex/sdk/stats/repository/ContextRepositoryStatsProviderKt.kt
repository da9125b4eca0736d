/*
 * Gives any Context a shortcut that passes itself to RepositoryStatsProviderSingleton.get and
 * returns its provider.
 */
@file:JvmName("ContextRepositoryStatsProviderKt")

package com.zalrobex.sdk.stats.repository

import android.content.Context

import com.zalrobex.sdk.stats.domain.RepositoryStatsProvider

fun Context.getRepositoryStatsProvider(): RepositoryStatsProvider {
    return RepositoryStatsProviderSingleton.get(this)
}
