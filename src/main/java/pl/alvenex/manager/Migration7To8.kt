/*
 * Room migration from version 7 to 8 that adds eight nullable text columns to the Report table.
 */
package pl.alvenex.manager

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration7To8 : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // SQLite's ALTER TABLE adds one column per statement, so each column gets its own call;
        // existing rows read NULL in every new column.
        database.execSQL("ALTER TABLE Report ADD COLUMN dataValues text")
        database.execSQL("ALTER TABLE Report ADD COLUMN interpretations text")
        database.execSQL("ALTER TABLE Report ADD COLUMN colors text")
        database.execSQL("ALTER TABLE Report ADD COLUMN timestamps text")
        database.execSQL("ALTER TABLE Report ADD COLUMN types text")
        database.execSQL("ALTER TABLE Report ADD COLUMN checked text")
        database.execSQL("ALTER TABLE Report ADD COLUMN serialNumberName text")
        database.execSQL("ALTER TABLE Report ADD COLUMN typeId text")
    }
}
