/*
 * Registers callbacks; each subscription hands back a Refreshable2.
 */
package com.zalrobex.weplansdk

interface CallbackRegistrar<in Callback> : Refreshable2 {

    fun subscribe(callback: Callback): Refreshable2

}
