package com.zalrobex.weplansdk

interface SnapshotProvider<SNAPSHOT> {

    object Defaults {

        /**
         * Extension with an empty body, so calling it has no effect.
         */
        fun <SNAPSHOT> SnapshotProvider<SNAPSHOT>.onTrigger(trigger: Trigger)  {}

    }

    fun addSnapshotListener(snapshotListener: SnapshotListener<SNAPSHOT>)
    fun setTrigger(trigger: Trigger)
    fun notifyEvent(event: Any)

    /**
     * Declared as a fun interface so a lambda can serve as the listener.
     */
    fun interface SnapshotListener<SNAPSHOT> {
        fun onSnapshot(snapshot: SNAPSHOT, sdkSubscription: SdkSubscription)
    }
}
