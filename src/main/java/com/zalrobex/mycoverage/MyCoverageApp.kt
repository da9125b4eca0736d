package com.zalrobex.mycoverage

import android.app.Application
import com.zalrobex.utils.date.WeplanDateUtils

class MyCoverageApp : Application() {

    override fun onCreate() {
        super.onCreate()
        instance = this
        // Local days and hours of the coverage rows need the time-zone data.
        WeplanDateUtils.init(this)
    }

    companion object {
        lateinit var instance: MyCoverageApp
            private set
    }
}
