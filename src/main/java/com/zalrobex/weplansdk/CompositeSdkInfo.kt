/*
 * Wraps a payload of type DATA together with five info sources. Kotlin delegation exposes every
 * member of those five interfaces, so one object answers for all of them.
 */
package com.zalrobex.weplansdk

internal class CompositeSdkInfo<DATA:SdkInfo2>(
    val data: DATA,
    private val sdkInfo: SdkClientInfo,
    private val syncInfo: NetworkInfoSnapshot,
    private val networkInfo: NetworkOperatorInfo,
    private val deviceInfo: DeviceInfoReader,
    private val appHostInfo: AppPackageInfo
): SdkClientInfo by sdkInfo,
    NetworkInfoSnapshot by syncInfo,
    NetworkOperatorInfo by networkInfo,
    DeviceInfoReader by deviceInfo,
    AppPackageInfo by appHostInfo
