/*
 * Carries a connection status into a Runnable: run either reports it to the service callback or
 * shows it on the measurement fragment, using it as a string resource id.
 */
package app.status

import android.view.animation.AnimationUtils
import com.alvenex.nexptgmodule.NexPTGService
import pl.alvenex.R
import pl.alvenex.fragments.MeasurementFragment

/**
 * Only the two typed constructors reach this private one, so target is always a service or a
 * fragment.
 */
class StatusRunnable private constructor(private val target: Any, private val status: Int) :
    Runnable {
    constructor(service: NexPTGService, status: Int) : this(service as Any, status)

    constructor(fragment: MeasurementFragment, status: Int) : this(fragment as Any, status)

    override fun run() {
        if (target is NexPTGService) {
            target.callback.onConnectionStatusChanged(status)
        } else if (target is MeasurementFragment) {
            // Set connection status
            target.binding?.textViewConnectionState?.setText(status)
            // statusBusy is read when run executes, not when the runnable is built.
            if (target.statusBusy) {
                val animation = AnimationUtils.loadAnimation(
                    target.requireContext(),
                    R.anim.animation_pulse
                )
                target.binding?.imageViewStatus?.startAnimation(animation)
            } else {
                target.binding?.imageViewStatus?.clearAnimation()
            }
        }
    }
}
