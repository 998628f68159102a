package app.report.callbacks

import pl.alvenex.fragments.MeasurementFragment

class ReadConfigLambda(fragment: MeasurementFragment) : () -> Unit {
    private val fragment = fragment
    override fun invoke() {
        // Does nothing when the fragment's bleService is null at invoke time.
        fragment.bleService?.getConfigFile()
    }
}
