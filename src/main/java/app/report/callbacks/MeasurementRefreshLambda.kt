package app.report.callbacks

import pl.alvenex.fragments.MeasurementFragment

/**
 * Callback form of resetMeasurements for callers expecting a zero-argument function.
 */
class MeasurementRefreshLambda(private val fragment: MeasurementFragment) : () -> Unit {
    override fun invoke() {
        fragment.resetMeasurements()
    }
}
