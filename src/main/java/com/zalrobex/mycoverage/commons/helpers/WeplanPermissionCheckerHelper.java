/*
 * Static accessor that returns the SDK's single permission checker instance, so callers need no
 * direct reference.
 */
package com.zalrobex.mycoverage.commons.helpers;

import com.zalrobex.sdk.core.permissions.usecase.WeplanPermissionChecker;

public class WeplanPermissionCheckerHelper {

    public static WeplanPermissionChecker get() {
        return WeplanPermissionChecker.INSTANCE;
    }
}
