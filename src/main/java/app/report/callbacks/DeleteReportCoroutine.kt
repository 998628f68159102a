/*
 * Deletes a report's file from the "reports" folder under the activity's files directory and each
 * of its photo files. It then removes the records through the report manager and reloads the
 * fragment's list.
 */
package app.report.callbacks

import java.io.File
import pl.alvenex.NexPTGApplication
import pl.alvenex.fragments.ReportsListFragment
import pl.alvenex.model.ReportWithPhotos

suspend fun deleteReportCoroutine(fragment: ReportsListFragment, report: ReportWithPhotos) {
    File(fragment.activity?.filesDir, "reports").also { reportsDir ->
        File(reportsDir, report.report.reportName).delete()
    }
    report.photos.forEach { photo ->
        File(photo.fileName).delete()
    }
    NexPTGApplication.app.reportManager.deleteReportAndPhotos(report)
    fragment.loadReports()
}
