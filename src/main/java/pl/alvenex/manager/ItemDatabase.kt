/*
 * Room database at schema version 3 whose only entity is Item, reached through ItemDao.
 */
package pl.alvenex.manager

import androidx.room.Database
import androidx.room.RoomDatabase
import pl.alvenex.model.Item

@Database(entities = [Item::class], version = 3)
abstract class ItemDatabase : RoomDatabase() {
    abstract fun itemDao(): ItemDao
}
