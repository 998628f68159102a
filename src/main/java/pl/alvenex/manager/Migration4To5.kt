/*
 * Room migration from version 4 to 5 that adds a nullable text column extraFields to Report.
 */
package pl.alvenex.manager

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration4To5 : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE Report ADD COLUMN extraFields text")
    }
}
