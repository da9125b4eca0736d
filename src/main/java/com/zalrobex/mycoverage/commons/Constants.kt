/*
 * Holds one Int constant, NOT_SPECIFIED, whose value is -1.
 */
package com.zalrobex.mycoverage.commons

object Constants {

    const val NOT_SPECIFIED = -1
}
