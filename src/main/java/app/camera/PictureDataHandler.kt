/*
 * Handles the bytes of a taken picture and does nothing when they are null. It decodes them and
 * turns a landscape frame upright when the device is in portrait. It writes the result to
 * tmp/picture.jpeg at quality 90 and stores the measurement text on the activity. Finally it hands
 * the file to processPhoto and marks the activity result OK.
 */
package app.camera

import android.app.Activity
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.FileOutputStream
import pl.alvenex.activities.MainActivity
import pl.alvenex.camera.CameraActivity
import pl.alvenex.common.BitmapUtils

class PictureDataHandler(private val activity: CameraActivity): (ByteArray?) -> Unit {
    override fun invoke(data: ByteArray?) {
        if (data != null) {
            val tempDirectory = File(activity.filesDir, "tmp")
            if (!tempDirectory.exists()) {
                tempDirectory.mkdirs()
            }

            var bitmap = BitmapFactory.decodeByteArray(data, 0, data.size)
            val orientation = activity.resources.configuration.orientation
            // A landscape frame taken while the device is in portrait is turned upright
            val angle = when (orientation) {
                // For example, a 1920×1080 frame taken in portrait gets 90 degrees, while a
                // 1080×1920 frame, or any frame taken in landscape, gets 0.
                Configuration.ORIENTATION_PORTRAIT -> if (bitmap.width > bitmap.height) 90 else 0
                else -> 0
            }
            bitmap = BitmapUtils.rotate(bitmap, angle)
            // Because the name is fixed, each picture replaces the previous temporary one.
            val photoFile = File(tempDirectory, "picture.jpeg")
            // The stream is closed before processPhoto opens the file, also when writing fails.
            FileOutputStream(photoFile).use { photoStream ->
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, photoStream)
            }

            val resizedBitmap = BitmapUtils.resizeBitmapAspect(photoFile.path, 1280)

            // A decimal comma becomes a dot, so a measurement of 12,5 becomes 12.5, followed by a
            // comma and the measurement type.
            activity.valueText = "${MainActivity.measurementValue.replace(",", ".")}, ${MainActivity.measurementType}"
            activity.saveDataForPhoto()

            activity.processPhoto(photoFile)

            activity.setResult(Activity.RESULT_OK)
        }
    }

}
