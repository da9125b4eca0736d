package com.zalrobex.sdk.core.permissions.usecase

/**
 * The shared permission checker handed to the app by WeplanPermissionCheckerHelper; the app asks
 * nothing of it yet.
 */
object WeplanPermissionChecker
