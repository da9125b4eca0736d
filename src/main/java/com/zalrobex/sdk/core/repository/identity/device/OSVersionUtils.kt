/*
 * Makes the commons OSVersionUtils reachable from this package under the same name.
 */
package com.zalrobex.sdk.core.repository.identity.device

typealias OSVersionUtils = com.zalrobex.mycoverage.commons.OSVersionUtils
