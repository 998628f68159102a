/*
 * One listener class serves both the add-default and remove-default device buttons on the settings
 * screen, and the constructor used decides which. The (fragment, settings) order sets mode 0,
 * which stores the gauge address currently held by NexPTGService. The (settings, fragment) order
 * sets any other mode, which clears the address. Both paths save through the fragment's activity,
 * swap which button is visible and show a snack bar, so the fragment must be attached.
 */
package app.report.callbacks

import android.text.TextUtils
import android.view.View
import com.alvenex.nexptgmodule.NexPTGService
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.extensions.showErrorSnackBar
import pl.alvenex.extensions.showSnackBar
import pl.alvenex.fragments.SettingsFragment
import pl.alvenex.model.Settings

class DefaultDeviceClickListener : View.OnClickListener {
    // 0: store the connected device as default, otherwise: clear the default device
    private val mode: Int
    private val fragment: SettingsFragment
    private val settings: Settings
    /**
     * Only the parameter order picks the mode, so swapping the arguments turns an add button into
     * a remove button.
     */
    constructor(fragment: SettingsFragment, settings: Settings) {
        mode = 0
        this.fragment = fragment
        this.settings = settings
    }

    constructor(settings: Settings, fragment: SettingsFragment) {
        mode = 1
        this.settings = settings
        this.fragment = fragment
    }

    override fun onClick(v: View?) {
        when(mode) {
            0 -> {
                // A null or empty address means no gauge is connected, so nothing is saved and
                // only an error is shown.
                if(TextUtils.isEmpty(NexPTGService.macAddress)) {
                    fragment.showErrorSnackBar(fragment.getString(R.string.connect_device))
                } else {
                    settings.defaultDevice = NexPTGService.macAddress
                    settings.save(fragment.requireActivity())
                    fragment.binding?.buttonAddDefault?.visibility = View.GONE
                    fragment.binding?.buttonRemoveDefault?.visibility =  View.VISIBLE
                    fragment.showSnackBar(fragment.getString(R.string.alert_default_added))
                }
            }
            else -> {
                settings.defaultDevice = ""
                // The device type is reset together with the address and saved in the same call.
                settings.deviceType = 0
                settings.save(fragment.requireActivity())
                // The running service forgets it too, so any gauge may connect again.
                (fragment.activity as? MainActivity)?.measurementService?.setDefaultDevice(settings.defaultDevice)
                fragment.binding?.buttonAddDefault?.visibility = View.VISIBLE
                fragment.binding?.buttonRemoveDefault?.visibility = View.GONE
                fragment.showSnackBar(fragment.getString(R.string.alert_default_removed))
            }
        }
    }
}
