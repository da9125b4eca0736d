/*
 * Lists sensor kinds with their numeric type code and type string, and looks them up by either
 * one, falling back to UNKNOWN when nothing matches. Each lookup scans the entries in declaration
 * order and returns the first hit.
 */
package com.zalrobex.weplansdk

// enum class of sensor values
enum class SensorType(
    val value: Int,
    val readableName: String,
    val simpleName: String = readableName
        .removePrefix("android.sensor.")
        .replace("_", " ")
        .capitalize()
) {

    /**
     * Its simpleName stays "Unknown", since it has no prefix or underscore to change.
     */
    UNKNOWN(-1, "Unknown"),

    //All sensors type (using the general names)
    ACCELEROMETER(1, "android.sensor.accelerometer"),
    /**
     * Example of the derived simpleName: "android.sensor.accelerometer_uncalibrated" loses its
     * prefix, its underscore becomes a space and its first letter is capitalized, giving
     * "Accelerometer uncalibrated".
     */
    ACCELEROMETER_UNCALIBRATED(35, "android.sensor.accelerometer_uncalibrated"),
    AMBIENT_TEMPERATURE(13, "android.sensor.ambient_temperature"),
    GAME_ROTATION_VECTOR(15, "android.sensor.game_rotation_vector"),
    GEOMAGNETIC_ROTATION_VECTOR(20, "android.sensor.geomagnetic_rotation_vector"),
    GRAVITY(9, "android.sensor.gravity"),
    GYROSCOPE(4, "android.sensor.gyroscope"),
    GYROSCOPE_UNCALIBRATED(16, "android.sensor.gyroscope_uncalibrated"),
    HEART_BEAT(31, "android.sensor.heart_beat"),
    HEART_RATE(21, "android.sensor.heart_rate"),
    LIGHT(5, "android.sensor.light"),
    LINEAR_ACCELERATION(10, "android.sensor.linear_acceleration"),
    LOW_LATENCY_OFFBODY_DETECT(34, "android.sensor.low_latency_offbody_detect"),
    MAGNETIC_FIELD(2, "android.sensor.magnetic_field"),
    MAGNETIC_FIELD_UNCALIBRATED(14, "android.sensor.magnetic_field_uncalibrated"),
    MOTION_DETECT(30, "android.sensor.motion_detect"),
    POSE_6DOF(28, "android.sensor.pose_6dof"),
    PRESSURE(6, "android.sensor.pressure"),
    PROXIMITY(8, "android.sensor.proximity"),
    RELATIVE_HUMIDITY(12, "android.sensor.relative_humidity"),
    ROTATION_VECTOR(11, "android.sensor.rotation_vector"),
    SIGNIFICANT_MOTION(17, "android.sensor.significant_motion"),
    STATIONARY_DETECT(29, "android.sensor.stationary_detect"),
    STEP_COUNTER(19, "android.sensor.step_counter"),
    STEP_DETECTOR(18, "android.sensor.step_detector"),


    /**
     * Shares code 13 and its type string with AMBIENT_TEMPERATURE, which is declared earlier, so
     * fromValue(13) and fromTypeName both return AMBIENT_TEMPERATURE, never this entry.
     */
    TEMPERATURE(13, "android.sensor.ambient_temperature"),
    ORIENTATION(3, "android.sensor.orientation"),

    //Private sensor base
    PRIVATE_BASE(65536, "private_base");

    companion object {
        fun fromValue(value: Int): SensorType = values().firstOrNull { it.value == value } ?: UNKNOWN
        /**
         * Matches readableName exactly, so a simple name such as "Gravity" gives UNKNOWN.
         */
        fun fromTypeName(typeName: String) : SensorType = values().firstOrNull { it.readableName == typeName } ?: UNKNOWN
    }
}
