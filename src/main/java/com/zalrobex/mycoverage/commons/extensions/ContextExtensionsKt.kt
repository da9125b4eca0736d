/*
 * Context helpers that open URLs through a chooser, resolve colors and theme attributes, check for
 * installed packages and decide navigation gates. The gates stack: the user-data screen needs the
 * main-activity conditions plus no registered user info.
 */
@file:JvmName("ContextExtensionsKt")

package com.zalrobex.mycoverage.commons.extensions

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.util.TypedValue

import androidx.annotation.AttrRes
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat

import com.zalrobex.mycoverage.R
import com.zalrobex.mycoverage.commons.helpers.SdkPermissionHelper
import com.zalrobex.mycoverage.commons.shared_preferences.AndroidPrefsManager
import com.zalrobex.mycoverage.data.repository.UserInfoRepositoryFactory

fun Context.openURL(url: String) {
    val intent = Intent(Intent.ACTION_VIEW)
    intent.data = Uri.parse(url)
    // The chooser title comes from R.string.open_link_with.
    startActivity(Intent.createChooser(intent, getString(R.string.open_link_with)))
}

fun Context.color(@ColorRes res: Int): Int {
    return ContextCompat.getColor(this, res)
}

/**
 * A caller may pass its own TypedValue to reuse it; for a color attribute the returned data is the
 * resolved color int.
 */
fun Context.getColorFromAttr(@AttrRes attrColor: Int, typedValue: TypedValue = TypedValue(), resolveRefs: Boolean = true): Int {
    theme.resolveAttribute(attrColor, typedValue, resolveRefs)
    return typedValue.data
}

fun Context.isAppInstalled(packageName: String): Boolean {
    return try {
        // Flags 0 asks for no extra info, because only whether the lookup throws matters.
        packageManager.getApplicationInfo(packageName, 0)
        true
    } catch (exception: PackageManager.NameNotFoundException) {
        false
    }
}

fun Context.getStringArray(id: Int): Array<String> = resources.getStringArray(id)

/**
 * This needs fine location granted, notification permission either not required or granted, and a
 * recorded first-use time.
 */
fun Context.canGoToMainActivity(): Boolean =
    SdkPermissionHelper.getAccessFineLocation().isPermissionGranted(this) &&
            (!ContentExtensionsHelper.isNotificationPermissionRequiredHelper(this) ||
                    ContentExtensionsHelper.isNotificationPermissionGrantedHelper(this)) &&
            AndroidPrefsManager(this).getFirstUseInMillis() > 0L

/**
 * The stored-data check runs first and short-circuits, and each call creates a new repository.
 */
fun Context.canGoToUserDataScreen(): Boolean = !isUserDataStored() && canGoToMainActivity()

private fun Context.isUserDataStored(): Boolean =
    UserInfoRepositoryFactory.create(this)
        .isUserInfoRegistered()
