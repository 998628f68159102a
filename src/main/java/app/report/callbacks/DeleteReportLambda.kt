package app.report.callbacks

import pl.alvenex.fragments.ReportsListFragment
import pl.alvenex.model.ReportWithPhotos

/**
 * Binds the fragment and report so deletion can run later as a callback.
 */
class DeleteReportLambda(fragment: ReportsListFragment, report: ReportWithPhotos) : () -> Unit {
    private val fragment = fragment
    private val report = report
    override fun invoke() {
        fragment.deleteReport(report)
    }
}
