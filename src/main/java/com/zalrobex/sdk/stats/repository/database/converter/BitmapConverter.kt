/*
 * Stores bitmaps as text. Writing compresses the bitmap to PNG and Base64-encodes the bytes;
 * reading decodes the Base64 and rebuilds a Bitmap. A null value stays null in both directions.
 */
package com.zalrobex.sdk.stats.repository.database.converter

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64

import androidx.room.TypeConverter

import java.io.ByteArrayOutputStream

class BitmapConverter {

    @TypeConverter
    fun from(data: Bitmap?): String? = data?.toBase64()

    @TypeConverter
    fun to(bas64: String?): Bitmap? = bas64?.toBitmap()

    private fun Bitmap.toBase64(): String {
        val baos = ByteArrayOutputStream()
        // PNG is lossless and ignores the quality value of 100.
        compress(Bitmap.CompressFormat.PNG, 100, baos)
        val byteArray: ByteArray = baos.toByteArray()
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }

    private fun String.toBitmap(): Bitmap {
        val decodedString: ByteArray = Base64.decode(this, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(decodedString, 0, decodedString.size)
    }
}
