/*
 * Copies a database file bundled in the app's assets into the app's database directory, returning
 * true on success and false instead of throwing.
 */
package com.zalrobex.sdk.stats.repository

import android.content.Context

import com.zalrobex.utils.logger.Logger

import java.io.File
import java.io.FileOutputStream

internal object DatabaseUtils {

    fun copyDataBaseFromAsset(
        context: Context?,
        database: File,
        databaseName: String
    ): Boolean {
        // A null context yields false before any file is touched.
        if (context == null) return false
        try {
            database.parentFile.mkdirs()
            database.createNewFile()
            val inputStream = context.applicationContext.assets.open(databaseName)
            val outFileName = context.getDatabasePath(databaseName).absolutePath
            val myOutput = FileOutputStream(outFileName)
            val buffer = ByteArray(1024)
            var length = inputStream.read(buffer)
            // read returns -1 at the end of the stream, which stops the loop; each pass moves at
            // most 1024 bytes.
            while (length > 0) {
                myOutput.write(buffer, 0, length)
                length = inputStream.read(buffer)
            }

            myOutput.flush()
            myOutput.close()
            inputStream.close()
            return true
        } catch (ex: Exception) {
            Logger.Log.error(ex, "Error on copyDataBaseFromAsset")
            return false
        }
    }
}
