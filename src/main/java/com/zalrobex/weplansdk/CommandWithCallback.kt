/*
 * Lets a callback registrar also expose its command, which may be null.
 */
package com.zalrobex.weplansdk

interface CommandWithCallback<Command, Callback>: CallbackRegistrar<Callback> {
    fun getCommand(): Command?
}
