package pl.alvenex.camera

import android.app.Activity
import android.graphics.ImageFormat
import android.hardware.Camera
import android.view.SurfaceHolder
import app.camera.CameraPreviewCallback
import app.camera.PictureCallbackAdapter
import java.io.IOException
import java.nio.ByteBuffer
import java.util.IdentityHashMap
import kotlin.math.abs

/**
 * Drives the default camera through android.hardware.Camera: a preview on the given surface, fed
 * through a few reusable preview buffers, and JPEG pictures handed to a callback.
 */
class CameraSource(private val activity: Activity) {
    var camera: Camera? = null
        private set
    var previewSize: Camera.Size? = null
        private set

    /**
     * Each preview buffer given to the camera, keyed by its array. The camera hands the same
     * arrays back, so they are matched by identity.
     */
    val bufferByData: MutableMap<ByteArray, ByteBuffer> = IdentityHashMap()
    private val bufferHolder = PreviewBufferHolder(this)

    /**
     * Holds the buffer of the newest preview frame until the next frame gives it back to the
     * camera. Access goes through lock.
     */
    class PreviewBufferHolder(val cameraSource: CameraSource) {
        val lock = Any()
        var pendingBuffer: ByteBuffer? = null
    }

    /**
     * Opens the camera and starts the preview on surfaceHolder. The preview size is the valid one
     * closest to 1280x720, and the picture size is its pair. Does nothing when already started.
     */
    @Synchronized
    @Throws(IOException::class)
    fun start(surfaceHolder: SurfaceHolder) {
        if (camera != null) return
        val camera = Camera.open() ?: throw IOException("Could not open camera")
        val parameters = camera.parameters
        Utils.generateValidPreviewSizeList(camera)
            .minByOrNull { abs(it.preview.width - 1280) + abs(it.preview.height - 720) }
            ?.let { sizePair ->
                parameters.setPreviewSize(sizePair.preview.width, sizePair.preview.height)
                sizePair.picture?.let { parameters.setPictureSize(it.width, it.height) }
            }
        parameters.previewFormat = ImageFormat.NV21
        if (parameters.supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
            parameters.focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
        }
        camera.parameters = parameters
        camera.setDisplayOrientation(if (Utils.isPortraitMode(activity)) 90 else 0)
        val size = camera.parameters.previewSize
        previewSize = size

        camera.setPreviewCallbackWithBuffer(CameraPreviewCallback(bufferHolder))
        // Several buffers let the camera fill one while the newest frame is held.
        repeat(4) { camera.addCallbackBuffer(createPreviewBuffer(size)) }
        camera.setPreviewDisplay(surfaceHolder)
        camera.startPreview()
        this.camera = camera
    }

    /**
     * Stops the preview and releases the camera. start() opens it again.
     */
    @Synchronized
    fun stop() {
        camera?.let {
            it.stopPreview()
            it.setPreviewCallbackWithBuffer(null)
            try {
                it.setPreviewDisplay(null)
            } catch (_: IOException) {
            }
            it.release()
        }
        camera = null
        synchronized(bufferHolder.lock) {
            bufferHolder.pendingBuffer = null
        }
        bufferByData.clear()
    }

    fun release() {
        stop()
    }

    /**
     * Takes a picture; onPhoto gets its JPEG bytes, and the preview then starts again. Does
     * nothing while the camera is not started.
     */
    fun takePhoto(onPhoto: (ByteArray?) -> Unit) {
        camera?.takePicture(null, null, PictureCallbackAdapter(onPhoto, this))
    }

    /**
     * An NV21 frame has 12 bits per pixel; one byte more keeps odd sizes from falling short.
     */
    private fun createPreviewBuffer(size: Camera.Size): ByteArray {
        val bytes = ByteArray(size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8 + 1)
        bufferByData[bytes] = ByteBuffer.wrap(bytes)
        return bytes
    }
}
