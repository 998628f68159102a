/*
 * Forwards the integer it receives to startSettingsReferencePoint on the measurement fragment.
 */
package app.report.callbacks

import pl.alvenex.fragments.MeasurementFragment

class ReferencePointLambda(val fragment: MeasurementFragment) : (Int) -> Unit {
    override fun invoke(value: Int) {
        fragment.startSettingsReferencePoint(value)
    }
}
