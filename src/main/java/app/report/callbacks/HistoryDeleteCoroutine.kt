/*
 * Deletes a history report by id on the IO dispatcher and clears the fragment's current report.
 */
package app.report.callbacks

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.alvenex.fragments.HistoryFragment
import pl.alvenex.model.DataDBHelper

suspend fun historyDeleteCoroutine(fragment: HistoryFragment, reportId: Int) {
    val db = DataDBHelper(fragment.context)
    withContext(Dispatchers.IO)  {
        db.deleteReport(reportId)
        fragment.currentReport = null
    }
    // Runs only after withContext returns, so the reload starts after the delete has finished.
    fragment.loadReports(null)
}
