package com.zalrobex.mycoverage.data.repository.database.room.migration

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * Room runs this only when opening a database at version 2 while the schema is at version 3. Any
 * other upgrade path needs its own Migration.
 */
object AnkoToRoomMigration : Migration(2,3){

    /**
     * Each table is rebuilt instead of altered because SQLite cannot change column constraints in
     * place. SELECT * copies by position, so the old tables must have exactly these columns in
     * this order. A null in any NOT NULL column aborts the migration.
     */
    override fun migrate(database: SupportSQLiteDatabase) {

        //Coverage-table Migrating
        //1. Remember the old table and give it a _temp suffix
        database.execSQL("ALTER TABLE `Coverage` RENAME TO `Coverage_temp`")
        //2. Create the new table
        database.execSQL("CREATE TABLE IF NOT EXISTS `Coverage` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `coverage` INTEGER NOT NULL, `connection` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `datetime` INTEGER NOT NULL)")
        //3. Copy old data over to the new table
        database.execSQL("INSERT INTO `Coverage` SELECT * FROM `Coverage_temp`")
        //4. Remove the old table
        database.execSQL("DROP TABLE `Coverage_temp`")


        //CoverageLocation-table Migrating
        //1. Remember the old table and give it a _temp suffix
        database.execSQL("ALTER TABLE `CoverageLocation` RENAME TO `CoverageLocation_temp`")
        //2. Create the new table
        database.execSQL("CREATE TABLE IF NOT EXISTS `CoverageLocation` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT, `idCoverage` INTEGER NOT NULL, `coverageLatitude` REAL NOT NULL, `coverageLongitude` REAL NOT NULL, `coverageLocality` TEXT NOT NULL, `datetime` INTEGER NOT NULL)")
        //3. Copy old data over to the new table
        database.execSQL("INSERT INTO `CoverageLocation` SELECT * FROM `CoverageLocation_temp`")
        //4. Remove the old table
        database.execSQL("DROP TABLE `CoverageLocation_temp`")
    }


}
