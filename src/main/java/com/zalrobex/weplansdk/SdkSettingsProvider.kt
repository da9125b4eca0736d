/*
 * A function object that returns SdkCollectorFactory's collector each time it is invoked.
 */
package com.zalrobex.weplansdk

object SdkSettingsProvider : () -> SdkEventReporter {

    override fun invoke(): SdkEventReporter = SdkCollectorFactory.createCollector()
}
