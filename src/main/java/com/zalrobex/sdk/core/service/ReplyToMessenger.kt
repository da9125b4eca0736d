/*
 * Adapts a Messenger into a (Message) -> Unit callback that hands each message to
 * sendMessageSafely.
 */
package com.zalrobex.sdk.core.service

import android.os.Message
import android.os.Messenger
import com.zalrobex.weplansdk.sendMessageSafely

class ReplyToMessenger(private val messenger: Messenger) : (Message) -> Unit {
    override fun invoke(message: Message) { messenger.sendMessageSafely(message) }
}
