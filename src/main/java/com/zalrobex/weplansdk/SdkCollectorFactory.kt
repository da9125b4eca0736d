/*
 * Supplies the SDK event reporter, a new CrashlyticsLogger on every call.
 */
package com.zalrobex.weplansdk

object SdkCollectorFactory {

    fun createCollector(): SdkEventReporter = CrashlyticsLogger()
}
