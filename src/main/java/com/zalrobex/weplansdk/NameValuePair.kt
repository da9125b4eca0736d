/*
 * Read-only pair of a string name and a string value.
 */
package com.zalrobex.weplansdk

interface NameValuePair {
    val name: String
    val value: String
}
