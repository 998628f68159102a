/*
 * Binds a fragment and one report, so that a later zero-argument call deletes that report through
 * the fragment.
 */
package app.report.callbacks

import pl.alvenex.fragments.ReportsListFragment
import pl.alvenex.model.ReportWithPhotos

class DeleteReportLambda(private val fragment: ReportsListFragment, private val report: ReportWithPhotos) : () -> Unit {
    override fun invoke() {
        fragment.deleteReport(report)
    }
}
