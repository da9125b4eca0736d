/*
 * Converts strings to and from Base64 through Android's Base64 with DEFAULT flags, using UTF-8
 * bytes; a null input, or any exception while converting, yields null.
 */
package com.zalrobex.weplansdk

import android.util.Base64

class Base64StringCodec : Codec<String?, String?> {

    override fun encrypt(original: String?): String? {
        return try {
            original?.toByteArray()?.let {
                String(Base64.encode(it, Base64.DEFAULT))
            }
        } catch (e: Exception) { null }
    }

    override fun decrypt(encrypted: String?): String? {
        return try {
            encrypted?.let {
                String(Base64.decode(it, Base64.DEFAULT))
            }
        } catch (e: Exception) { null }
    }
}
