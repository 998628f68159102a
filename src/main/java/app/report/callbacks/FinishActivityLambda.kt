/*
 * When invoked as a zero-argument callback, it finishes the activity that hosts the measurement
 * fragment.
 */
package app.report.callbacks

import pl.alvenex.fragments.MeasurementFragment

class FinishActivityLambda(private val fragment: MeasurementFragment) : () -> Unit {
    override fun invoke() {
        fragment.requireActivity().finish()
    }
}
