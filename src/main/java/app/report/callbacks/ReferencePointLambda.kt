package app.report.callbacks

import pl.alvenex.fragments.MeasurementFragment

/**
 * Passes the chosen value straight to startSettingsReferencePoint.
 */
class ReferencePointLambda(fragment: MeasurementFragment) : (Int) -> Unit {
    val fragment = fragment
    override fun invoke(value: Int) {
        fragment.startSettingsReferencePoint(value)
    }
}
