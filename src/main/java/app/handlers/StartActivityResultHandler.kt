package app.handlers

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import pl.alvenex.activities.BaseActivity
import pl.alvenex.model.Settings

/**
 * Result of the camera opened from the floating widget. The camera sets RESULT_OK once it has
 * taken a photo, and the gallery is then reloaded so the new photo shows.
 */
class StartActivityResultHandler(private val activity: BaseActivity, private val settings: Settings) : ActivityResultCallback<ActivityResult> {
    override fun onActivityResult(result: ActivityResult) {
        if (result.resultCode == Activity.RESULT_OK) {
            activity.galleryViewModel.load()
        }
    }
}
