/*
 * Declares a lookup of packages related to an app package, whose result may be null.
 */
package com.zalrobex.weplansdk

interface AppPackageProvider {
    fun getRelatedPackages(appPackage: String): List<String>?
}
