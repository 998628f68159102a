/*
 * Forwards the bytes of a taken picture to the callback, then restarts the preview on the source's
 * camera.
 */
package app.camera

import android.hardware.Camera
import pl.alvenex.camera.CameraSource

class PictureCallbackAdapter(private val onPhoto: (ByteArray?) -> Unit, private val source: CameraSource) : Camera.PictureCallback {
    override fun onPictureTaken(data: ByteArray?, camera: Camera?) {
        onPhoto(data)
        source.camera?.startPreview()
    }
}
