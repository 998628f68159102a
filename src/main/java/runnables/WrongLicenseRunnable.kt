package runnables

import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.extensions.showDialog

/**
 * Posted by MainActivity when the connected device reports a wrong licence; tells the user so.
 */
class WrongLicenseRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        activity.showDialog(activity.getString(R.string.information), activity.getString(R.string.device_wrong_license), null, activity.getString(R.string.ok))
    }
}
