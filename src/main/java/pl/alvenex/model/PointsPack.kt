/*
 * Room entity that kotlinx.serialization can also turn into JSON; toString returns only the name.
 */
package pl.alvenex.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Serializable
@Entity
data class PointsPack(
                      @PrimaryKey(autoGenerate = true) var id: Long,
                      var name: String,
                      val carType: Int,
                      var data: String? = null,
                      var type: String? = null) {
    override fun toString(): String {
        return name
    }

    /**
     * Each call sets type to "Android" on this instance before encoding, so the JSON carries that
     * type.
     */
    fun getAllData(): String {
        type = "Android"
        return Json.encodeToString(this)
    }
}
