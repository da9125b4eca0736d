/*
 * Fixed SDK-side errors exposed as DeviceInfo, each mapping to a single NetworkErrorCode.
 */
package com.zalrobex.weplansdk

internal sealed class SdkError(private val code: NetworkErrorCode) : DeviceInfo {

    /**
     * Always null, because these errors are never tied to an identifier.
     */
    override val identifier: String? = null
    override val status: NetworkErrorCode
        get() = code

    object SerializationError : SdkError(
        code = NetworkErrorCode.JSON_SERIALIZATION_ERROR
    )

    object TimeoutError: SdkError(
        code = NetworkErrorCode.SDK_TIMEOUT
    )
}
