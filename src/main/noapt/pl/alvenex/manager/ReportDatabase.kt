package pl.alvenex.manager

import androidx.room.Database
import androidx.room.RoomDatabase
import pl.alvenex.model.PointsPack
import pl.alvenex.model.Report
import pl.alvenex.model.ReportDao
import pl.alvenex.model.ReportPhoto

/**
 * Version 10 is where Migration3To4..Migration9To10 lead. Kept out of Room's processor: its
 * ReportDatabase_Impl and model/ReportDao_Impl are kept sources.
 */
@Database(entities = [Report::class, ReportPhoto::class, PointsPack::class], version = 10)
abstract class ReportDatabase : RoomDatabase() {
    abstract fun reportDao(): ReportDao
}
