/*
 * Static accessor that exposes the SDK's single shared settings object to callers.
 */
package com.zalrobex.mycoverage.commons.helpers;

import com.zalrobex.sdk.core.SdkSettings;

public class SdkSettingsHelper {

    public static SdkSettings getSdkSettings() {
        return SdkSettings.INSTANCE;
    }
}
