package com.zalrobex.weplansdk

/**
 * The running processes of the host app; the SDK process is the one flagged enabled, the app's
 * main process the one whose name has no sub-process suffix.
 */
interface ProcessStatusSource {

    val processInfoList: List<ProcessInfo>

    fun getSdkProcessInfo(): ProcessInfo? = processInfoList.firstOrNull { it.isEnabled }

    fun getAppProcessInfo(): ProcessInfo? = processInfoList.firstOrNull { it.isValidName }

    /**
     * First state: the app's main process, second state: the SDK process; UNKNOWN where absent.
     */
    fun getProcessStatusInfo(): ProcessStatusInfo {
        val appState = getAppProcessInfo()?.networkType ?: ProcessImportance.UNKNOWN
        val sdkState = getSdkProcessInfo()?.networkType ?: ProcessImportance.UNKNOWN
        return object : ProcessStatusInfo {
            override val firstState: ProcessImportance = appState
            override val secondState: ProcessImportance = sdkState
        }
    }
}
