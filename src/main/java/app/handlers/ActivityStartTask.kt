/*
 * Runnable that shows the demo view and then, unless device mode is being set, asks whether to
 * save the connected device at index as the default.
 */
package app.handlers

import pl.alvenex.activities.MainActivity

class ActivityStartTask(@JvmField val activity: MainActivity, @JvmField val setDeviceMode:Boolean, @JvmField val index: Int) : Runnable {
    override fun run() {
        try {
            activity.showDemoView()
            if(!setDeviceMode) activity.askSaveDefaultDevice(activity.connectedAddress, index)
        } catch (ignored: Exception) { }
    }
}
