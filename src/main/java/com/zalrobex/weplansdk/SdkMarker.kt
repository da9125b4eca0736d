/*
 * Marker interface with no members; Empty is its ready-made instance.
 */
package com.zalrobex.weplansdk

interface SdkMarker {
    object Empty : SdkMarker
}
