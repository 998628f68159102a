/*
 * Listens for CameraManager torch events on behalf of a MeasurementFragment. Each mode change
 * writes the static torchOn flag and swaps the flashlight button icon, while an unavailable torch
 * raises an error snackbar anchored to that button.
 */
package pl.alvenex.fragments

import android.hardware.camera2.CameraManager
import androidx.core.content.ContextCompat
import pl.alvenex.R
import pl.alvenex.extensions.showErrorSnackBar

/**
 * Keeps MeasurementFragment.torchOn and the flashlight button icon in step with the torch state
 * that CameraManager reports.
 */
class FlashlightTorchCallback(private val fragment: MeasurementFragment) : CameraManager.TorchCallback() {

    override fun onTorchModeChanged(cameraId: String, enabled: Boolean) {
        super.onTorchModeChanged(cameraId, enabled)

        MeasurementFragment.torchOn = enabled

        if (enabled) {
            fragment.binding?.buttonFlashlight?.setIcon(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_highlight))
        } else {
            fragment.binding?.buttonFlashlight?.setIcon(ContextCompat.getDrawable(fragment.requireContext(), R.drawable.ic_highlight_off))
        }
    }

    override fun onTorchModeUnavailable(cameraId: String) {
        super.onTorchModeUnavailable(cameraId)

        // Fragment.getString needs an attached fragment, so the snackbar is skipped when the
        // callback arrives after the fragment has lost its activity.
        if (fragment.activity != null) {
            fragment.showErrorSnackBar(fragment.getString(R.string.alert_no_led),
                anchorView = fragment.binding?.buttonFlashlight)
        }
    }
}
