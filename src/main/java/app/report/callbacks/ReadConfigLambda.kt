/*
 * Asks the fragment's BLE service for the config file, and does nothing when the service is null.
 */
package app.report.callbacks

import pl.alvenex.fragments.MeasurementFragment

class ReadConfigLambda(private val fragment: MeasurementFragment) : () -> Unit {
    override fun invoke() {
        fragment.bleService?.getConfigFile()
    }
}
