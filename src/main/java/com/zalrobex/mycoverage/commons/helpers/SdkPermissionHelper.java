/*
 * Static accessor that returns the SDK's single fine-location permission object to callers.
 */
package com.zalrobex.mycoverage.commons.helpers;

import com.zalrobex.sdk.core.permissions.model.SdkPermission;

public class SdkPermissionHelper {

    public static SdkPermission getAccessFineLocation() {
        return SdkPermission.ACCESS_FINE_LOCATION.INSTANCE;
    }
}
