/*
 * A Mobility event source that never monitors anything and always returns the same declared
 * UNINITIALIZED mobility.
 */
package com.zalrobex.weplansdk

import com.zalrobex.utils.date.WeplanDate
import com.zalrobex.utils.date.WeplanDateUtils

object MobilityRepository : EventDataSource<WeplanMobility>() {
    /**
     * Created once when the object is initialized, so every read returns the same date.
     */
    private val defaultData: WeplanMobility = DeclaredMobilityData(date = WeplanDateUtils.now(), mobility = DetectedActivityType.UNINITIALIZED)

    override val source: SdkEventType
        get() = SdkEventType.Mobility

    override fun startMonitoring() {

    }

    override fun stopMonitoring() {

    }

    /** Returns the current data source value. **/
    override fun getCurrentData(): WeplanMobility = defaultData

    /** Mobility declared at a given date. **/
    private class DeclaredMobilityData(
        private val date: WeplanDate,
        private val mobility: DetectedActivityType
    ) : WeplanMobility {

        /**
         * Only the mobility's readable name is shown. The date is left out.
         */
        override fun toString(): String = "Declared Mobility: ${mobility.readableName}"
    }

}
