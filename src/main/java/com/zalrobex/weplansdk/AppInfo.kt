/*
 * Describes an installed app by uid, category, name and package, and orders apps by name through a
 * default-locale collator at primary strength, so differences of case and accents are ignored.
 * Categories map to integer codes, and a fixed singleton stands for global tethering traffic.
 */
package com.zalrobex.weplansdk

import java.text.Collator
import java.util.Comparator

interface AppInfo: Comparator<AppInfo> {
    val uid: Int
    val category: AppCategory
    val appName: String
    val packageName: String

    override fun compare(lhs: AppInfo, rhs: AppInfo): Int {
        // A collator is obtained on each call, and PRIMARY strength makes "app" and "App" compare
        // equal (0).
        val collator: Collator = Collator.getInstance()
        collator.strength = Collator.PRIMARY
        return collator.compare(lhs.appName, rhs.appName)
    }

    enum class AppCategory(val code: Int) {
        UNKNOWN(-1),
        USER(1),
        PREINSTALLED(2),
        SYSTEM_SHELL(3),
        SYSTEM_RESERVED(4);

        companion object {
            /**
             * Unrecognised codes fall back to UNKNOWN, so fromCode(7) gives UNKNOWN.
             */
            fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN

            val values: List<AppCategory> by lazy { AppCategory.values().toList() }
        }
    }

    object TetheringGlobalAppInfo: AppInfo {

        override val uid: Int
            get() = TetheringType.GLOBAL.uid

        override val category: AppCategory
            get() = AppCategory.USER

        override val appName: String
            get() = "Tethering Global"

        override val packageName: String
            get() = "com.tethering.global"
    }

}
