package com.zalrobex.weplansdk

/**
 * Type of the remote settings group in SdkSettings2. No code reads a member of it, so it declares
 * none.
 */
interface CellIdentityDelaySettings
