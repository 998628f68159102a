/*
 * Base activity that applies the stored language and day or night theme, shows a draggable
 * floating camera button in its own window, and offers shared loader and file-sharing helpers. The
 * floating button is created and added to the window manager in onResume and removed in onPause,
 * so it exists only while the activity is in front, and its position and tooltip flag live in the
 * "widget" shared preferences. Taps on the button launch CameraActivity through a launcher that
 * must be registered in onCreate, and a static counter tracks how many of these activities are
 * started.
 */
package pl.alvenex.activities

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.PixelFormat
import android.os.Bundle
import android.view.GestureDetector
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.webkit.MimeTypeMap
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import cl.jesualex.stooltip.Position
import cl.jesualex.stooltip.Tooltip
import app.handlers.StartActivityResultHandler
import pl.alvenex.Config
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.camera.CameraActivity
import pl.alvenex.common.Utils
import pl.alvenex.dialogs.ProgressDialog
import pl.alvenex.extensions.log
import pl.alvenex.model.GalleryViewModel
import java.io.File
import java.util.Locale
import kotlin.math.abs

/**
 * Subclasses that want their own theme set loadDefaultTheme to false before this onCreate runs.
 */
open class BaseActivity : AppCompatActivity() {
    val galleryViewModel: GalleryViewModel by viewModels()
    /**
     * Registered in onCreate, because activity result launchers must be registered before the
     * activity is started.
     */
    private var cameraLauncher: ActivityResultLauncher<Intent>? = null

    /**
     * Non-null only between onResume and onPause; while it is null, hiding and showing the widget
     * have no effect on it.
     */
    var floatingView: View? = null
    private var tooltip: Tooltip? = null
    private var loaderDialog: ProgressDialog? = null

    var loadDefaultTheme = true

