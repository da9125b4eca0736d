/*
 * Event source that publishes each account passed to register as a UserRegistration event.
 * Starting and stopping monitoring do nothing, so events come only from register.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate

object UserRegistrar : AbstractEventSource<SdkAccount>() {

    override fun startMonitoring() = Unit
    override fun stopMonitoring() = Unit

    override val source: SdkEventType = SdkEventType.UserRegistration

    fun register(sdkAccount: SdkAccount) {
        // A wrapper is published rather than the caller's object, so listeners get its readable
        // toString.
        publishStatus(AccountWrapper(sdkAccount))
    }

    /**
     * Forwards every SdkAccount member to the wrapped account. It also prints the account id and
     * each active SIM with its slot index and RLP value.
     */
    private class AccountWrapper(private val account: SdkAccount) : SdkAccount {
        override fun getWeplanAccountId(): Int = account.getWeplanAccountId()

        override fun hasValidWeplanAccount(): Boolean {
            return account.hasValidWeplanAccount()
        }

        override fun isOptIn(): Boolean {
            return account.isOptIn()
        }

        override fun getPassword(): String = account.getPassword()

        override fun getUsername(): String = account.getUsername()

        override fun getCreationDate(): WeplanDate = account.getCreationDate()

        override val isValid: Boolean
            get() = account.isValid

        override val activeSdkSubscriptionList: List<SimSlotInfo>
            get() = account.activeSdkSubscriptionList

        override fun toString(): String {
            return "WeplanAccount: ${getWeplanAccountId()}, " +
                "Sims: [${activeSdkSubscriptionList.joinToString {
                    "{Slot: ${it.slotIndex}, RLP: ${it.relationLinePlanId}}"}}]"
        }
    }

}
