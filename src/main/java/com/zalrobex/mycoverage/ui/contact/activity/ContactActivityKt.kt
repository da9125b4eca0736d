/*
 * Builds the intent that opens ContactActivity, adding the locality extra only when a non-null
 * locality is given.
 */
@file:JvmName("ContactActivityKt")

package com.zalrobex.mycoverage.ui.contact.activity

import android.content.Context
import android.content.Intent

private const val EXTRA_MORE_AFFECTED_LOCALITY = "more_affected_locality"

fun Context.getContactActivityIntent(moreAffectedLocality: String? = null) =
    Intent(this, ContactActivity::class.java).apply {
        moreAffectedLocality?.let {
            putExtra(EXTRA_MORE_AFFECTED_LOCALITY, it)
        }
    }
