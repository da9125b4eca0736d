/*
 * Singleton EventLogger whose members all come from the interface's default implementations.
 */
package com.zalrobex.weplansdk

object SdkDelegate : EventLogger
