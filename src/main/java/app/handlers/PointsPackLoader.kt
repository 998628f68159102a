/*
 * Picks the inside points pack for a report form and sets it as the activity's selected pack. A
 * pack decoded from the report's stored JSON wins, a disabled selector keeps its first item, and
 * otherwise the list is rebuilt.
 */
package app.handlers

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.model.PointsPack
import pl.alvenex.view.CarView

class PointsPackLoader(
    private val activity: NewReportActivity,
) {

    suspend fun load() {
        val packString = activity.viewModel.reportWithPhotos.value?.report?.pointsPackInside

        // A pack already stored in the report takes precedence over the available list
        if (!packString.isNullOrEmpty()) {
            val points = Json.decodeFromString<PointsPack>(packString).apply {
                // Id -1 marks the built-in default pack, which gets the localized name.
                if (id == -1L) {
                    name = activity.getString(R.string.default_points_pack)
                }
            }
            activity.binding.spinnerPointsPackInside.setText(points.name)
            activity.selectedPointsPackInside = points
            return
        }

        if (!activity.binding.spinnerPointsPackInside.isEnabled) {
            // A disabled selector is not reloaded, and its first item is taken to be a PointsPack.
            activity.selectedPointsPackInside = activity.binding.spinnerPointsPackInside.getItemAt(0) as PointsPack
            return
        }

        val packs = arrayListOf<PointsPack>()
        // The default pack stays first, so it becomes the initial selection.
        packs.add(
            PointsPack(
                -1L,
                activity.getString(R.string.default_points_pack),
                CarView.CAR_TYPE_INSIDE_ID,
                null,
            ),
        )

        // Only the pack query runs on IO, and the spinner update resumes on the caller's context.
        withContext(Dispatchers.IO) {
            packs.addAll(NexPTGApplication.app.reportManager.getPointsPack(CarView.CAR_TYPE_INSIDE_ID))
        }

        activity.binding.spinnerPointsPackInside.setDataItems(packs)
        activity.selectedPointsPackInside = packs.first()
    }
}
