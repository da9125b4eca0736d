package com.zalrobex.weplansdk

/**
 * A data source that is fed app install/remove events one by one.
 */
interface AppEventListener<DATA : SdkInfo2> : DataSource<DATA> {
    fun onAppEvent(event: NetworkSnapshot2)
}
