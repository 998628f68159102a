/*
 * Runs a PhotoSaveTask for the activity and file on the IO dispatcher, suspending the caller until
 * it returns.
 */
package app.camera

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.alvenex.camera.CameraActivity

class PhotoSaveLauncher(private val activity: CameraActivity, private val file: File) {
    suspend fun launch() {
        withContext(Dispatchers.IO) {
            PhotoSaveTask(activity, file).execute()
        }
    }
}
