/*
 * Starts a reference-point run by showing a loader with the in-progress text on the hosting
 * BaseActivity, sending the command through bleService and unlocking the display.
 */
package app.report.callbacks

import pl.alvenex.R
import pl.alvenex.activities.BaseActivity
import pl.alvenex.fragments.MeasurementFragment

class StartReferencePointLambda(
    val fragment: MeasurementFragment,
) : () -> Unit {
    override fun invoke() {
        val activity = fragment.activity as BaseActivity?
        activity?.showLoader(fragment.getString(R.string.reference_in_progress))
        fragment.bleService?.startReferencePoint()
        fragment.displayLocked = false
    }
}
