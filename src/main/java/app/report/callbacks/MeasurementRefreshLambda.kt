package app.report.callbacks

import pl.alvenex.fragments.MeasurementFragment

/**
 * Callback form of resetMeasurements for callers expecting a zero-argument function.
 */
class MeasurementRefreshLambda(fragment: MeasurementFragment) : () -> Unit {
    private val fragment = fragment
    override fun invoke() {
        fragment.resetMeasurements()
    }
}
