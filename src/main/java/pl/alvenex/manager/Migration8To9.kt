/*
 * Room migration from version 8 to 9 adding two non-null integer columns, tempReport and
 * updatedAt, to Report.
 */
package pl.alvenex.manager

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration8To9 : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // A NOT NULL column added to a table that already has rows needs a DEFAULT; existing rows
        // get 0 here.
        database.execSQL("ALTER TABLE Report ADD COLUMN tempReport INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE Report ADD COLUMN updatedAt INTEGER NOT NULL DEFAULT 0")
    }
}
