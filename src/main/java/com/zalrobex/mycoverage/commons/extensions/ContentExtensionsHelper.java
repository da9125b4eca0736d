/*
 * Static wrappers that pass a Context straight to SDK checks: whether notification permission must
 * be requested on this device, and whether it is granted.
 */
package com.zalrobex.mycoverage.commons.extensions;

import android.content.Context;

import com.zalrobex.sdk.core.extension.ContextExtensionKt;

public class ContentExtensionsHelper {

    public static boolean isNotificationPermissionRequiredHelper(Context context) {
        return ContextExtensionKt.isNotificationPermissionRequired(context);
    }

    public static boolean isNotificationPermissionGrantedHelper(Context context) {
        return ContextExtensionKt.isNotificationPermissionGranted(context);
    }
}
