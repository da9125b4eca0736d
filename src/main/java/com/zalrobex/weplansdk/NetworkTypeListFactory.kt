/*
 * Function object returning a new list of every NetworkType constant on each call.
 */
package com.zalrobex.weplansdk

internal object NetworkTypeListFactory: () -> List<NetworkType> {
    override fun invoke(): List<NetworkType> = NetworkType.values().toList()
}
