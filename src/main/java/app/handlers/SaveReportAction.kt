/*
 * Runs the activity's report save when invoked as a function.
 */
package app.handlers

import pl.alvenex.activities.NewReportActivity

class SaveReportAction(
    private val activity: NewReportActivity,
) : () -> Unit {

    override fun invoke() {
        activity.saveReport()
    }
}
