package com.zalrobex.weplansdk

class ScreenStateProvider(private val deviceScreenDataSource: PowerStateProvider): ScreenStateProvider2 {

    override fun getScreenState(): ScreenState {
        // Read from the source on every call, nothing is cached here.
        return deviceScreenDataSource.screenState
    }
}
