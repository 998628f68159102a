/*
 * Room migration from schema version 3 to 4 that adds the nullable text columns unitOfMeasure and
 * data to Report.
 */
package pl.alvenex.manager

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration3To4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE Report ADD COLUMN unitOfMeasure text")
        database.execSQL("ALTER TABLE Report ADD COLUMN data text")
    }
}
