package com.zalrobex.weplansdk

/**
 * NR (5G) info of a service state.
 */
interface Sensor {
    object Unknown : Sensor
}
