/*
 * Represents an app package change as one subclass per AppState. create picks the subclass
 * matching the given state, and each subclass fixes its state in the base constructor, so
 * packageName and appState always agree.
 */
package com.zalrobex.weplansdk

sealed class AppPackageEvent(
    val packageName: String,
    val appState: AppState
) {
    companion object {
        fun create(appState: AppState, packageName: String): AppPackageEvent {
            return when (appState) {
                AppState.Unknown -> UnknownPackageEvent(packageName)
                AppState.Remove -> RemovePackageEvent(packageName)
                AppState.Install -> InstallPackageEvent(packageName)
                AppState.Update -> UpdatePackageEvent(packageName)
            }
        }
    }

    class UnknownPackageEvent(packageName: String) : AppPackageEvent(packageName, AppState.Unknown)
    class RemovePackageEvent(packageName: String) : AppPackageEvent(packageName, AppState.Remove)
    class InstallPackageEvent(packageName: String) : AppPackageEvent(packageName, AppState.Install)
    class UpdatePackageEvent(packageName: String) : AppPackageEvent(packageName, AppState.Update)

    /**
     * Builds the text from the package name and the state's readableName, the same way for every
     * subclass.
     */
    override fun toString(): String {
        return "App $packageName has been ${appState.readableName}"
    }
}
