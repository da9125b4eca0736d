package com.zalrobex.sdk.stats.domain.log;

import androidx.annotation.Nullable;

import com.zalrobex.sdk.stats.domain.user.AccountData;

/**
 * A message logged by the SDK, with its error if any, the account and the SDK version.
 */
public interface SdkLog {
    AccountData getAccountExtraData();

    @Nullable
    Throwable getException();

    String getMessage();

    String getSdkVersionName();
}
