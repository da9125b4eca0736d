package com.zalrobex.weplansdk

import com.zalrobex.weplansdk.EventDetectorBase.Companion.restartWith

/**
 * Restarts the detector's listeners on every new account event
 */

class AccountEventListener(private val detector: EventDetectorBase<*>) : EventListener<WeplanAccount2> {

    /**
     * Account errors are ignored; current listeners stay as they are.
     */
    override fun onError(error: LabelledValue) {}

    override fun onNewEvent(event: WeplanAccount2) {
        detector.restartWith(event)
    }
}
