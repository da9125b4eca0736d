/*
 * Answers API-level questions by comparing Build.VERSION.SDK_INT with version codes, and formats
 * the release string for display. Most checks are at-least comparisons; isJellyBeanMR2 and
 * isKitkat match one level exactly.
 */
package com.zalrobex.mycoverage.commons

import android.os.Build

object OSVersionUtils {

    fun isGreaterOrEqualThanJellyBean(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN

    fun isGreaterOrEqualThanJellyBeanMR1(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1

    fun isJellyBeanMR2(): Boolean = Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2

    fun isGreaterOrEqualThanJellyBeanMR2(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2

    fun isKitkat(): Boolean {
        return Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT
    }

    fun isGreaterOrEqualThanKitkat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT

    fun isGreaterOrEqualThanLollipop(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP

    fun isGreaterOrEqualThanLollipopMR1(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1

    fun isGreaterOrEqualThanMarshmallow(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M

    fun isGreaterOrEqualThanNougat(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N

    fun isGreaterOrEqualThanNougatPlusPlus(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1

    fun isGreaterOrEqualThanOreo(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O

    fun isGreaterOrEqualThanOreoMR1(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1

    fun isGreaterOrEqualThanPie(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P

    fun isGreaterOrEqualThanQ(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q

    fun isGreaterOrEqualThanR(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    
    /**
     * Also true on a pre-release build whose codename is S, even while SDK_INT is still below 31.
     */
    fun isGreaterOrEqualThanS(): Boolean = Build.VERSION.SDK_INT >= 31 || Build.VERSION.CODENAME == "S"

    fun isGreaterOrEqualThanT(): Boolean = Build.VERSION.SDK_INT >= 33

    fun isGreaterOrEqualThanU(): Boolean = Build.VERSION.SDK_INT >= 34

    /**
     * RELEASE is usually numeric, such as "11", and passes through unchanged because upper-casing
     * a digit leaves it as is.
     */
    fun getAndroidVersion(): String = capitalize(Build.VERSION.RELEASE)

    private fun capitalize(s: String?): String {
        // Null or empty input yields an empty string rather than throwing on s[0].
        if (s == null || s.isEmpty()) {
            return ""
        }
        val first = s[0]
        // Only the first character is touched: "s" becomes "S", while "Abc" is returned as the
        // same string.
        return if (Character.isUpperCase(first)) {
            s
        } else {
            "${Character.toUpperCase(first)}${s.substring(1)}"
        }
    }
}
