package app.status

import android.view.animation.AnimationUtils
import com.alvenex.nexptgmodule.NexPTGService
import pl.alvenex.R
import pl.alvenex.fragments.MeasurementFragment

/**
 * Holds either a service or a fragment. The two public constructors limit which targets run() can
 * dispatch on.
 */
class StatusRunnable private constructor(private val runnable: Any, private val status: Int) :
    Runnable {
    constructor(service: NexPTGService, status: Int) : this(service as Any, status)

    constructor(fragment: MeasurementFragment, status: Int) : this(fragment as Any, status)

    override fun run() {
        if (runnable is NexPTGService) {
            runnable.callback.onConnectionStatusChanged(status)
        } else if (runnable is MeasurementFragment) {
            // Set connection status
            runnable.binding?.textViewConnectionState?.setText(status)
            // Clearing when not busy stops any pulse left over from an earlier busy status.
            if (runnable.statusBusy) {
                val animation = AnimationUtils.loadAnimation(
                    runnable.requireContext(),
                    R.anim.animation_pulse
                )
                runnable.binding?.imageViewStatus?.startAnimation(animation)
            } else {
                runnable.binding?.imageViewStatus?.clearAnimation()
            }
        }
    }
}
