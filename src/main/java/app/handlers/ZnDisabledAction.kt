/*
 * Turns zn off: it stores false in the settings, saves them, and then pushes the new modes to the
 * measurement service. Saving comes first, so the choice is kept even when measurementService is
 * null and nothing is sent.
 */
package app.handlers

import com.alvenex.nexptgmodule.NexPTGConfig
import pl.alvenex.activities.MainActivity
import pl.alvenex.model.Settings

class ZnDisabledAction(@JvmField val settings: Settings, @JvmField val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        settings.znEnabled = false
        settings.save(activity.applicationContext)
        // znEnabled is false at this point, so false is what gets passed to setModes.
        settings.apply {
            znEnabled = false
            // activePlace BODY sends the outside sapl mode and reference. Every other value sends the
            // inside pair.
            if(activePlace == NexPTGConfig.BODY)
                activity.measurementService?.setModes(
                    znEnabled,
                    saplMode,
                    activePlace,
                    referenceSaplPointValueOutside
                )
            else
                activity.measurementService?.setModes(
                    znEnabled,
                    saplModeInside,
                    activePlace,
                    referenceSaplPointValueInside
                )
        }
    }
}
