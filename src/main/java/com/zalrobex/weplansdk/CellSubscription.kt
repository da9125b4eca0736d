package com.zalrobex.weplansdk

/**
 * A ping snapshot as it is synced.
 */
interface CellSubscription : NetworkCellInfo, SdkInfo2
