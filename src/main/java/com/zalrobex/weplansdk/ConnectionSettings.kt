/*
 * Groups four integer connection values: connect timeout, socket timeout, and send and receive
 * buffer sizes.
 */
package com.zalrobex.weplansdk

interface ConnectionSettings {
    val connectTimeout: Int
    val soTimeout: Int
    val sendBuffer: Int
    val recvBuffer: Int
}
