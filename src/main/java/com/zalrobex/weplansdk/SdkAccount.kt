package com.zalrobex.weplansdk

interface SdkAccount: WeplanAccount {

    /**
     * Will return true if opt in and valid
     */
    val isValidOptIn: Boolean
        get() = this.isOptIn() && this.isValid

    /**
     * Will return true if the system has an activeSdkSubscriptionList and a non-zero accountId
     */
    val isValid: Boolean
        get() = this.getWeplanAccountId() != 0
                && activeSdkSubscriptionList.isNotEmpty()

    /**
     * An empty list makes isValid false, and so isValidOptIn is false as well.
     */
    val activeSdkSubscriptionList: List<SimSlotInfo>
}
