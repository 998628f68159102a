package callbacks

import androidx.core.content.ContextCompat
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.dialogs.NewReportDialog
import pl.alvenex.fragments.MeasurementFragment
import pl.alvenex.model.DataDBHelper
import pl.alvenex.model.MeasurmentReport

/**
 * Stores the named history report and makes it the active one, so the next readings are recorded
 * under it until the button ends it again.
 */
class ReportCreatedCallback(private val fragment: MeasurementFragment) : NewReportDialog.InputTextDialogListener {
    override fun onInputTextDialogSet(text: String) {
        val report = MeasurmentReport()
        report.name = text
        DataDBHelper(fragment.requireContext()).let { db ->
            report.id = db.addReport(report).toInt()
            MainActivity.report = report
            db.close()
        }
        fragment.binding?.imageButtonNewReport?.icon =
            ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_checked)
    }
}
