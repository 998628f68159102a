/*
 * Applies the five values from the measurement-mode dialog. They are written into the fragment's
 * settings and persisted, then the modes are pushed to the device through bleService. Finally the
 * mode text is refreshed and the dialog reference dropped. Saving comes before sending, so the
 * stored settings match what the device receives.
 */
package app.report.callbacks

import com.alvenex.nexptgmodule.NexPTGConfig
import pl.alvenex.fragments.MeasurementFragment

class MeasurementSettingsLambda(
    val fragment: MeasurementFragment,
) : (
    Int, Int, Float, Int, Float,
) -> Unit {
    override fun invoke(
        activePlace: Int,
        saplMode: Int,
        referenceSaplPointValueOutside: Float,
        saplModeInside: Int,
        referenceSaplPointValueInside: Float,
    ) {
        // If settings is null, every assignment, the save and both setModes calls are skipped, but
        // updateModeText still runs and saplDialog is still cleared.
        fragment.settings?.activePlace = activePlace
        fragment.settings?.saplMode = saplMode
        fragment.settings?.referenceSaplPointValueOutside = referenceSaplPointValueOutside
        fragment.settings?.saplModeInside = saplModeInside
        fragment.settings?.referenceSaplPointValueInside = referenceSaplPointValueInside
        fragment.settings?.save(fragment.requireContext())

        // activePlace BODY sends the outside mode and reference value. Any other place sends the
        // inside pair, read back from the settings just saved.
        fragment.settings?.let { settings ->
            if (settings.activePlace == NexPTGConfig.BODY) {
                // znEnabled is not among the dialog's values, so the stored setting is sent
                // unchanged.
                fragment.bleService?.setModes(
                    settings.znEnabled,
                    settings.saplMode,
                    settings.activePlace,
                    settings.referenceSaplPointValueOutside,
                )
            } else {
                fragment.bleService?.setModes(
                    settings.znEnabled,
                    settings.saplModeInside,
                    settings.activePlace,
                    settings.referenceSaplPointValueInside,
                )
            }
        }
        fragment.updateModeText()
        fragment.saplDialog = null
    }
}
