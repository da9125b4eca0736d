/*
 * A settings holder typed to SyncConfig that adds no members of its own.
 */
package com.zalrobex.weplansdk

interface AppUsageSnapshotSource: SettingsHolder2<SyncConfig>
