/*
 * Room migration from version 6 to 7 that adds a nullable text column allFields to Report.
 */
package pl.alvenex.manager

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration6To7 : Migration(6, 7) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE Report ADD COLUMN allFields text")
    }
}
