package app.report.callbacks

import pl.alvenex.fragments.MeasurementFragment

class FinishActivityLambda(fragment: MeasurementFragment) : () -> Unit {
    private val fragment = fragment
    override fun invoke() {
        // requireActivity throws if the fragment is detached when this runs.
        fragment.requireActivity().finish()
    }
}
