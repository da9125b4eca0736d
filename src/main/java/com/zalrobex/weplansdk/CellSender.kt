package com.zalrobex.weplansdk

/**
 * Acts on one app handed out by a ProcessListProvider.
 */
internal interface CellSender {
    fun send(app: AppInfo)
}
