/*
 * Stores an app-supplied user id and builds an identity string from the encoded current SDK
 * subscription plus that id, joined with a colon only when the id is non-empty.
 */
package com.zalrobex.weplansdk

import android.content.Context
import java.util.UUID

object SdkInfoProvider {
    /**
     * setUserId and getUserIdentity both reach the user id store through this SourceFactory call.
     */
    fun Context.getRepository(): UserIdentityProvider {
        return SourceFactory.createSource(this)
    }

    fun setUserId(context: Context, appUserId: String) {
        context.getRepository().setUserId(appUserId)
    }

    fun setUserIdFromUuid(context: Context, appUserId: UUID) {
        setUserId(context, appUserId.toString())
    }

    fun getUserIdentity(context: Context): String {
        val sdkSubscription = context.getSdkRepository()
            .getSdkAccount()
            .currentSubscription
        val appUserId = context.getRepository().getUserId()
        // The subscription is passed through AccountExtraDataCodec.encrypt before it is joined.
        val sdkSubscriptionString = AccountExtraDataCodec().encrypt(sdkSubscription)

        return if (appUserId.isNotEmpty()) "$sdkSubscriptionString:$appUserId" else sdkSubscriptionString
    }
}
