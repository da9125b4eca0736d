package com.zalrobex.weplansdk

import java.io.File

/**
 * The CPU cores and their frequencies (kHz) as the kernel exposes them under
 * /sys/devices/system/cpu. Each core's status is its zero-based index; a value that cannot be read
 * is 0. No temperature is read, so nullableValue stays null.
 */
internal class CpuSource : CountedList<LevelRange> {

    override val nullableValue: Int
        get() = Runtime.getRuntime().availableProcessors()

    override val minValue: List<LevelRange>
        get() = (0 until nullableValue).map { CpuCore(it) }

    private class CpuCore(index: Int) : LevelRange {
        private val folder = "/sys/devices/system/cpu/cpu$index/cpufreq/"

        override val nullableValue: Int? = null
        override val minValue: Int = read("cpuinfo_min_freq")
        override val maxValue: Int = read("cpuinfo_max_freq")
        override val currentValue: Int = read("scaling_cur_freq")
        override val status: Int = index

        private fun read(name: String): Int = try {
            File(folder + name).readText().trim().toInt()
        } catch (e: Exception) {
            0
        }

        override fun toString(): String = "Core $status: $currentValue kHz ($minValue-$maxValue)"
    }
}
