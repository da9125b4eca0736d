/*
 * Static accessor that returns the SDK's shared telephony stats repository provider instance,
 * unchanged.
 */
package com.zalrobex.mycoverage.commons.helpers;

import com.zalrobex.sdk.core.stats.event.StatsTelephonyRepositoryProvider;

public class StatsTelephonyRepositoryProviderHelper {

    public static StatsTelephonyRepositoryProvider get() {
        return StatsTelephonyRepositoryProvider.INSTANCE;
    }
}
