/*
 * Room migration from version 5 to 6 that adds a nullable text column comment to Report.
 */
package pl.alvenex.manager

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration5To6 : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE Report ADD COLUMN comment text")
    }
}
