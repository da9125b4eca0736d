/*
 * Forwards the latest state of each subscription event to the notifier, which refreshes its
 * notification. Errors are ignored.
 */
package com.zalrobex.weplansdk

class ServiceStateEventListener(private val notifier: ServiceStateNotifier): EventListener<SubscriptionEvents<SdkDataBridge>> {

    override fun onError(error: LabelledValue) {
        // nothing by now
    }

    override fun onNewEvent(event: SubscriptionEvents<SdkDataBridge>) {
        notifier.refreshNotification(event.latestEvent)
    }
}
