/*
 * Room migration from version 9 to 10 that widens Report with many columns and creates the
 * PointsPack and ReportPhoto tables. Every NOT NULL column carries a DEFAULT, so rows already in
 * Report receive a value, while the text columns are nullable and start as NULL. The statements
 * run in order inside this single migrate call.
 */
package pl.alvenex.manager

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

class Migration9To10 : Migration(9, 10) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Existing reports get -1 in sapl and saplPlace, and 0 in saplValue and measurementUnit.
        database.execSQL("ALTER TABLE Report ADD COLUMN sapl INTEGER NOT NULL DEFAULT -1")
        database.execSQL("ALTER TABLE Report ADD COLUMN saplValue REAL NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE Report ADD COLUMN saplPlace INTEGER NOT NULL DEFAULT -1")
        database.execSQL("ALTER TABLE Report ADD COLUMN measurementUnit INTEGER NOT NULL DEFAULT 0")

        // Reports created before this migration read reportVersion 0.
        database.execSQL("ALTER TABLE Report ADD COLUMN reportVersion INTEGER NOT NULL DEFAULT 0")

        // Existing reports get 1 in all six module columns.
        database.execSQL("ALTER TABLE Report ADD COLUMN moduleInfo INTEGER NOT NULL DEFAULT 1")
        database.execSQL("ALTER TABLE Report ADD COLUMN modulePhotos INTEGER NOT NULL DEFAULT 1")
        database.execSQL("ALTER TABLE Report ADD COLUMN moduleOutside INTEGER NOT NULL DEFAULT 1")
        database.execSQL("ALTER TABLE Report ADD COLUMN moduleInside INTEGER NOT NULL DEFAULT 1")
        database.execSQL("ALTER TABLE Report ADD COLUMN moduleTires INTEGER NOT NULL DEFAULT 1")
        database.execSQL("ALTER TABLE Report ADD COLUMN moduleComment INTEGER NOT NULL DEFAULT 1")

        // Nullable text columns named after data, dataValues, interpretations, colors, timestamps,
        // types and checked, with an Inside suffix.
        database.execSQL("ALTER TABLE Report ADD COLUMN dataInside text")
        database.execSQL("ALTER TABLE Report ADD COLUMN dataValuesInside text")
        database.execSQL("ALTER TABLE Report ADD COLUMN interpretationsInside text")
        database.execSQL("ALTER TABLE Report ADD COLUMN colorsInside text")
        database.execSQL("ALTER TABLE Report ADD COLUMN timestampsInside text")
        database.execSQL("ALTER TABLE Report ADD COLUMN typesInside text")
        database.execSQL("ALTER TABLE Report ADD COLUMN checkedInside text")

        // Nullable TEXT columns; existing rows hold NULL until written.
        database.execSQL("ALTER TABLE Report ADD COLUMN pointsPack TEXT")
        database.execSQL("ALTER TABLE Report ADD COLUMN pointsPackInside TEXT")
        database.execSQL("ALTER TABLE Report ADD COLUMN tires TEXT")

        // Mode and value pairs for outside and inside, each defaulting to 0 on existing rows.
        database.execSQL("ALTER TABLE Report ADD COLUMN saplModeOutside INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE Report ADD COLUMN saplValueOutside REAL NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE Report ADD COLUMN saplModeInside INTEGER NOT NULL DEFAULT 0")
        database.execSQL("ALTER TABLE Report ADD COLUMN saplValueInside REAL NOT NULL DEFAULT 0")

        // IF NOT EXISTS lets this run without error when the table is already present;
        // AUTOINCREMENT assigns the ids, and name and carType are required.
        database.execSQL("CREATE TABLE IF NOT EXISTS PointsPack (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT NOT NULL, carType INTEGER NOT NULL, data TEXT, type TEXT)")
        // Each ReportPhoto row ties a fileName and comment, both required, to a report through
        // reportId, with no foreign key declared.
        database.execSQL("CREATE TABLE IF NOT EXISTS 'ReportPhoto' ('photoId' INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, 'reportId' INTEGER NOT NULL, 'fileName' TEXT NOT NULL, 'comment' TEXT NOT NULL)")
    }
}
