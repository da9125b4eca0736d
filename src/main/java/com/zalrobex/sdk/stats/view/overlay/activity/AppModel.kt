/*
 * Holds an app's display name, optional icon and uid for list rows.
 */
package com.zalrobex.sdk.stats.view.overlay.activity

import android.graphics.drawable.Drawable

data class AppModel(
    val name: String,
    val icon: Drawable?,
    val uid: Int
)
