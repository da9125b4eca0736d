/*
 * On each refresh, sends every item the provider returns through the cell sender, one at a time in
 * the order returned; both are built lazily from the stored context on first use.
 */
package com.zalrobex.weplansdk

import android.content.Context

class CellEventSyncer(context: Context): Refreshable2 {
    private val cellSenderLazy = lazy {
        DefaultCellSender(context)
    }

    private val syncableLazy = lazy {
        ProviderFactory.createProvider(context)
    }

    private val cellSender: CellSender
        get() = cellSenderLazy.value

    private val syncable: ProcessListProvider
        get() = syncableLazy.value

    override fun refresh() {
        syncable.get().forEach {
            cellSender.send(it)
        }
    }

}
