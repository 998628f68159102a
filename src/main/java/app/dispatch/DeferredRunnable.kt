package app.dispatch

import com.alvenex.nexptgmodule.NexPTGService
import pl.alvenex.fragments.MeasurementFragment

class DeferredRunnable private constructor(val kind: Int, val target: Any) : Runnable {

    constructor(b: NexPTGService) : this(2, b)
    constructor(b: MeasurementFragment) : this(3, b)
    /**
     * Kind 2 signals the end of the config download for the service's device type.
     */
    override fun run() {
        when (kind) {
            2 -> {
                val service = target as NexPTGService
                service.callback.onConfigDataDownloadEnded(0, service.deviceType)
            }
            else -> {
                val b = target as MeasurementFragment
                b.scheduleDelayedPost()
            }
        }
    }
}
