/*
 * A settings holder typed to OldDataPolicy, with no members of its own.
 */
package com.zalrobex.weplansdk

interface ResultRepository: SettingsHolder2<OldDataPolicy>
