/*
 * Defines the SDK's errors as a sealed hierarchy of runtime exceptions and converts between those
 * errors and integer codes. toCode maps an error to its ErrorType value, fromCode turns a code
 * back into an error, and toWeplanSdkException bundles code and message for callers. Fixed errors
 * are singletons, while NotAuthorizedError and PermissionError are open bases that the more
 * specific singletons extend, which is why branch order matters when codes are derived.
 */
package com.zalrobex.weplansdk

import com.zalrobex.sdk.core.permissions.model.SdkPermission
import com.zalrobex.weplansdk.init.WeplanSdkException

/**
 * Only the message reaches RuntimeException; each case gives either a fixed text or one built from
 * a permission.
 */
sealed class ErrorCodes(message: String, tr: Throwable? = null): RuntimeException(message) {

    internal object UnknownError: ErrorCodes("Unknown")
    internal open class NotAuthorizedError(message: String): ErrorCodes(message)
    /**
     * The message comes from the permission's value, so every permission error reads as that value
     * followed by " not granted".
     */
    internal open class PermissionError(val sdkPermission: SdkPermission): ErrorCodes("${sdkPermission.value} not granted")
    internal object CoarseLocationPermissionError: PermissionError(SdkPermission.ACCESS_COARSE_LOCATION)
    internal object FineLocationPermissionError: PermissionError(SdkPermission.ACCESS_FINE_LOCATION)
    internal object BackgroundLocationPermissionError: PermissionError(SdkPermission.ACCESS_BACKGROUND_LOCATION)
    internal object InvalidApiCredentialError: NotAuthorizedError("Invalid ClientId/ClientSecret")
    internal object SdkRegisterError: ErrorCodes("Error registering user. Please try again later")
    internal object BackgroundLimitError: ErrorCodes("TargetSdk not compatible in current Device Os version. Will be available in future sdk versions")
    internal object NotificationPermissionError: PermissionError(SdkPermission.NOTIFICATION)
    internal object UsageStatsPermissionError: PermissionError(SdkPermission.USAGE_STATS)
    internal object OsVersionNotSupportedError: ErrorCodes("OS Version not supported")
    internal object MissingNotificationRequirementError: ErrorCodes("SdkNotificationType not selected before enable()")
    internal object CountryNotEnabledError: ErrorCodes("Current Country not enabled")

    /**
     * Recomputed through toCode on every read rather than stored.
     */
    internal val code: Int
        get() = toCode(this)

    /**
     * Pairs the numeric code with this error's message in the exception type exposed by the init
     * package.
     */
    internal fun toWeplanSdkException(): WeplanSdkException {
        return WeplanSdkException(code, message)
    }

    internal companion object {
        /**
         * Decodes through ErrorType.fromValue, so an unrecognized value such as 99 becomes Unknown
         * and returns UnknownError.
         */
        fun fromCode(value: Int): ErrorCodes {
            return when (ErrorType.fromValue(value)) {
                // Codes 0 and 2 both decode to UnknownError.
                ErrorType.Unknown, ErrorType.PermissionNotAvailable -> UnknownError
                ErrorType.NotAuthorized -> NotAuthorizedError("Not authorized")
                ErrorType.CoarseLocationPermissionNotAvailable -> PermissionError(SdkPermission.ACCESS_COARSE_LOCATION)
                ErrorType.FineLocationPermissionNotAvailable -> PermissionError(SdkPermission.ACCESS_FINE_LOCATION)
                ErrorType.BackgroundLocationPermissionNotAvailable -> PermissionError(SdkPermission.ACCESS_BACKGROUND_LOCATION)
                ErrorType.Notification -> NotificationPermissionError
                ErrorType.UsageStats -> UsageStatsPermissionError
                ErrorType.InvalidApiCredential -> InvalidApiCredentialError
                ErrorType.SdkRegisterError -> SdkRegisterError
                ErrorType.BackgroundLimitError -> BackgroundLimitError
                ErrorType.OSVersionNotSupported -> OsVersionNotSupportedError
                ErrorType.MissingNotificationRequirement -> MissingNotificationRequirementError
                ErrorType.CountryNotEnabled -> CountryNotEnabledError
            }
        }

        /**
         * The when is exhaustive over the sealed hierarchy, so every new subclass needs a branch
         * here. Example: InvalidApiCredentialError is also a NotAuthorizedError; because its
         * branch comes first it yields 6, whereas reaching the NotAuthorizedError branch would
         * yield 1.
         */
        fun toCode(sdkException: ErrorCodes): Int {
            // Specific errors are checked before their more general parent types
            val exception = when (sdkException) {
                is InvalidApiCredentialError -> ErrorType.InvalidApiCredential
                is CoarseLocationPermissionError -> ErrorType.CoarseLocationPermissionNotAvailable
                is FineLocationPermissionError -> ErrorType.FineLocationPermissionNotAvailable
                is BackgroundLocationPermissionError -> ErrorType.BackgroundLocationPermissionNotAvailable
                is SdkRegisterError -> ErrorType.SdkRegisterError
                is BackgroundLimitError -> ErrorType.BackgroundLimitError
                is NotificationPermissionError -> ErrorType.Notification
                is UsageStatsPermissionError -> ErrorType.UsageStats
                is OsVersionNotSupportedError -> ErrorType.OSVersionNotSupported
                is MissingNotificationRequirementError -> ErrorType.MissingNotificationRequirement
                is CountryNotEnabledError -> ErrorType.CountryNotEnabled
                is NotAuthorizedError -> ErrorType.NotAuthorized
                is PermissionError -> ErrorType.PermissionNotAvailable
                is UnknownError -> ErrorType.Unknown
            }
            return exception.value
        }

        /**
         * These numbers are the codes seen outside through WeplanSdkException, and they must stay
         * unique because fromValue returns the first match.
         */
        private enum class ErrorType(val value: Int) {
            Unknown(0),
            NotAuthorized(1),
            PermissionNotAvailable(2),
            CoarseLocationPermissionNotAvailable(3),
            FineLocationPermissionNotAvailable(4),
            BackgroundLocationPermissionNotAvailable(5),
            InvalidApiCredential(6),
            SdkRegisterError(7),
            BackgroundLimitError(8),
            Notification(9),
            UsageStats(10),
            OSVersionNotSupported(11),
            MissingNotificationRequirement(12),
            CountryNotEnabled(13);

            companion object {
                /**
                 * Unmatched values fall back to Unknown, which is code 0.
                 */
                fun fromValue(value: Int) = values().firstOrNull { it.value == value } ?: Unknown
            }
        }
    }
}
