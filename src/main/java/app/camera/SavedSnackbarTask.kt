/*
 * Shows a one-second photo-saved snackbar on the activity's content view, anchored to the photo
 * button so it appears above it.
 */
package app.camera

import com.google.android.material.snackbar.Snackbar
import pl.alvenex.R
import pl.alvenex.camera.CameraActivity

class SavedSnackbarTask(private val activity: CameraActivity) {
    fun execute()
    {
        val snackbar = Snackbar.make(
            activity.findViewById(android.R.id.content),
            activity.getString(R.string.photo_saved),
            1000)
        snackbar.anchorView = activity.binding.buttonPhoto
        snackbar.show()
    }
}
