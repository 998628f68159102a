package app.handlers

import pl.alvenex.activities.NewReportActivity
import pl.alvenex.model.ReportWithPhotos

/**
 * The report being edited, as held by the activity's view model.
 */
object ReportLoader {
    fun getReportWithPhotos(activity: NewReportActivity): ReportWithPhotos? = activity.viewModel.reportWithPhotos.value
}
