/*
 * Sends a Message through a Messenger without letting an exception escape. Each caught exception
 * type gets its own log line before the function returns null, so callers test for null instead of
 * catching.
 */
package com.zalrobex.weplansdk

import android.os.DeadObjectException
import android.os.Message
import android.os.Messenger
import android.os.RemoteException

import com.zalrobex.utils.logger.Logger

import java.lang.reflect.InvocationTargetException

/**
 * Sends the message, logging any failure. Returns null when sending failed.
 */
fun Messenger.sendMessageSafely(message: Message): Unit? {
    return try {
        this.send(message)
    } catch (e: RuntimeException) {
        Logger.Log.error(e, "runEx sending message to host app. Proccess is dead?")
        null
    } catch (e: InvocationTargetException) {
        Logger.Log.error(e, "invEx sending message to host app. Proccess is dead?")
        null
    } catch (e: DeadObjectException) {
        Logger.Log.error(e, "deadEx sending message to host app. Proccess is dead?")
        null
    } catch (e: RemoteException) {
        Logger.Log.error(e, "remEx sending message to host app. Proccess is dead?")
        null
    } catch (e: Exception) {
        Logger.Log.error(e, "ex sending message to host app. Proccess is dead?")
        null
    }
}
