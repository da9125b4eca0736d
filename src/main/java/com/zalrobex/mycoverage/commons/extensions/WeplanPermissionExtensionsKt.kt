/*
 * Reports whether the Android permission named by an SdkPermission's value is currently granted to
 * the given context, comparing ActivityCompat's check against PERMISSION_GRANTED.
 */
@file:JvmName("WeplanPermissionExtensionsKt")

package com.zalrobex.mycoverage.commons.extensions

import android.content.Context
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat

import com.zalrobex.sdk.core.permissions.model.SdkPermission

fun SdkPermission.isPermissionGranted(context: Context): Boolean {
    return ActivityCompat.checkSelfPermission(
        context,
        value
    ) == PackageManager.PERMISSION_GRANTED
}
