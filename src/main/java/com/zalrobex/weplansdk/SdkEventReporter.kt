/*
 * Contract for setting SDK info through a receiver lambda and for reporting an error against a
 * subscription.
 */
package com.zalrobex.weplansdk

interface SdkEventReporter {

    fun configure(init: SdkInfoSetter.() -> Unit)

    fun reportError(throwable: Throwable, sdkSubscription: SdkSubscription)
}
