/*
 * Room data-access interface for the Item table, used by ItemManager to list, upsert and delete
 * items.
 */
package pl.alvenex.manager

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import pl.alvenex.model.Item

@Dao
interface ItemDao {
    /**
     * Returns items sorted by their position column.
     */
    @Query("SELECT * FROM Item ORDER BY position")
    fun getItems(): List<Item>

    /**
     * With REPLACE, an Item whose primary key already exists overwrites that row; the returned
     * Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertItem(item: Item): Long

    @Delete
    fun deleteItem(item: Item)

    @Query("DELETE FROM Item")
    fun deleteItems()
}
