/*
 * Reads one numeric counter from a network interface's sysfs statistics file. It returns 0 when
 * the file can't be read or is empty.
 */
package com.zalrobex.weplansdk

import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException

object NetworkStatsReader {
    /**
     * Synchronized on the object, so concurrent callers read one file at a time.
     */
    @Synchronized
    fun readStatistic(interfaceName: String, file: String): Long {
        val statisticFile = File("/sys/class/net/$interfaceName/statistics/$file")

        var result = 0L
        try {
            val reader = BufferedReader(FileReader(statisticFile))
            val input = reader.readLine()?.let { java.lang.Long.valueOf(it) } ?: 0L
            reader.close()

            result = input
        } catch (e: IOException) {
            return result
        }

        return result
    }

}
