/*
 * Room entity for a named, positioned item; an id of 0 lets Room generate the key on insert.
 */
package pl.alvenex.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity
data class Item(@PrimaryKey(autoGenerate = true) var id: Long = 0,
                val name: String,
                val position: Int,
                val removable: Boolean = false,
                val type: Int = 0)
