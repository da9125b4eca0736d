package com.zalrobex.weplansdk

/**
 * Marker interface that tags objects as
 * empty.
 * */
interface SdkEmptyMarker
