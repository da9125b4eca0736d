/*
 * Visibility shorthands: INVISIBLE keeps the view's layout space, GONE removes it.
 */
@file:JvmName("ViewExtensionsKt")

package com.zalrobex.mycoverage.commons.extensions

import android.view.View

fun View.visible() {
    visibility = View.VISIBLE
}

fun View.invisible() {
    visibility = View.INVISIBLE
}

fun View.gone() {
    visibility = View.GONE
}
