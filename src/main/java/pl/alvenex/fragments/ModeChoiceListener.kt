/*
 * Applies a measurement mode picked in a dialog. It stores the index in the fragment's settings,
 * saves them, reloads the fragment and pushes the matching modes to bleService. Only item
 * selection is handled; the button callbacks do nothing.
 */
package pl.alvenex.fragments

import com.alvenex.nexptgmodule.NexPTGConfig
import pl.alvenex.dialogs.DialogListener

class ModeChoiceListener(private val fragment: MeasurementFragment) : DialogListener {
    override fun onSelectedItem(i: Int) {
        // Stores the dialog's item index unchanged as the mode value.
        fragment.settings?.measurementMode = i
        fragment.settings?.save(fragment.requireActivity())
        fragment.loadSettings(false)

        fragment.settings?.let { appSettings ->
            if (appSettings.activePlace == NexPTGConfig.BODY) {
                // BODY uses saplMode with referenceSaplPointValueOutside. Any other place uses
                // saplModeInside with referenceSaplPointValueInside.
                fragment.bleService?.setModes(appSettings.znEnabled,
                    appSettings.saplMode,
                    appSettings.activePlace,
                    appSettings.referenceSaplPointValueOutside)
            } else {
                fragment.bleService?.setModes(appSettings.znEnabled,
                    appSettings.saplModeInside,
                    appSettings.activePlace,
                    appSettings.referenceSaplPointValueInside)
            }
        }
    }

    override fun onPositiveClick() {}
    override fun onNegativeClick() {}
    override fun onNeutralClick() {}

}
