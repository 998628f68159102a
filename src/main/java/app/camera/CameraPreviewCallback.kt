/*
 * Runs on each camera preview frame and swaps the single pending buffer kept in the shared holder,
 * all under the holder's lock. Waiting threads are woken only when a new buffer has been
 * published.
 */
package app.camera

import android.hardware.Camera
import android.util.Log
import java.nio.ByteBuffer
import pl.alvenex.camera.CameraSource

// Gives the previous frame buffer back to the camera and hands the new frame's buffer to the holder.
class CameraPreviewCallback(val holder: CameraSource.PreviewBufferHolder) : Camera.PreviewCallback {

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        val lock = holder.lock
        val source = holder.cameraSource
        // The swap and the notifyAll below both need this lock held, and notifyAll only wakes
        // threads waiting on this same object.
        synchronized(lock) {
            val pendingBuffer: ByteBuffer? = holder.pendingBuffer
            if (pendingBuffer != null) {
                // A buffer still pending at this point goes back to the camera's queue for reuse
                // before the slot is cleared.
                camera.addCallbackBuffer(pendingBuffer.array())
                holder.pendingBuffer = null
            }
            // A data array with no entry in bufferByData is dropped, so the slot stays null and no
            // waiter is woken.
            if (!source.bufferByData.containsKey(data)) {
                Log.d(
                    "CameraSource",
                    "Skipping frame. Could not find ByteBuffer associated with the image data from the camera."
                )
            } else {
                holder.pendingBuffer = source.bufferByData[data]
                (holder.lock as java.lang.Object).notifyAll()
            }
        }
    }

}
