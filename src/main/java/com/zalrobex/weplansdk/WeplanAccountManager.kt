package com.zalrobex.weplansdk

import android.content.Context
import java.util.UUID

class WeplanAccountManager(
    private val context: Context
) {
    interface AccountStatus {
        /**
         * The account id assigned to this app.
         * */
        val accountId: Int

        /**
         * True if the account is opted in.
         *
         * False otherwise.
         * */
        val isActive: Boolean

        /**
         * True if the SDK account is valid.
         *
         * False otherwise.
         * */
        val isRegistered: Boolean
    }

    /**
     * Get the current status of the associated account.
     * */
    fun getAccountStatus(context: Context): AccountStatus {
        // Starts the SDK repository before the status object reads the account from it.
        context.getSdkRepository().start()
        return AccountStatusImpl(context)
    }

    /**
     * isActive depends on opt-in alone; isRegistered needs a non-zero account id and at least one
     * active subscription.
     */
    private class AccountStatusImpl(context: Context) : AccountStatus {
        private val sdkRepository = context.getSdkRepository()
        /**
         * getSdkAccount is called once, when this status is created.
         */
        private val sdkAccount = sdkRepository.getSdkAccount()

        override val accountId: Int
            get() = sdkAccount.weplanAccountId

        override val isActive: Boolean
            get() = sdkAccount.isOptIn

        override val isRegistered: Boolean
            get() = sdkAccount.isValid
    }

    /**
     * Set an external user id to be associated with the current account.
     * */
    fun setAppUserId(appUserId: String) {
        UserIdManager.instance.setUserId(context, appUserId)
    }

    /**
     * Set an external user id to be associated with the current account.
     * */
    fun setAppUserId(appUserId: UUID) {
        UserIdManager.instance.setUserIdFromUuid(context, appUserId)
    }
}
