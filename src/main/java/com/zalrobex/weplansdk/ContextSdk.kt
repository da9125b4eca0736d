/*
 * Context extensions that return the SDK account through an account repository built from this
 * context and a SIM repository.
 */
package com.zalrobex.weplansdk

import android.content.Context

fun Context.getSdkAccount(): WeplanAccount2 {
    return this.getSdkRepository().getSdkAccount()
}

internal fun Context.getSdkRepository(simRepository: SimRepository = repositoryProvider().getCallRepository()): SdkAccountHolder {
    return AccountRepositoryProvider.getAccountRepository(this, simRepository)
}
