/*
 * Shared insert, update and delete for a DAO's row type. Insert aborts on a key conflict and
 * returns the new rowid.
 */
package com.zalrobex.mycoverage.data.repository.database.room.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

interface BasicDao<ROW> {

    @Insert(onConflict = OnConflictStrategy.ABORT)
    fun insert(row: ROW): Long

    @Update
    fun update(row: ROW): Int

    @Delete
    fun delete(row: ROW)
}
