/*
 * Supplies the network-devices stats screen to the shared stats activity base, giving it a title
 * string resource and the daily summary view that loads and shows the stats.
 */
package com.zalrobex.sdk.stats.view.network.devices

import com.zalrobex.sdk.stats.R
import com.zalrobex.sdk.stats.domain.network.devices.NetworkDevicesStat
import com.zalrobex.sdk.stats.view.BaseStatsActivity
import com.zalrobex.sdk.stats.view.SectionItem
import com.zalrobex.sdk.stats.view.utils.DailySummaryView
import com.zalrobex.utils.date.WeplanDate

class NetworkDevicesActivity : BaseStatsActivity<SectionItem<WeplanDate, NetworkDevicesStat>, NetworkDevicesStatAdapter>()  {

    override fun getTitleResource(): Int = R.string.stat_network_devices

    /**
     * Passes this activity in as the view's Context.
     */
    override fun createDailySummaryView(): DailySummaryView<SectionItem<WeplanDate, NetworkDevicesStat>, NetworkDevicesStatAdapter> =
            NetworkDevicesDailyView(this)

}
