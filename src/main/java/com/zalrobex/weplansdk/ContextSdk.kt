package com.zalrobex.weplansdk

import android.content.Context

fun Context.getSdkAccount(): WeplanAccount2 {
    return this.getSdkRepository().sdkAccount
}

/**
 * When no SIM repository is passed, one is taken from repositoryProvider on every call.
 */
fun Context.getSdkRepository(simRepository: SimRepository = repositoryProvider(this).getSimRepository()): SdkAccountHolder {
    return AccountRepositoryProvider.getAccountRepository(this, simRepository)
}
