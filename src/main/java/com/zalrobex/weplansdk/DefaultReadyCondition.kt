/*
 * Reports availability only when the SDK account is a valid account, the account holder is not yet
 * enabled and the device has at least one SIM.
 */
package com.zalrobex.weplansdk

import android.content.Context

class DefaultReadyCondition(
    private val context: Context,
    private val simRepository: SimRepository
) : AvailabilityCheck {

    override fun isAvailable(): Boolean {
        val repository = context.repositoryProvider().getSdkAccountHolder()
        return repository.getSdkAccount().hasValidWeplanAccount() && !repository.isEnabled() && simRepository.deviceSims.isNotEmpty()
    }
}
