/*
 * The two power states; PingSubscriberImpl starts a ping only on PowerOn.
 */
package com.zalrobex.weplansdk

enum class PowerEvent {
    PowerOn,
    PowerOff
}
