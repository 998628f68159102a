/*
 * Room entity tying a photo file name and comment to a report id; it also implements
 * java.io.Serializable.
 */
package pl.alvenex.model

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

@Entity
data class ReportPhoto(@PrimaryKey(autoGenerate = true) val photoId: Long,
                       var reportId: Long,
                       var fileName: String,
                       var comment: String) : Serializable
