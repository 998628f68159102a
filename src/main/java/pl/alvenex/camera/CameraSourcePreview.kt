/*
 * Hosts a SurfaceView child for the camera preview and lays out its children to keep the preview's
 * aspect ratio at full view width, centred vertically. The preview starts only after two things:
 * start() has been called, and the surface exists. Two flags record these, and startPreviewIfReady
 * runs from start(), from surfaceCreated and from every onLayout, so whichever comes last begins
 * the preview. Once it has started, a layout pass is requested so the new preview size is applied.
 */
package pl.alvenex.camera

import android.content.Context
import android.hardware.Camera
import android.util.AttributeSet
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.widget.FrameLayout

import java.io.IOException

class CameraSourcePreview(context: Context, attrs: AttributeSet) : FrameLayout(context, attrs) {
    private val surfaceView: SurfaceView
    /**
     * Set by start() and cleared once the preview has started or stop() runs, so later layout
     * passes do not start it again.
     */
    private var startRequested = false
    private var surfaceReady = false
    private var cameraSource: CameraSource? = null
    /**
     * Last preview size read from the source; it is kept when the source reports none and after
     * stop().
     */
    private var previewSize: Camera.Size? = null

    private inner class SurfaceCallback : SurfaceHolder.Callback {
        override fun surfaceCreated(holder: SurfaceHolder) {
            surfaceReady = true
            try {
                startPreviewIfReady()
            } catch (_: IOException) {
            }
        }

        override fun surfaceDestroyed(holder: SurfaceHolder) {
            surfaceReady = false
        }

        override fun surfaceChanged(holder: SurfaceHolder, format: Int, w: Int, h: Int) {
        }
    }

    @Throws(IOException::class)
    private fun startPreviewIfReady() {
        if (startRequested && surfaceReady) {
            cameraSource?.start(surfaceView.holder)
            requestLayout()
            // Cleared only after start returns; if it throws, the request stays open and the next
            // surface creation or layout pass tries again.
            startRequested = false
        }
    }

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        val viewWidth = r - l
        val viewHeight = b - t

        cameraSource?.previewSize?.let { previewSize = it }

        // Width-to-height ratio of the preview as shown; without a preview size the view's own ratio is used.
        val previewAspectRatio = previewSize?.let {
            if (Utils.isPortraitMode(context)) {
                it.height.toFloat() / it.width
            } else {
                it.width.toFloat() / it.height
            }
        } ?: viewWidth.toFloat() / viewHeight

        val scaledChildHeight = (viewWidth / previewAspectRatio).toInt()

        // Example: a 1080x1800 view in portrait with a 1920x1080 preview gives ratio 0.5625 and a
        // child height of 1920. That exceeds 1800, so the else branch lets the children overflow
        // by 60 px above and below, which crops them. With a 2000 px tall view the children are
        // centred at top 40 instead.
        if (scaledChildHeight <= viewHeight) {
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    val childTop = (viewHeight - scaledChildHeight) / 2
                    getChildAt(i).layout(0, childTop, viewWidth, childTop + scaledChildHeight)
                }
            }
        } else {
            val excessHalf = (scaledChildHeight - viewHeight) / 2
            if (childCount > 0) {
                for (i in 0 until childCount) {
                    getChildAt(i).layout(0, -excessHalf, viewWidth, viewHeight + excessHalf)
                }
            }
        }

        try {
            startPreviewIfReady()
        } catch (_: IOException) {
        }
    }

    @Throws(IOException::class)
    fun start(cameraSource: CameraSource) {
        this.cameraSource = cameraSource
        startRequested = true
        startPreviewIfReady()
    }

    fun stop() {
        cameraSource?.let {
            it.stop()
            cameraSource = null
            startRequested = false
        }
    }

    init {
        surfaceView = SurfaceView(context)
        surfaceView.holder.addCallback(SurfaceCallback())
        addView(surfaceView)
    }
}
