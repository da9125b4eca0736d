/*
 * Exposes how long a session lasted, in milliseconds.
 */
package com.zalrobex.weplansdk

interface SessionInfo {

    /**
     * In millis
     */
    val sessionDurationInMillis: Long
}
