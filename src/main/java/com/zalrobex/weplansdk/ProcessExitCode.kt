/*
 * Models a process exit value as fixed singletons for 0, 2 and null, with CustomExitCode wrapping
 * any other value. toString gives only the subclass name, so a custom code prints without its
 * number.
 */
package com.zalrobex.weplansdk

sealed class ProcessExitCode(
    private val exitCode: Int?
) {

    companion object Factory {
        /**
         * Each branch compares against a singleton's code. So null yields UnknownExitCode, 2
         * yields FailureExitCode, and 5 yields a new CustomExitCode(5).
         */
        fun fromExitCode(exitValue: Int?) =
            when (exitValue) {
                SuccessExitCode.getExitCode() -> SuccessExitCode
                FailureExitCode.getExitCode() -> FailureExitCode
                UnknownExitCode.getExitCode() -> UnknownExitCode
                else -> CustomExitCode(exitValue)
            }
    }

    object UnknownExitCode: ProcessExitCode(null)
    object SuccessExitCode: ProcessExitCode(0)
    object FailureExitCode: ProcessExitCode(2)
    class CustomExitCode(exitValue: Int?): ProcessExitCode(exitValue)

    override fun toString(): String {
        return this::class.java.simpleName
    }

    fun getExitCode(): Int? {
        return exitCode
    }
}
