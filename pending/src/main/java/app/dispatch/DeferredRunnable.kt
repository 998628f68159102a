package app.dispatch

import androidx.room.c_2
import androidx.room.f_2
import com.alvenex.nexptgmodule.NexPTGService
import java.util.Collections
import pl.alvenex.fragments.MeasurementFragment

class DeferredRunnable private constructor(val kind: Int, val target: Any) : Runnable {

    constructor(b: c_2) : this(0, b)
    constructor(b: f_2) : this(1, b)
    constructor(b: NexPTGService.DownloadTask) : this(2, b)
    constructor(b: MeasurementFragment) : this(3, b)
    /**
     * Kind 0 reports BEGIN DEFERRED with no bind arguments, and kind 1 reports f's stored query.
     * Kind 2 signals the end of the config download for the service's device type.
     */
    override fun run() {
        when (kind) {
            0 -> {
                (target as c_2).b.onQuery("BEGIN DEFERRED TRANSACTION", Collections.emptyList())
            }
            1 -> {
                val f = target as f_2
                f.b.onQuery(f.c, f.d)
            }
            2 -> {
                val service = (target as NexPTGService.DownloadTask).service
                service.callback.onConfigDataDownloadEnded(0, service.deviceType)
            }
            else -> {
                val b = target as MeasurementFragment
                b.scheduleDelayedPost()
            }
        }
    }
}