    /**
     * Only a completed single tap returns true, so the detector's onTouchEvent reports true just
     * for taps and lets down, move and drag-release events fall through to the drag handling.
     */
    private class SingleTapListener: GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            return true
        }
    }

    fun hideFloatingView() {
        floatingView?.visibility = View.GONE
        tooltip?.closeNow()
    }

    /**
     * Any exception from dismiss is ignored, and the reference is cleared either way so the next
     * showLoader starts fresh.
     */
    fun hideLoader() {
        try {
            loaderDialog?.dismiss()
        } catch (_: Exception) {}
        loaderDialog = null
    }

    /**
     * Reapplies the language from app settings so a system configuration change does not switch
     * the UI to the device locale.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        val appSettings = NexPTGApplication.app.appSettings
        val loc = Locale(Config.getLang(appSettings.lang))
        NexPTGApplication.setLocale(this, loc)
    }

    /**
     * Locale and theme are set before super.onCreate so they apply to the views the subclass
     * inflates afterwards.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val appSettings = NexPTGApplication.app.appSettings
        val loc = Locale(Config.getLang(appSettings.lang))
        NexPTGApplication.setLocale(this, loc)
        if (loadDefaultTheme) {
            if (appSettings.nightMode) {
                setTheme(R.style.AppThemeDark)
            } else {
                setTheme(R.style.AppTheme)
            }
        }
        cameraLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), StartActivityResultHandler(this, appSettings))
        super.onCreate(savedInstanceState)
        "ON CREATE ${javaClass.simpleName}".log()
    }

    override fun onDestroy() {
        super.onDestroy()
        "ON DESTROY ${javaClass.simpleName}".log()
    }

    /**
     * Removing the view here balances the addView in onResume; otherwise each resume would add
     * another window and the old one would leak.
     */
    override fun onPause() {
        super.onPause()
        if (floatingView != null) {
            windowManager.removeView(floatingView)
            floatingView = null
        }
    }

    override fun onResume() {
        super.onResume()
        val detector = GestureDetector(this, SingleTapListener())
        // Default x centres the button horizontally: with a screen width of 1080 and a size of 44,
        // the x is 540 - 22 = 518.
        val size = Utils.pixelToDp(this, 44f)
        val defaultXPosition = (Utils.getScreenWidth(this) / 2 - (size / 2)).toInt()
        val defaultYPosition = Utils.pixelToDp(this, 60f).toInt()
        val sharedPreferences = getSharedPreferences("widget", Context.MODE_PRIVATE)
        val xPosition = sharedPreferences.getInt("x", defaultXPosition)
        val yPosition = sharedPreferences.getInt("y", defaultYPosition)

        // A fresh view is inflated and added on each resume, because onPause removed and cleared
        // the previous one.
        floatingView = LayoutInflater.from(this).inflate(R.layout.layout_floating_widget, null)
        val layoutParams = WindowManager.LayoutParams(
            size.toInt(),
            size.toInt(),
            xPosition,
            yPosition,
            WindowManager.LayoutParams.TYPE_APPLICATION,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        // Top-start gravity makes x and y offsets from the top-left corner, which the drag code
        // and the stored position rely on.
        layoutParams.gravity = Gravity.TOP or Gravity.START
        windowManager.addView(floatingView, layoutParams)
        // Floating camera shortcut: a tap opens the camera, dragging moves it and stores its position
        floatingView?.setOnTouchListener(object: View.OnTouchListener {
            private var initialX: Int = 0
            private var initialY: Int = 0
            private var touchDownX = 0f
            private var touchDownY = 0f

            @SuppressLint("ClickableViewAccessibility")
            override fun onTouch(view: View, event: MotionEvent): Boolean {
                // A tap's release is consumed here, so a plain tap opens the camera without saving
                // a new position or setting the tooltip flag.
                if (detector.onTouchEvent(event)) {
                    val cameraIntent = Intent(this@BaseActivity, CameraActivity::class.java)
                    cameraLauncher?.launch(cameraIntent)
                    return true
                } else {
                    when (event.action) {
                        // Remembers where the view and the finger started so each move is measured
                        // from the press, not from the previous move.
                        MotionEvent.ACTION_DOWN -> {
                            initialX = layoutParams.x
                            initialY = layoutParams.y
                            touchDownX = event.rawX
                            touchDownY = event.rawY
                            return true
                        }
                        // Saving on release persists the dragged position for later resumes and
                        // marks the help tooltip as no longer needed.
                        MotionEvent.ACTION_UP -> {
                            val editor = sharedPreferences.edit()
                            editor.putInt("x", layoutParams.x)
                            editor.putInt("y", layoutParams.y)
                            editor.putBoolean("hideTooltip", true)
                            editor.apply()
                            return true
                        }
                        // New position is start plus finger delta: started at x 100, pressed at
                        // rawX 300, now at rawX 350, gives x 150.
                        MotionEvent.ACTION_MOVE -> {
                            val dx = (event.rawX - touchDownX)
                            val dy = (event.rawY - touchDownY)
                            val moved = abs(dx) >= 10 || abs(dy) > 10
                            layoutParams.x = initialX + dx.toInt()
                            layoutParams.y = initialY + dy.toInt()
                            // Any exception from updating the layout is ignored, so that move
                            // event simply leaves the view where it was.
                            try {
                                floatingView?.let { windowManager.updateViewLayout(floatingView, layoutParams) }
                            } catch (e: Exception) {
                            }
                            return true
                        }
                    }
                }
                return false
            }
        })
        // Starts hidden, then shows only when MainActivity reports a connection or demo mode.
        hideFloatingView()
        if (MainActivity.isConnected || MainActivity.demoMode) {
            showFloatingView()
        }
    }

    /**
     * Shared across all subclasses: incremented on start and decremented on stop, so it counts
     * activities currently started.
     */
    override fun onStart() {
        super.onStart()
        activitiesCount++
    }

    override fun onStop() {
        super.onStop()
        activitiesCount--
    }

    /**
     * Copies the file into filesDir/tmp, overwriting a same-named copy, and shares it through the
     * fixed FileProvider authority with the MIME type looked up for "jpeg".
     */
    fun share(shareFile: File) {
        val tmpDir = File(filesDir, "tmp")
        val tmpFile = File(tmpDir, shareFile.name)
        shareFile.copyTo(tmpFile, true)
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND
            val uri = FileProvider.getUriForFile(this@BaseActivity, "pl.nexptg.beta.provider", tmpFile)
            putExtra(Intent.EXTRA_STREAM, uri)
            setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg"))
        }
        startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.send_to)))
    }

    /**
     * Does nothing when the widget is disabled in settings; otherwise makes the button visible and
     * shows the help tooltip for 2000 ms unless the "hideTooltip" flag was already saved by a
     * drag.
     */
    fun showFloatingView() {
        val appSettings = NexPTGApplication.app.appSettings
        if (!appSettings.widgetStatus) {
            return
        }
        floatingView?.visibility = View.VISIBLE
        if (floatingView == null || floatingView?.visibility == View.VISIBLE) {
            val sharedPreferences = getSharedPreferences("widget", Context.MODE_PRIVATE)
            val hideTooltip = sharedPreferences.getBoolean("hideTooltip", false)
            if (hideTooltip) {
                return
            }
        } else {
            return
        }
        // Any failure while finding the anchor view or showing the tooltip is ignored and leaves
        // no tooltip set.
        try {
            val frameHelpTooltip: View = findViewById(R.id.frameHelpTooltip)
            tooltip = Tooltip.on(frameHelpTooltip, null)
                    .text(getString(R.string.widget_info))
                    .color(Color.BLACK)
                    .textColor(Color.WHITE)
                    .corner(Utils.dpToPx(this, 6))
                    .position(Position.BOTTOM)
                    .animation(R.anim.fade_in, 0)
                    .show(2000)
        } catch (e: Exception) {}
    }

    /**
     * An existing loader is dismissed first, so at most one is shown; the new one cannot be
     * cancelled by the user, and any error while showing it is ignored.
     */
    fun showLoader(message: String?) {
        try {
            if (loaderDialog != null) {
                hideLoader()
            }
            loaderDialog = ProgressDialog.newInstance(message)
            loaderDialog?.isCancelable = false
            loaderDialog?.show(supportFragmentManager, "LoaderDialog")
        } catch (_: Exception) {}
    }

    /**
     * Same as the single-file share but with ACTION_SEND_MULTIPLE; files with the same name share
     * one tmp copy, so their URIs all point to the last one copied.
     */
    fun share(list: List<File>) {
        val tmpDir = File(filesDir, "tmp")
        val uriList = list.map {
            val tmpFile = File(tmpDir, it.name)
            it.copyTo(tmpFile, true)
            FileProvider.getUriForFile(this@BaseActivity, "pl.nexptg.beta.provider", tmpFile)
        }
        val shareIntent = Intent().apply {
            action = Intent.ACTION_SEND_MULTIPLE
            putParcelableArrayListExtra(Intent.EXTRA_STREAM, ArrayList(uriList))
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension("jpeg")
        }
        startActivity(Intent.createChooser(shareIntent, resources.getText(R.string.send_to)))
    }

    companion object {
        var activitiesCount = 0
    }

}
