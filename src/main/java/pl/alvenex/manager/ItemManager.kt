/*
 * Wraps ItemDatabase in blocking calls: the constructor builds the database file named items, and
 * each method forwards to ItemDao.
 */
package pl.alvenex.manager

import android.content.Context
import androidx.room.Room
import pl.alvenex.model.Item

class ItemManager(context: Context) {
    var itemDatabase: ItemDatabase? = null

    init {
        itemDatabase = Room.databaseBuilder(context, ItemDatabase::class.java, "items")
            .fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .build()
    }

    fun getItems(): ArrayList<Item> {
        return itemDatabase?.itemDao()?.getItems() as ArrayList<Item>
    }

    /**
     * Returns the inserted row id, or null when itemDatabase is null.
     */
    fun addItem(item: Item): Long? {
        return itemDatabase?.itemDao()?.insertItem(item)
    }

    fun deleteItem(item: Item) {
        itemDatabase?.itemDao()?.deleteItem(item)
    }

    fun deleteAll() {
        itemDatabase?.itemDao()?.deleteItems()
    }

}
