/*
 * Wraps one of two deferred actions in a Runnable. The constructor fixes the target and a kind: 2
 * for a service and 3 for a fragment.
 */
package app.dispatch

import com.alvenex.nexptgmodule.NexPTGConfig
import com.alvenex.nexptgmodule.NexPTGService
import pl.alvenex.fragments.MeasurementFragment

class DeferredRunnable private constructor(val kind: Int, val target: Any) : Runnable {

    constructor(service: NexPTGService) : this(2, service)
    constructor(fragment: MeasurementFragment) : this(3, fragment)
    /**
     * Kind 2 signals the end of the config download for the service's device type.
     */
    override fun run() {
        // Any kind other than 2 takes the fragment branch. Both constructors only produce kind 2
        // or kind 3.
        when (kind) {
            2 -> {
                val service = target as NexPTGService
                service.callback.onConfigDataDownloadEnded(NexPTGConfig.CONFIG_DOWNLOAD_SUCCESS, service.deviceType)
            }
            else -> {
                // This cast succeeds only because kind 3 is always paired with a
                // MeasurementFragment target by its constructor.
                val fragment = target as MeasurementFragment
                fragment.scheduleDelayedPost()
            }
        }
    }
}
