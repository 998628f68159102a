/*
 * Room relation that loads one report together with every photo whose reportId equals the report's
 * id.
 */
package pl.alvenex.model

import androidx.room.Embedded
import androidx.room.Relation
import java.io.Serializable

data class ReportWithPhotos(
    @Embedded var report: Report,
    @Relation(
        parentColumn = "id",
        entityColumn = "reportId"
    ) var photos: List<ReportPhoto>
) : Serializable
