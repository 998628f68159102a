/*
 * Shows a live camera preview with the latest measurement overlaid, and takes photos tagged with
 * coating-measurement context. A local "measurement" broadcast updates the value text for as long
 * as the screen exists: the receiver is registered in onCreate and unregistered in onDestroy.
 * Pressing the photo button first refreshes saplText and serialText, then asks the camera source
 * for a picture handled by PictureDataHandler. processPhoto saves a file and, in one-shot mode,
 * closes the screen. The preview starts in onResume only with camera permission and stops in
 * onPause, and the source is released in onDestroy or when starting fails.
 */
package pl.alvenex.camera

import android.Manifest
import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.camera.ActivityResultHandler
import app.camera.PhotoSaveLauncher
import app.camera.PictureDataHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.common.Utils
import pl.alvenex.databinding.ActivityCameraBinding
import pl.alvenex.extensions.setDelayedOnClickListener
import pl.alvenex.model.Device
import pl.alvenex.model.Settings
import java.io.File
import java.util.Locale

class CameraActivity : AppCompatActivity() {
    lateinit var binding: ActivityCameraBinding
    var cameraSource: CameraSource? = null
    var valueText = "-"
    /**
     * saplText and serialText stay "-" until saveDataForPhoto overwrites them on a photo button
     * press.
     */
    var saplText = "-"
    var serialText = "-"
    /**
     * Copied from settings at the end of onCreate; when true, processPhoto finishes the activity
     * after the save is launched.
     */
    var oneShotMode = false
    val settings: Settings = NexPTGApplication.app.appSettings
    private val measurementReceiver = object : BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            val value = intent.getStringExtra("value")
            // A null, empty or "-" value clears the text instead of showing a placeholder.
            if (value.isNullOrEmpty() || value == "-") {
                binding.textViewValue.text = null
            } else {
                // For example, value "120" and unit "µm" give "120µm, " followed by the current
                // MainActivity.measurementType.
                binding.textViewValue.text = "$value${intent.getStringExtra("unit")}, ${MainActivity.measurementType}"
                if (MainActivity.demoMode) binding.textViewValue.append(" (DEMO)")
            }
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }

    /**
     * Runs in lifecycleScope, so the coroutine is cancelled with the activity, and finish is
     * reached only after launch() returns.
     */
    fun processPhoto(file: File): Job = lifecycleScope.launch {
        PhotoSaveLauncher(this@CameraActivity, file).launch()
        if (oneShotMode) finish()
    }

    /** Builds the sapl and device descriptions shown with the photo. */
    fun saveDataForPhoto() {
        val appSettings = NexPTGApplication.app.appSettings
        val saplTypes = arrayOf(
            getString(R.string.settings_saple_mode1),
            getString(R.string.settings_saple_mode2),
            getString(R.string.settings_saple_mode3)
        )
        // activePlace 0 reads the outside sapl settings; any other value reads the inside ones.
        if (appSettings.activePlace == 0) {
            // A mode of -1 is shown as "-"; any other mode indexes saplTypes, so it must be 0, 1
            // or 2.
            val saplType = if (appSettings.saplMode == -1) "-" else saplTypes[appSettings.saplMode]
            saplText = getString(R.string.sapl) + ": " + saplType.lowercase(Locale.ROOT)
            // Only mode 1 adds the reference value to the text.
            if (appSettings.saplMode == 1) {
                val referenceValue = appSettings.referenceSaplPointValueOutside
                // Unit 0 prints whole micrometres by truncation, so 125.7 gives " (125" plus the
                // micrometre string. Otherwise the value is converted to mils with two decimals,
                // and a decimal comma from the default locale becomes a dot.
                val referenceText = if (appSettings.measurementUnit == 0) {
                    " (" + String.format("%d", referenceValue.toInt()).replace(",", ".") +
                        getString(R.string.micrometer) + ")"
                } else {
                    " (" + String.format("%.2f", Utils.getMils(referenceValue)).replace(",", ".") +
                        getString(R.string.mils) + ")"
                }
                saplText += referenceText
            }
        } else {
            val saplType = if (appSettings.saplModeInside == -1) "-" else saplTypes[appSettings.saplModeInside]
            saplText = getString(R.string.sapl) + ": " + saplType.lowercase(Locale.ROOT)
            if (appSettings.saplModeInside == 1) {
                val referenceValue = appSettings.referenceSaplPointValueInside
                val referenceText = if (appSettings.measurementUnit == 0) {
                    " (" + String.format("%d", referenceValue.toInt()).replace(",", ".") +
                        getString(R.string.micrometer) + ")"
                } else {
                    " (" + String.format("%.2f", Utils.getMils(referenceValue)).replace(",", ".") +
                        getString(R.string.mils) + ")"
                }
                saplText += referenceText
            }
        }
        // Produces "SN: <serial>, <device name>" when a data frame exists, otherwise "SN: -, ".
        serialText = String.format(
            "SN: %s, %s",
            if (MainActivity.lastNexPTGDataFrame != null) MainActivity.lastNexPTGDataFrame!!.serialNumber else "-",
            if (MainActivity.lastNexPTGDataFrame != null) Device.getName(this, MainActivity.deviceType) else ""
        )
    }

    /** Starts the camera preview; releases the camera source if that fails. */
    fun startCameraPreview() {
        // The local copy shadows the property so it stays non-null inside the try; with no source,
        // nothing starts.
        val cameraSource = cameraSource ?: return
        try {
            binding.cameraPreview.start(cameraSource)
        } catch (e: Exception) {
            // After a failure the field is null, so later onResume calls and photo presses do
            // nothing until the activity is recreated.
            cameraSource.release()
            this.cameraSource = null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityCameraBinding.inflate(layoutInflater)
        setContentView(binding.root)

        LocalBroadcastManager.getInstance(this)
            .registerReceiver(measurementReceiver, IntentFilter("measurement"))

        cameraSource = CameraSource(this)

        // Without the permission, onResume skips the preview, so this callback starts it once
        // access is granted, and closes the screen on refusal. It is registered here because
        // result launchers must be registered before the activity is started.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) {
            // Register a listener for the camera permission result
            registerForActivityResult(ActivityResultContracts.RequestPermission(), ActivityResultHandler(this)::onActivityResult)
                .launch(Manifest.permission.CAMERA)
        }

        binding.buttonPhoto.setDelayedOnClickListener(700) {
            // Runs before takePhoto so the texts describe the moment of the press.
            saveDataForPhoto()
            cameraSource?.takePhoto(PictureDataHandler(this))
        }
        // Read once here; a later change to the setting takes effect only in a new instance.
        oneShotMode = settings.oneShotMode
    }

    override fun onDestroy() {
        super.onDestroy()
        // The preview is stopped before the source it uses is released.
        binding.cameraPreview.stop()
        cameraSource?.release()
        cameraSource = null
        // Unregistering prevents later broadcasts from touching the binding of a destroyed screen.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(measurementReceiver)
    }

    override fun onPause() {
        super.onPause()
        binding.cameraPreview.stop()
    }

    override fun onResume() {
        super.onResume()
        // Without permission the preview is skipped here; the callback registered in onCreate
        // handles the grant.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            == PackageManager.PERMISSION_GRANTED) {
            startCameraPreview()
        }
    }
}
