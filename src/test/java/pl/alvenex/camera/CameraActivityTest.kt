/*
 * Drives the camera screen through its photo paths: the measurement shown live over the preview,
 * saving a captioned JPEG into the gallery folder, staying open or closing after one shot,
 * refusing the permission, and starting the camera from the main window's floating widget.
 * TextCanvas records every string drawn on any canvas, so a caption burned into a saved picture
 * can be checked as text. Before a photo can be taken, each test that shoots fires the preview
 * surface's created callbacks by hand. Saving runs off the click, so tests wait for its visible
 * effects.
 */
package pl.alvenex.camera

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.os.SystemClock
import android.view.MotionEvent
import android.view.SurfaceView
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLegacyCanvas
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSurfaceView
import pl.alvenex.AppHarness
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import java.io.File
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [CameraActivityTest.TextCanvas::class])
class CameraActivityTest {

    /** Canvas that also keeps the text lines a layout draws on any canvas, so a caption can be read back. */
    @Implements(Canvas::class)
    class TextCanvas : ShadowLegacyCanvas() {
        /**
         * Each drawText call still reaches the usual shadow, then the drawn slice from start to
         * end is recorded.
         */
        @Implementation
        override fun drawText(text: CharSequence, start: Int, end: Int, x: Float, y: Float, paint: Paint) {
            super.drawText(text, start, end, x, y, paint)
            drawn.add(text.subSequence(start, end).toString())
        }

        /**
         * The list lives in the companion object, so it is shared by every canvas and kept between
         * tests. A test that reads it must clear it first.
         */
        companion object {
            val drawn: MutableList<String> = ArrayList()
        }
    }

    private val app = RuntimeEnvironment.getApplication()
    /**
     * Saved photos land in this folder under the app's files directory. The tests count and read
     * its files.
     */
    private val gallery = File(app.filesDir, "gallery")

    /** The preview's surface appears, as the window system makes it on a device. */
    private fun surfaceCreated(activity: CameraActivity) {
        // The preview container's first child is taken to be the SurfaceView.
        val surfaceView = activity.binding.cameraPreview.getChildAt(0) as SurfaceView
        val holder = Shadow.extract<ShadowSurfaceView>(surfaceView).fakeSurfaceHolder
        // Each callback registered on Robolectric's fake holder is called, as the window system
        // would call it once the surface exists.
        holder.callbacks.forEach { it.surfaceCreated(holder) }
    }

    private fun takePhoto(activity: CameraActivity) {
        activity.binding.buttonPhoto.performClick()
    }

    @Test
    fun photoWithLiveMeasurementIsSavedCaptionedAndOneShotModeThenCloses() {
        // The shared recorded text is emptied so only this test's caption is checked.
        TextCanvas.drawn.clear()
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // With one-shot mode on, the screen closes with RESULT_OK once its photo is saved.
        NexPTGApplication.app.appSettings.oneShotMode = true
        // As MainActivity.onNewData keeps them while readings come in.
        MainActivity.measurementValue = "120μm"
        MainActivity.measurementType = app.getString(R.string.measurement_type_fe)
        val activity = AppHarness.start(CameraActivity::class.java).get()
        surfaceCreated(activity)

        // A "measurement" broadcast carries the value and unit separately. After the looper idles,
        // the label joins them and adds the type: "120" and "μm" give "120μm, " followed by the
        // type set above.
        LocalBroadcastManager.getInstance(activity)
            .sendBroadcast(Intent("measurement").putExtra("value", "120").putExtra("unit", "μm"))
        AppHarness.idle()
        assertEquals("120μm, ${MainActivity.measurementType}", activity.binding.textViewValue.text.toString())

        takePhoto(activity)
        // The camera closes only after the photo is saved.
        assertFalse(activity.isFinishing)
        // Saving finishes after the click returns, so the test waits for the finish rather than
        // checking it at once.
        AppHarness.waitFor { activity.isFinishing }
        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)

        val photos = gallery.listFiles()!!
        assertEquals(1, photos.size)
        assertTrue(photos[0].name, photos[0].name.matches(Regex("NexPTG_\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.jpeg")))
        // The stand-in camera's 320x240 picture, turned upright for the portrait screen.
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // With inJustDecodeBounds set, only outWidth and outHeight are filled and no pixels are
        // decoded.
        BitmapFactory.decodeFile(photos[0].path, bounds)
        assertEquals(240, bounds.outWidth)
        assertEquals(320, bounds.outHeight)
        val caption = TextCanvas.drawn
        assertTrue(caption.toString(), caption.contains("120μm, ${MainActivity.measurementType}"))
        assertTrue(caption.toString(), caption.contains("SN: -, "))
        // Setting lines are written as a label, ": ", then the setting's value in lower case.
        assertTrue(caption.toString(), caption.contains(app.getString(R.string.sapl) + ": " + app.getString(R.string.settings_saple_mode1).lowercase()))
        assertTrue(caption.toString(), caption.contains(app.getString(R.string.settings_measurement_place) + ": " +
            app.getString(R.string.settings_measurement_place_outside).lowercase()))
        // The snackbar's text view is found by the Material library's id.
        val snackbar = activity.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)
        assertEquals(app.getString(R.string.photo_saved), snackbar.text.toString())
    }

    @Test
    fun outsideOneShotModeTheCameraStaysOpenForMorePhotos() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        // With one-shot mode off, the screen must stay open after a photo is saved.
        NexPTGApplication.app.appSettings.oneShotMode = false
        val activity = AppHarness.start(CameraActivity::class.java).get()
        surfaceCreated(activity)
        takePhoto(activity)
        // The snackbar appearing marks the end of saving.
        AppHarness.waitFor { activity.findViewById<View>(com.google.android.material.R.id.snackbar_text) != null }
        assertEquals(1, gallery.listFiles()!!.size)
        assertFalse(activity.isFinishing)
        // The preview runs again for the next photo.
        assertTrue(shadowOf(activity.cameraSource!!.camera!!).isPreviewing)
    }

    @Test
    fun refusingTheCameraPermissionClosesTheCamera() {
        val activity = AppHarness.start(CameraActivity::class.java).get()
        val request = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        // A denied result closes the screen at once, with no looper idling needed.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_DENIED))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun floatingWidgetOpensTheCameraAndItsPhotoShowsInTheGallery() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        NexPTGApplication.app.appSettings.oneShotMode = true
        // The object returned here is stopped at the end of the test.
        val server = AppHarness.gaugeSetting()
        val main = AppHarness.main()
        assertEquals(0, main.galleryViewModel.photos.value!!.size)
        main.binding.viewDemo.buttonDemo.performClick()
        // Three seconds of looper time let the demo started by the button put up the floating
        // widget.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        val widget = main.floatingView!!
        assertEquals(View.VISIBLE, widget.visibility)

        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make a tap on the widget.
        widget.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 5f, 5f, 0))
        widget.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, 5f, 5f, 0))
        // The camera is started for a result, so its outcome can be passed back to the main
        // window.
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(CameraActivity::class.java.name, started.intent.component!!.className)

        val camera = AppHarness.start(CameraActivity::class.java, started.intent).get()
        surfaceCreated(camera)
        takePhoto(camera)
        AppHarness.waitFor { camera.isFinishing }
        // The camera's result code and intent are handed back to the main window, as the system
        // would do on return. The gallery list must then match the files on disk.
        shadowOf(main).receiveResult(started.intent, shadowOf(camera).resultCode, shadowOf(camera).resultIntent)
        assertEquals(gallery.listFiles()!!.toList(), main.galleryViewModel.photos.value)
        server.stop()
    }
}
