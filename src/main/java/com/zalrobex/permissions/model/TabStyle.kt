/*
 * Carries the icon, two colors and texts that SdkPermission.getStyle reads from a style.
 */
package com.zalrobex.permissions.model

import androidx.annotation.DrawableRes

internal data class TabStyle(
    @DrawableRes val iconResourceId: Int,
    val backgroundColor: Int,
    val iconColor: Int,
    val title: String,
    val description: String
)
