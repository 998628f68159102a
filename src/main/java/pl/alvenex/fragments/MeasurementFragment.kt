/*
 * Shows live coating-thickness readings from a NexPTGService device, keeps running statistics for
 * the session and stores saved measurements. Frames arrive through onNewData and go to
 * updateDisplay. It formats the value in μm or mils and tracks how stable the readings are. When a
 * frame should be saved, it calls recordMeasurement, which gives sound and vibration feedback,
 * writes to DataDBHelper and refreshes the last, min, max, average and count. Every frame is also
 * sent out by broadcastMeasurement as a local "measurement" broadcast. Settings come from the
 * application object, and loadSettings pushes the active SAPL mode to the service. onViewCreated
 * must load the interpretation arrays and settings before the first frame is shown.
 */
package pl.alvenex.fragments

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.text.SpannableString
import android.text.Spanned
import android.text.style.RelativeSizeSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.handlers.ActionClickListener
import app.handlers.ReportActionClickListener
import app.handlers.ReportNavClickListener
import app.handlers.ViewClickHandler
import app.report.callbacks.FinishActivityLambda
import app.report.callbacks.ReadConfigLambda
import app.report.callbacks.StartReferencePointLambda
import app.status.StatusRunnable
import app.ui.listeners.ClickDispatcher
import app.util.WorkRunnable
import com.alvenex.nexptgmodule.NexPTGConfig
import com.alvenex.nexptgmodule.NexPTGDataFrame
import com.alvenex.nexptgmodule.NexPTGService
import pl.alvenex.Config
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.BaseActivity
import pl.alvenex.activities.MainActivity
import pl.alvenex.common.Utils
import pl.alvenex.databinding.FragmentMeasurementBinding
import pl.alvenex.dialogs.SaplDialog
import pl.alvenex.extensions.showDialog
import pl.alvenex.extensions.showSnackBar
import pl.alvenex.extensions.showErrorSnackBar
import pl.alvenex.extensions.umToMils
import pl.alvenex.model.DataDBHelper
import pl.alvenex.model.Measurement
import pl.alvenex.model.Settings
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale
import java.util.Random
import kotlin.math.abs

/**
 * Created through newInstance; the view binding exists only between onCreateView and
 * onDestroyView, so every view access goes through safe calls.
 */
class MeasurementFragment : Fragment() {
    /**
     * Set to null in onDestroyView; code that runs after that, such as handler posts or service
     * callbacks, then touches no views.
     */
    var binding: FragmentMeasurementBinding? = null
    var camera: Camera? = null
    var cameraManager: CameraManager? = null

    /**
     * Last status passed to onConnectionStatusChanged; updateDisplay compares it with
     * STATUS_CONNECTED so that a data frame can switch the status line back to connected.
     */
    private var connectionStatus = 0
    /**
     * Formats Measurement.date from the same millisecond timestamp stored in
     * Measurement.timestamp.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
    /**
     * Limits battery icon refreshes to one every 30 seconds; onConnectionStatusChanged resets it
     * to 0 on CONNECTING, so the first frame of a new connection refreshes at once.
     */
    private var lastBatteryUpdateTime: Long = 0
    /**
     * Time of the last reading that moved beyond the stability tolerance, or of the last recorded
     * measurement; auto-save waits 500 ms (800 ms for Fe-Zn) after it.
     */
    private var lastChangeTime: Long = 0
    /**
     * Whole-μm values recorded in this session, the only source for the min, max, average and
     * count fields; emptied by resetMeasurements.
     */
    private val measurements = ArrayList<Int>()
    /**
     * Previous reading truncated to Int, compared with the next reading to decide whether the
     * value is holding still.
     */
    private var previousValue = 0

    private var vibrator: Vibrator? = null

    /**
     * Run of consecutive readings within tolerance; only its size is read, and auto-save needs
     * more than 5 entries.
     */
    private val stableValues = ArrayList<Int>()

    /**
     * Main-looper handler for demo and delayed work; onDestroyView removes every pending callback
     * so none runs against a destroyed view.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Registered in onResume and unregistered in onPause with the same instance; onPause needs it
     * to be non-null.
     */
    private var torchCallback: CameraManager.TorchCallback? = null
    var bleService: NexPTGService? = null

    private var receiverRegistered = false

    /**
     * Written only by showStatus just before it posts StatusRunnable.
     */
    var statusBusy = false
    /**
     * Set after a recorded measurement outside continuous mode so the saved value stays on screen.
     * Later frames do not replace the value, type, colour or interpretation, and no auto-save
     * happens. Cleared by an invalid reading (-1 or Float.MAX_VALUE) or by starting a calibration
     * step.
     */
    var displayLocked = false
    /**
     * Kept even while detached, so saveMeasurment can record the newest frame.
     */
    var lastDataFrame: NexPTGDataFrame? = null
    /**
     * Dismissed and dropped on configuration change; showReferencePointSuccess passes it the new
     * reference value.
     */
    var saplDialog:SaplDialog? = null

    /**
     * Loaded in onViewCreated and indexed by the frame's interpretation; the !! reads in
     * updateDisplay need it loaded before any frame with an interpretation other than -1 arrives.
     */
    private var interpretationColors: IntArray? = null
    var settings: Settings? = null
    var demoSaveCountdown = 7
    /**
     * Labels indexed the same way as interpretationColors, with the same load-before-use
     * requirement.
     */
    private var interpretationNames: Array<String>? = null

    /**
     * Follows adapter state changes; registered in onViewCreated and unregistered in onDestroyView
     * under the receiverRegistered guard.
     */
    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (action != null) {
                // When the adapter reports STATE_OFF, Utils.setBluetoothOn is called with true.
                // When it reports STATE_ON, the device search restarts, so the link can come back
                // without user action.
                if (action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                    val state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)
                    when (state) {
                        BluetoothAdapter.STATE_OFF -> {
                            Utils.setBluetoothOn(requireContext(), true)
                            Log.e("BT", "BluetoothAdapter.STATE_OFF")
                        }
                        BluetoothAdapter.STATE_TURNING_OFF -> Log.e("BT", "BluetoothAdapter.STATE_TURNING_OFF")
                        BluetoothAdapter.STATE_TURNING_ON -> Log.e("BT", "BluetoothAdapter.STATE_TURNING_ON")
                        BluetoothAdapter.STATE_ON -> {
                            // No search in demo mode, because demo frames come from handler posts
                            // instead of the service.
                            if (bleService != null && !MainActivity.demoMode)
                                bleService?.searchAndConnect()
                            Log.e("BT", "BluetoothAdapter.STATE_ON")
                        }
                    }
                }
            }
        }
    }

    /**
     * Point 0 selects the first reference prompt and any other value selects the second. Only the
     * confirm button runs StartReferencePointLambda; cancel has no action.
     */
    fun startSettingsReferencePoint(point: Int) {
        showDialog(null, getString(if (point == 0) R.string.alert_reference1 else R.string.alert_reference2),
            getString(R.string.cancel), getString(R.string.set),
            null,
            StartReferencePointLambda(this))
    }

    /**
     * Clears the displayed reading and statistics along with the stability state. The next reading
     * is compared with 0 and counts as a change unless it is below the tolerance.
     */
    fun resetMeasurements() {
        binding?.textViewType?.text = ""
        binding?.textViewValue?.text = "-"
        binding?.textViewLastMeasurement?.text = "-"
        binding?.textViewMinMeasurement?.text = "-"
        binding?.textViewMaxMeasurement?.text = "-"
        binding?.textViewAvgMeasurement?.text = "-"
        binding?.textViewCountMeasurement?.text = "-"
        binding?.textViewInterpretation?.text = ""
        stableValues.clear()
        measurements.clear()
        previousValue = 0
        lastChangeTime = 0
    }

    /**
     * Per-frame pipeline. It refreshes the battery display, works out the colour and the unit
     * text, handles a save requested by the device, and then takes either the invalid-reading
     * branch or the valid-reading branch. The valid branch applies the reference offset, tracks
     * stability, may auto-save, and draws the interpretation. A null frame does nothing.
     */
    @SuppressLint("DefaultLocale")
    fun updateDisplay(data: NexPTGDataFrame?) {
        if (data != null) {
            // With interpretation disabled, the colour box is tinted with button_color2 instead of
            // an interpretation colour.
            if(data.saplMode == NexPTGConfig.SAPL_DISABLED_INTERPRETATION) {
                binding?.imageViewValueColor?.setColorFilter(resources.getColor(R.color.button_color2), PorterDuff.Mode.MULTIPLY)
            }
            // This changes the shared settings object without saving it. While the report
            // measurement screen is active, continuous mode rules out the stability auto-save,
            // which requires SINGLE_MODE.
            if(ReportMeasurementFragment.isActive())
                settings?.measurementMode =  Config.CONTINUOUS_MODE

            // force manual measurement mode
            when (data.deviceType) {
                // Device types 3 and 4 are pinned to continuous mode on every frame, in the same
                // way as the report screen.
                3, 4 -> settings?.measurementMode = Config.CONTINUOUS_MODE
            }

            // The drawable is looked up by name from batteryLevel; for example, level 3 resolves
            // "ic_battery_3_24dp" in this package's drawables.
            if (System.currentTimeMillis() - this.lastBatteryUpdateTime > 30000) {
                binding?.imageViewBattery?.setImageResource(resources.getIdentifier(String.format(Locale.getDefault(), "ic_battery_%d_24dp", data.batteryLevel), "drawable", requireContext().packageName))
                // A percentage of 0 or below is shown as "-" instead of a number.
                if (data.batteryPercent > 0) {
                    binding?.textViewBattery?.text = String.format(Locale.getDefault(), "%d%%", data.batteryPercent)
                } else
                    binding?.textViewBattery?.text = "-"
                this.lastBatteryUpdateTime = System.currentTimeMillis()
            }

            // A frame with interpretation -1 keeps the first interpretation colour resource.
            var colorId = resources.getColor(R.color.interpretation_color1)
            if (data.interpretation != -1) {
                colorId = interpretationColors!![data.interpretation]
            }
            // Always whole μm whatever the chosen unit, so broadcast receivers get a numeric value
            // they can compare.
            val valueUm = String.format("%d", data.value.toInt())
            var value: String
            var nativeValue: String
            // Unit 0 shows truncated μm; any other unit, or missing settings, shows mils with two
            // decimals. For example, 120.7 becomes "120" μm.
            if (settings != null && settings?.measurementUnit == 0) {
                value = String.format("%d", data.value.toInt())
                nativeValue = "μm"
            }
            else {
                value = String.format("%.2f", Utils.getMils(data.value))
                nativeValue = "mils"
            }
            // Stays empty for material types other than the three listed, and is cleared again
            // when the frame says not to show material.
            var typeName: String = ""
            when(data.materialType){
                NexPTGConfig.MATERIAL_FE-> typeName = getString(R.string.measurement_type_fe)
                NexPTGConfig.MATERIAL_AL-> typeName = getString(R.string.measurement_type_al)
                NexPTGConfig.MATERIAL_FE_ZN-> typeName = getString(R.string.measurement_type_zn)
            }

            if(!data.showMaterial) typeName = ""

            // In single mode the device's own save request is ignored, so saving there depends
            // only on the stability check below.
            if(settings != null && settings!!.measurementMode == Config.SINGLE_MODE) data.deviceSaveFlag = false

            // A device-requested save records the frame and broadcasts it with saved and autosave
            // both true, before the branch below updates the display.
            if(data.deviceSaveFlag){
                recordMeasurement(data, data.interpretation, data.materialType)
                broadcastMeasurement(true, value, valueUm, nativeValue, typeName, data.materialType, data.saplMode, colorId, true, data.interpretation)
            }
            // -1 and Float.MAX_VALUE are sentinel readings, shown as "-" and "∞". They unlock the
            // display, blank the type and interpretation, reset the colour and clear the stability
            // run. The broadcast carries the sentinel text in place of the value, with type 0 and
            // colour 0.
            if (data.value == -1f || data.value == Float.MAX_VALUE) {
                if(data.value == Float.MAX_VALUE)  nativeValue = "∞"
                else nativeValue = "-"
                displayLocked = false
                binding?.textViewType?.text = ""
                binding?.textViewValue?.text = nativeValue
                binding?.textViewInterpretation?.text = ""
                if(data.saplMode == NexPTGConfig.SAPL_DISABLED_INTERPRETATION) binding?.imageViewValueColor?.setColorFilter(resources.getColor(R.color.button_color2), PorterDuff.Mode.MULTIPLY)
                else binding?.imageViewValueColor?.setColorFilter(resources.getColor(R.color.interpretation_color1), PorterDuff.Mode.MULTIPLY)
                stableValues.clear()

                broadcastMeasurement(false, nativeValue, nativeValue, "", "", 0, data.saplMode, 0, false, data.interpretation)
            }
            else {
                // With a reference point on, the displayed value becomes a signed offset from
                // referencePointValue. In μm the offset is truncated, so 130.6 against 100 gives
                // "+30". A zero offset shows "0" without a plus sign, and negative offsets carry
                // their own minus. In mils the reference value is subtracted from the mils
                // reading.
                if (settings != null && settings!!.referencePointOn) {
                    if (settings!!.measurementUnit == 0) {
                        val offset = (data.value - settings!!.referencePointValue).toInt()
                        if (offset > 0) value =
                            String.format("+%d", offset)
                        else value =
                            String.format("%d", offset)
                    } else {
                        val offset: Float = Utils.getMils(data.value) - settings!!.referencePointValue
                        if (offset > 0) value =
                            String.format("+%.2f", offset)
                        else value =
                            String.format("%.2f", offset)
                    }
                }
                // The unit suffix is drawn at half size; in "120μm" only the last two characters
                // are shrunk.
                val valueText = value + nativeValue
                val ss1 = SpannableString(valueText)
                ss1.setSpan(RelativeSizeSpan(0.5f), ss1.length - nativeValue.length, ss1.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                if (!displayLocked) {
                    binding?.textViewValue?.text = ss1
                    binding?.textViewType?.text = typeName
                }
                // larger readings get a wider tolerance for counting as stable
                val valueChange = if(data.value > 1500.0f) 30 else if(data.value > 1000.0f) 20 else if(data.value > 400.0f) 10 else 5

                // Example: previous 1185 and current 1199.4 differ by 14.4, which is under the
                // tolerance of 20, so the run grows. A gap of 20 or more clears the run and
                // restarts the settle timer.
                if (abs(previousValue - data.value) < valueChange) {
                    stableValues.add(data.value.toInt())
                } else {
                    stableValues.clear()
                    lastChangeTime = System.currentTimeMillis()
                }

                previousValue = data.value.toInt()
                var autoSave = false;
                // Auto-save needs every one of these: the frame is not idle, the display is
                // unlocked, the mode is single, the value is positive, at least 6 readings are in
                // the run, and the settle time has passed. recordMeasurement then clears the run
                // and resets lastChangeTime, so a further auto-save needs a fresh stable run.
                if (!data.idle &&
                    !displayLocked
                    && settings!= null
                    && settings?.measurementMode == Config.SINGLE_MODE
                            && data.value > 0
                    && stableValues.size > 5
                    && System.currentTimeMillis() - lastChangeTime > if(data.materialType == NexPTGConfig.MATERIAL_FE_ZN) 800 else 500) {
                    autoSave = true
                }
                // A locked display keeps the colour of the saved reading; frames with
                // interpretation -1 leave the current tint unchanged.
                if(!displayLocked){
                    if(data.interpretation != -1) {
                        colorId = interpretationColors!![data.interpretation]
                        binding?.imageViewValueColor?.setColorFilter(colorId, PorterDuff.Mode.MULTIPLY)
                    }
                }
                // Auto-save also requires showMaterial. Every other valid frame is still broadcast
                // with saved false, so listeners follow the live value.
                if(data.showMaterial && autoSave) {
                    recordMeasurement(data, data.interpretation, data.materialType)
                    broadcastMeasurement(true, value, valueUm, nativeValue, typeName, data.materialType, data.saplMode, colorId, false, data.interpretation)
                } else broadcastMeasurement(false, value, valueUm, nativeValue, typeName, data.materialType, data.saplMode, colorId, false, data.interpretation)
                if(!displayLocked) {
                    var info: String
                    // The label adds the interpretation range. "to" equal to 0 is shown as an open
                    // upper bound "-", and from and to both 0 hide the range. For example, from 70
                    // to 160 gives "(70μm - 160μm)". In mils, both bounds are converted from μm
                    // with two decimals.
                    if(data.saplMode != NexPTGConfig.SAPL_DISABLED_INTERPRETATION && data.interpretation != -1) {
                        val rightSide =
                            if (data.to == 0) "-" else data.to.toString()
                        info = "(${data.from}$nativeValue - $rightSide$nativeValue)"

                        if (settings != null && settings?.measurementUnit == 1) {
                            info = if (data.to == 0) {
                                String.format(
                                    "(%.2f%s - -%s)",
                                    Utils.getMils(data.from.toFloat()),
                                    nativeValue,
                                    nativeValue
                                )
                            } else {
                                String.format(
                                    "(%.2f%s - %.2f%s)",
                                    Utils.getMils(data.from.toFloat()),
                                    nativeValue,
                                    Utils.getMils(data.to.toFloat()),
                                    nativeValue
                                )
                            }
                        }
                        if (data.from == 0 && data.to == 0) {
                            info = ""
                        }
                        // The name goes on the first line and the range on the second, drawn at
                        // 0.7 size; an empty range leaves only the name followed by a newline.
                        val interpretationText = interpretationNames!![data.interpretation] + "\n" + info
                        val ss = SpannableString(interpretationText)
                        ss.setSpan(
                            RelativeSizeSpan(0.7f),
                            ss.length - info.length,
                            ss.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        binding?.textViewInterpretation?.text = ss
                    } else binding?.textViewInterpretation?.text = ""
                }

                // Calibration and reference frames blank the reading and use colour index 1, or
                // button_color2 when interpretation is disabled. This runs after the
                // locked-display checks, so it overrides a locked display too.
                if (data.calibration || data.reference) {
                    binding?.textViewValue?.text = "-"
                    binding?.textViewType?.text = null
                    binding?.textViewInterpretation?.text = ""
                    binding?.imageViewValueColor?.setColorFilter(interpretationColors!![1], PorterDuff.Mode.MULTIPLY)

                    if (data.saplMode == NexPTGConfig.SAPL_DISABLED_INTERPRETATION) binding?.imageViewValueColor?.setColorFilter(resources.getColor(R.color.button_color2), PorterDuff.Mode.MULTIPLY)
                }
            }
            // Any frame shows that the link works, so a status other than connected is corrected
            // and the mode text refreshed.
            if (connectionStatus != NexPTGConfig.STATUS_CONNECTED) {
                showStatus(R.string.connected, false)
                updateModeText()
            }
        }
    }

    /**
     * In landscape, linear1 and linear2 sit side by side with equal weight, linearTop1 moves to
     * the top of linear2, and viewMin and viewMax are hidden. In portrait, linear1 takes the
     * remaining height, linear2 wraps its content, and linearTop1 returns to the top of linear1.
     * The layout-param casts need the binding to be present.
     */
    private fun applyOrientation(newConfig: Configuration) {
        var linearParams: LinearLayout.LayoutParams
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            binding?.root?.orientation = LinearLayout.HORIZONTAL
            linearParams = binding?.linear1?.layoutParams as LinearLayout.LayoutParams
            linearParams.width = 0
            linearParams.weight = 1.0f
            linearParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            binding?.linear1?.layoutParams = linearParams
            linearParams = binding?.linear2?.layoutParams as LinearLayout.LayoutParams
            linearParams.width = 0
            linearParams.weight = 1.0f
            linearParams.height = LinearLayout.LayoutParams.MATCH_PARENT
            binding?.linear2?.layoutParams = linearParams
            (binding?.linearTop1?.parent as LinearLayout).removeView(binding?.linearTop1)
            binding?.linear2?.addView(binding?.linearTop1, 0)
            binding?.viewMin?.visibility = View.GONE
            binding?.viewMax?.visibility = View.GONE
        } else {
            binding?.root?.orientation = LinearLayout.VERTICAL
            linearParams = binding?.linear1?.layoutParams as LinearLayout.LayoutParams
            linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            linearParams.weight = 1.0f
            linearParams.height = 0
            binding?.linear1?.layoutParams = linearParams
            linearParams = binding?.linear2?.layoutParams as LinearLayout.LayoutParams
            linearParams.width = LinearLayout.LayoutParams.MATCH_PARENT
            linearParams.weight = 0.0f
            linearParams.height = LinearLayout.LayoutParams.WRAP_CONTENT
            binding?.linear2?.layoutParams = linearParams
            (binding?.linearTop1?.parent as LinearLayout).removeView(binding?.linearTop1)
            binding?.linear1?.addView(binding?.linearTop1, 0)
            binding?.viewMin?.visibility = View.VISIBLE
            binding?.viewMax?.visibility = View.VISIBLE
        }
    }

    /**
     * Frames from calibration or reference are skipped entirely. Otherwise the method may lock the
     * display, gives feedback, builds and possibly stores a Measurement, and redraws the
     * statistics from the whole measurements list.
     */
    fun recordMeasurement(data: NexPTGDataFrame, valueInterpretation:Int, materialType:Int) {
        if (!data.calibration && !data.reference){
            // The lock applies only when the frame carries a serial number other than -1 and the
            // mode is not continuous.
            if(data.serialNumber != -1L){
                if(settings?.measurementMode != Config.CONTINUOUS_MODE) displayLocked = true
            }
            if (!MainActivity.demoMode) {
                // Interpretation 0 issues a 1000 ms vibration followed by the 200 ms one. Values
                // below 2, including -1, play sound1; 2 and 3 play sound2 with 500 ms; 4 and above
                // play sound3 with 2000 ms.
                if(valueInterpretation == 0) vibrator?.vibrate(1000)
                if (valueInterpretation < 2) {
                    Utils.playSound(requireContext(), R.raw.sound1)
                    vibrator?.vibrate(200)
                }
                else if (valueInterpretation < 4) {
                    Utils.playSound(requireContext(), R.raw.sound2)
                    vibrator?.vibrate(500)
                } else {
                    Utils.playSound(requireContext(), R.raw.sound3)
                    vibrator?.vibrate(2000)
                }
            }
            // Truncated to whole μm for both the statistics list and the stored value.
            val value = data.value.toInt()
            measurements.add(value)

            val measurement = Measurement()
            measurement.timestamp = System.currentTimeMillis()
            measurement.date = dateFormat.format(measurement.timestamp)
            measurement.materialType = materialType
            measurement.place = settings?.activePlace ?: 0

            // FE gives "Fe" and every other type gives "Al"; the next line then turns FE_ZN into
            // "Zn".
            measurement.materialTypeName = if (materialType == NexPTGConfig.MATERIAL_FE) "Fe" else "Al"
            if(data.materialType == NexPTGConfig.MATERIAL_FE_ZN) measurement.materialTypeName = "Zn"
            measurement.value = value.toFloat()
            measurement.valueInterpretation = valueInterpretation

            // Without a current report, the measurement is filed under report id 1.
            measurement.reportId = if( MainActivity.report != null) {
                MainActivity.report!!.id
            } else {
                1
            }

            // While the report measurement screen is active, nothing is written to the database
            // here, although the statistics below still update. Device type 3 is used when no
            // service is bound.
            if(!ReportMeasurementFragment.isActive()){
                val dbHelper = DataDBHelper(requireContext())
                dbHelper.addMeasurement(measurement, bleService?.deviceType ?: 3)
                dbHelper.close()
            }

            // The list was just added to, so it is never empty here; the minimum and maximum are
            // real values and the average never divides by zero.
            var minValue: Int  = Int.MAX_VALUE
            for (value in measurements) {
                if (value < minValue) {
                    minValue = value
                }
            }
            // The maximum search starts from -Int.MAX_VALUE.
            var maxValue: Int  = -Int.MAX_VALUE
            for (value in measurements) {
                if (value > maxValue) {
                    maxValue = value
                }
            }

            val useMetricUnit = settings != null && settings!!.measurementUnit == 0

            // The μm average uses integer division; for example, 101 and 102 average to 101.
            if(useMetricUnit){
                var sum = 0
                for (value in measurements)
                    sum += value
                val avgValue = sum / measurements.size
                binding?.textViewLastMeasurement?.text = String.format(Locale.getDefault(), "%d%s", value, "μm")
                binding?.textViewMinMeasurement?.text = String.format(Locale.getDefault(), "%d%s", minValue, "μm")
                binding?.textViewMaxMeasurement?.text = String.format(Locale.getDefault(), "%d%s", maxValue, "μm")
                binding?.textViewAvgMeasurement?.text = String.format(Locale.getDefault(), "%d%s", avgValue, "μm")
            }
            else {
                // In mils the average sums the converted values through umToMils, while last, min
                // and max go through Utils.getMils.
                var sum = 0.0f
                for (value in measurements)
                    sum += value.toFloat().umToMils()
                val avgValue = sum / measurements.size
                binding?.textViewLastMeasurement?.text = String.format(Locale.getDefault(), "%.2f%s", Utils.getMils(value.toFloat()), "mils")
                binding?.textViewMinMeasurement?.text = String.format(Locale.getDefault(), "%.2f%s", Utils.getMils(minValue.toFloat()), "mils")
                binding?.textViewMaxMeasurement?.text = String.format(Locale.getDefault(), "%.2f%s", Utils.getMils(maxValue.toFloat()), "mils")
                binding?.textViewAvgMeasurement?.text = String.format(Locale.getDefault(), "%.2f%s", avgValue, "mils")
            }
            binding?.textViewCountMeasurement?.text = String.format(Locale.getDefault(), "%d", measurements.size)

            // Starts a new stability run, so the same steady reading is not saved again at once.
            stableValues.clear()
            lastChangeTime = System.currentTimeMillis()
        }
    }

    /**
     * Sends an in-process local broadcast with action "measurement": saveStatus goes to the
     * "saved" extra and autoSave to "autosave". requireContext throws if the fragment is detached.
     */
    private fun broadcastMeasurement( saveStatus: Boolean,
                                      value :String,
                                      valueUm :String,
                                      unit :String, typeName :String,
                                      type:Int,
                                      mode:Int,
                                      color:Int,
                                      autoSave : Boolean,
                                      interpretation:Int){
        val intent = Intent("measurement")
        intent.putExtra("value", value)
        intent.putExtra("valueUm", valueUm)
        intent.putExtra("unit", unit)
        intent.putExtra("color", color)
        intent.putExtra("interpretation", interpretation)
        intent.putExtra("saplMode", mode)
        intent.putExtra("typeName", typeName)
        intent.putExtra("type", type)
        intent.putExtra("saved", saveStatus)
        intent.putExtra("autosave", autoSave)
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent)
    }

    /**
     * Waits a random 2000–2499 ms, then posts WorkRunnable with the same Random instance. The
     * handler drops it on view destruction.
     */
    fun scheduleDelayedPost(){
        val random = Random()
        val delay = random.nextInt(500) + 2000
        handler.postDelayed(WorkRunnable(this, random), delay.toLong())
    }

    /**
     * First restores the save, info and mode controls, then hides them per device type. Outside
     * demo mode, every device type other than 0 and 2 has a saplMode or saplModeInside of 1 reset
     * to 0 and saved. Demo mode clears the label at the end.
     */
    fun applyDeviceMode(deviceType: Int) {
        binding?.linearInfos?.visibility = View.VISIBLE
        binding?.buttonClearMeasurement?.visibility = View.VISIBLE
        binding?.imageButtonNewReport?.visibility = View.VISIBLE
        binding?.linearInfos?.visibility = View.VISIBLE
        binding?.buttonMode?.visibility = View.VISIBLE

        if(!MainActivity.demoMode &&
            deviceType != 2 &&
            deviceType != 0){
            if(settings != null && settings!!.saplMode == 1){
                settings!!.saplMode = 0
            }
            if(settings != null && settings!!.saplModeInside == 1){
                settings!!.saplModeInside = 0
            }
            updateModeText()
            settings?.save(requireContext())
        }

        when (deviceType) {
            0 -> binding?.textViewDeviceType?.setText(R.string.advanced_mode)
            1 -> {
                settings?.activePlace = 0
                settings?.save(requireActivity())
                binding?.imageButtonNewReport?.visibility = View.GONE
                binding?.textViewDeviceType?.setText(R.string.basic_mode)
            }
            // The basic-mode label is set and then replaced, so type 5 ends up with the
            // standard-plus label.
            5 -> {
                settings?.activePlace = 0
                settings?.save(requireActivity())
                binding?.imageButtonNewReport?.visibility = View.GONE
                binding?.textViewDeviceType?.setText(R.string.basic_mode)
                binding?.textViewDeviceType?.setText(R.string.standard_plus_mode)
            }
            // Types 3 and 4 hide the info row, the mode button and the clear button with
            // INVISIBLE, so the layout keeps their space.
            3, 4 -> {
                settings?.activePlace = 0
                settings?.save(requireActivity())
                binding?.imageButtonNewReport?.visibility = View.GONE
                binding?.linearInfos?.visibility = View.INVISIBLE
                binding?.buttonMode?.visibility = View.INVISIBLE
                binding?.buttonClearMeasurement?.visibility = View.INVISIBLE
                binding?.textViewDeviceType?.setText(R.string.eco_mode)
                if(deviceType == 4)
                    binding?.textViewDeviceType?.setText(R.string.eco_plus_mode)
            }
            2 -> binding?.textViewDeviceType?.setText(R.string.professional_mode)
        }

        if(MainActivity.demoMode) binding?.textViewDeviceType?.text = null
    }

    /**
     * Builds the three-line SAPL, place and measurement-type summary from the active place. The !!
     * reads further down require settings to be loaded.
     */
    fun updateModeText() {
        val measurementMode = settings?.measurementMode

        var modeText: String

        if(settings != null && settings!!.measurementMode == Config.SINGLE_MODE) // not show save button
            binding?.buttonSave?.visibility = View.GONE
        else
            binding?.buttonSave?.visibility = View.VISIBLE

        // The BODY place reads the outside SAPL mode, and any other place reads the inside one; an
        // unknown mode gives empty text.
        if(settings != null && settings!!.activePlace == NexPTGConfig.BODY)
            modeText = when (settings?.saplMode) {
                NexPTGConfig.SAPL_GENERAL_INTERPRETATION -> getString(R.string.settings_saple_mode1)
                NexPTGConfig.SAPL_ACCURATE_INTERPRETATION -> getString(R.string.settings_saple_mode2)
                NexPTGConfig.SAPL_DISABLED_INTERPRETATION -> getString(R.string.settings_saple_mode3)
                else -> ""
            }
        else {
            modeText = when (settings?.saplModeInside) {
                NexPTGConfig.SAPL_GENERAL_INTERPRETATION -> getString(R.string.settings_saple_mode1)
                NexPTGConfig.SAPL_ACCURATE_INTERPRETATION -> getString(R.string.settings_saple_mode2)
                NexPTGConfig.SAPL_DISABLED_INTERPRETATION -> getString(R.string.settings_saple_mode3)
                else -> ""
            }
        }
        var saplMode: Int
        var referenceSaplPointValue:Float
        if(settings!!.activePlace == NexPTGConfig.BODY){
            saplMode = settings!!.saplMode
            referenceSaplPointValue = settings!!.referenceSaplPointValueOutside
        } else {
            saplMode = settings!!.saplModeInside
            referenceSaplPointValue = settings!!.referenceSaplPointValueInside
        }

        // Accurate interpretation appends the reference value for the active place. For example,
        // 100 in μm gives " (100" plus the micrometer string and ")"; in mils it shows two
        // decimals.
        if (saplMode == NexPTGConfig.SAPL_ACCURATE_INTERPRETATION){
            var value: String
            if (settings == null || settings!!.measurementUnit != 0) {
                value = String.format(Locale.getDefault(), " (%.2f", Utils.getMils(referenceSaplPointValue)) + getString(R.string.mils) + ")"
            } else {
                value = String.format(Locale.getDefault(), " (%d", referenceSaplPointValue.toInt()) + getString(R.string.micrometer) + ")"
            }
            modeText += value
        }

        // The result has the form "sapl: mode\nplace: outside\ntype: single", each value
        // lowercased. The type shows "single" unless the mode is continuous, including when
        // settings are missing.
        binding?.textViewMode?.text = String.format("%s: %s\n%s: %s\n%s: %s", getString(R.string.sapl), modeText.lowercase(Locale.getDefault()),
            getString(R.string.settings_measurement_place),
            if(settings != null && settings?.activePlace == NexPTGConfig.BODY) getString(R.string.settings_measurement_place_outside).lowercase(Locale.getDefault()) else getString(R.string.settings_measurement_place_inside2).lowercase(Locale.getDefault()),
            getString(R.string.settings_measurement_type),
            if(measurementMode == null || measurementMode != Config.CONTINUOUS_MODE) getString(R.string.settings_measurement_type_single).lowercase(Locale.getDefault()) else getString(R.string.settings_measurement_type_auto).lowercase(Locale.getDefault())
        )
    }

    /**
     * statusBusy is stored before the UI post, so the runnable reads the latest value. While
     * busy, the status icon pulses.
     */
    private fun showStatus(@StringRes id: Int, isBusy: Boolean) {
        // Ignored when the fragment has no activity, so late service callbacks do not post
        // anything.
        if(activity == null) return
        statusBusy = isBusy
        activity?.runOnUiThread(StatusRunnable(this, id))
    }

    fun connect() {
        if (bleService != null && !MainActivity.demoMode)
            bleService?.searchAndConnect()
    }

    /**
     * The legacy Camera is opened only when Utils.isMarshmallow() is false; if opening fails,
     * camera stays null.
     */
    fun initCamera(){
        if (!Utils.isMarshmallow()) {
            try {
                camera = Camera.open()
            } catch (e: Exception) {

            }
        }
    }

    /**
     * Takes the application's settings, refreshes the mode text and button labels, and picks the
     * device type for applyDeviceMode. It then tints the colour box and sends setModes for the
     * active place, and applies a stored default device.
     */
    fun loadSettings(firstRun : Boolean) {
        settings = NexPTGApplication.app.appSettings
        updateModeText()
        binding?.buttonMode?.text = getString(R.string.settings_measurement_type)
        binding?.buttonSAPL?.setText(R.string.sapl)

        // On first run with a default device, the stored device type is used. Otherwise the type
        // comes from the last frame the activity saw, and nothing is applied when there is none.
        if(!firstRun || (settings== null || !settings!!.hasDefaultDevice())) {
            if (MainActivity.lastNexPTGDataFrame != null) {
                applyDeviceMode(MainActivity.lastNexPTGDataFrame?.deviceType ?: 3)
            }
        }
        else applyDeviceMode(settings?.deviceType ?: 3)

        if (settings != null) {
            if(settings!!.activePlace == NexPTGConfig.BODY) {
                if(settings!!.saplMode == NexPTGConfig.SAPL_DISABLED_INTERPRETATION) binding?.imageViewValueColor?.setColorFilter(resources.getColor(R.color.button_color2), PorterDuff.Mode.MULTIPLY)
                bleService?.setModes(settings!!.znEnabled, settings!!.saplMode, settings!!.activePlace, settings!!.referenceSaplPointValueOutside)
            }
            else {

                if(settings!!.saplModeInside == NexPTGConfig.SAPL_DISABLED_INTERPRETATION) binding?.imageViewValueColor?.setColorFilter(resources.getColor(R.color.button_color2), PorterDuff.Mode.MULTIPLY)
                bleService?.setModes(settings!!.znEnabled, settings!!.saplModeInside, settings!!.activePlace, settings!!.referenceSaplPointValueInside)
            }
        }

        // Default Device section
        if(settings != null && settings!!.hasDefaultDevice()){
            // The cast requires the host to be a MainActivity.
            val mainActivity = requireActivity() as MainActivity
            mainActivity.setDeviceType(settings?.deviceType ?: 3)
            bleService?.setDefaultDevice(settings?.defaultDevice)
        }
    }

    /**
     * Hides the loader and shows a snackbar anchored to the flashlight button; nothing happens
     * without an activity.
     */
    fun onCalibrationSuccess() {
        if(activity == null) return
        if(activity != null){
            (activity as BaseActivity?)?.hideLoader()
            showSnackBar(getString(R.string.calibration_success), anchorView = binding?.buttonFlashlight)
        }
    }

    /**
     * A result of 0 means success. A result of -1 or 1 outside demo mode shows a non-cancelable
     * dialog to download again or finish, plus an error snackbar. Every nonzero result stops here.
     */
    fun onConfigDataDownloadEnded(result: Int, deviceType: Int) {
        if(activity == null) return

        if(result != 0) {
            if ((result == -1 || result == 1) && !MainActivity.demoMode) {
                showDialog(null, getString(R.string.alert_no_characteristics), getString(R.string.close), getString(R.string.download), null,
                    ReadConfigLambda(this),
                    FinishActivityLambda(this),
                    isCancelable = false)

                showErrorSnackBar(getString(R.string.error_internet_connection))
            }
            return
        }

        // Types 3 and 4 from the service switch to continuous mode, save it and reload the
        // settings.
        if ((bleService != null && bleService!!.deviceType == 3) or (bleService != null && bleService!!.deviceType == 4)) {
            settings?.measurementMode = Config.CONTINUOUS_MODE
            settings?.save(requireActivity())
            loadSettings(false)
        }

        // Stores the device type, pushes the SAPL mode for the active place to the service, and
        // tells the activity.
        if(activity != null) {
            applyDeviceMode(deviceType)
            settings?.deviceType = deviceType
            settings?.save(requireActivity())
            settings?.let {
                if (it.activePlace == NexPTGConfig.BODY) {
                    bleService?.setModes(
                        it.znEnabled,
                        it.saplMode,
                        it.activePlace,
                        it.referenceSaplPointValueOutside
                    )
                } else {
                    bleService?.setModes(
                        it.znEnabled,
                        it.saplModeInside,
                        it.activePlace,
                        it.referenceSaplPointValueInside
                    )
                }
            }
            (activity as MainActivity?)?.setDeviceType(deviceType)
        }
    }

    /**
     * The layout is rearranged in place for the new orientation, and an open SAPL dialog is
     * closed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        applyOrientation(newConfig)
        saplDialog?.dismiss()
        saplDialog = null
    }

    /**
     * Each status updates the status line; searching and connecting show it as busy. Statuses not
     * listed are only stored.
     */
    fun onConnectionStatusChanged(status: Int) {
        if(activity == null) return
        connectionStatus = status

        when (status) {
            NexPTGConfig.STATUS_SEARCHING -> showStatus(R.string.searching, true)
            NexPTGConfig.STATUS_CONNECTING -> {
                lastBatteryUpdateTime = 0
                showStatus(R.string.connecting, true)
            }
            NexPTGConfig.STATUS_CONNECTED -> {
                Utils.playSound(requireContext(), R.raw.titan)
                showStatus(R.string.connected, false)
                updateModeText()
            }
            NexPTGConfig.STATUS_DISCONNECTED -> {
                Utils.playSound(requireContext(), R.raw.titan)
                showStatus(R.string.disconnected, false)
            }
            // A failed search also offers a dialog to search again.
            NexPTGConfig.STATUS_DEVICE_NOT_FOUND -> {
                showStatus(R.string.device_not_found, false)
                showNoDeviceDialogMessage()
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.main, menu)
    }

    /**
     * Enables the options menu, so onCreateOptionsMenu adds the main menu.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentMeasurementBinding.inflate(inflater, container, false)
        setHasOptionsMenu(true)
        return binding!!.root
    }

    /**
     * Releases the camera and pending handler work. The receiverRegistered flag keeps a later call
     * from unregistering twice, which would throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        camera?.release()
        camera = null
        handler.removeCallbacksAndMessages(null)
        if(receiverRegistered){
            receiverRegistered = false
            requireActivity().unregisterReceiver(bluetoothReceiver)
        }
    }

    /**
     * Service callback; skipped while detached because applyDeviceMode saves through
     * requireActivity.
     */
    fun onDeviceType(deviceType: Int) {
        if (activity != null) {
            applyDeviceMode(deviceType)
        }
    }

    /**
     * Settings may have changed while hidden, so they are reloaded when shown again.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!hidden) {
            loadSettings(false)
        }
    }

    /**
     * The frame is stored before the activity check, so saveMeasurment can still use it after a
     * detached period.
     */
    fun onNewData(result: NexPTGDataFrame?) {
        lastDataFrame = result
        if(activity != null)
            updateDisplay(result)
    }

    /**
     * Only the calibration item is handled here; every item still reaches the superclass.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_calibration -> showDialogStartCalibrationStep1()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Unregisters the torch callback that onResume registered; torchCallback must have been set
     * then.
     */
    override fun onPause() {
        super.onPause()
        if (cameraManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            cameraManager!!.unregisterTorchCallback(torchCallback!!)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request code 2 is the location permission asked for in onViewCreated; once granted, the
        // search starts as it does when the permission is already held.
        if (requestCode == 2 && grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (bleService != null && !MainActivity.demoMode) bleService!!.searchAndConnect()
        }
    }

    /**
     * Registers a torch callback on API 23 and above and prints any failure, then reloads the
     * settings.
     */
    override fun onResume() {
        super.onResume()

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cameraManager = requireActivity().getSystemService(Context.CAMERA_SERVICE) as CameraManager
                // keeps the flashlight button icon in sync with the torch state
                torchCallback = FlashlightTorchCallback(this)
                if (cameraManager != null) {
                    cameraManager!!.registerTorchCallback(torchCallback!!, null)
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        loadSettings(false)
    }

    /**
     * Loads the interpretation arrays and vibrator before any frame can be drawn, wires the
     * buttons and registers the Bluetooth receiver. loadSettings(true) runs before the settings!!
     * reads below. It then asks for location or starts the search, sets the initial colour and
     * applies the orientation.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        interpretationColors = resources.getIntArray(R.array.color_interpretations)
        vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        interpretationNames = resources.getStringArray(R.array.interpretations)

        binding?.buttonClearMeasurement?.setOnClickListener(ReportActionClickListener(this))
        binding?.imageViewValueColor?.adjustViewBounds = true
        binding?.buttonSAPL?.setOnClickListener(ReportNavClickListener(this))
        binding?.buttonMode?.setOnClickListener(ViewClickHandler(this))
        binding?.buttonSave?.setOnClickListener{ saveMeasurment()}


        // register BT state receiver
        Utils.setBluetoothOn(requireContext(), true)
        val filter = IntentFilter()
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED)
        requireActivity().registerReceiver(bluetoothReceiver, filter)
        receiverRegistered = true

        // Camera
        binding?.buttonFlashlight?.visibility = if (requireActivity().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) View.VISIBLE else View.GONE
        binding?.buttonFlashlight?.setOnClickListener(ActionClickListener(this))
        binding?.imageButtonNewReport?.setOnClickListener(ClickDispatcher(this))
        loadSettings(true)

        // GPS Permission
        if (!Utils.hasPermission(activity, android.Manifest.permission.ACCESS_FINE_LOCATION)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions( arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION), 2)
        }
        else {
            val locationGranted = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) Utils.isLocationEnabled(activity) else true
            if (locationGranted) {
                if (bleService != null && !MainActivity.demoMode) bleService!!.searchAndConnect()
            }
            else {
                showDialog(null, getString(R.string.alert_location_is_off), null, getString(R.string.ok))
            }
        }

        // The active place picks the outside or inside SAPL mode for the initial tint.
        var activeSaplMode = 0

        if(settings!!.activePlace == NexPTGConfig.BODY) {
            activeSaplMode = settings!!.saplMode
        } else {
            activeSaplMode = settings!!.saplModeInside
        }

        if(activeSaplMode == NexPTGConfig.SAPL_DISABLED_INTERPRETATION)
            binding?.imageViewValueColor?.setColorFilter(resources.getColor(R.color.button_color2), PorterDuff.Mode.MULTIPLY)
        else
            binding?.imageViewValueColor?.setColorFilter(resources.getColor(R.color.interpretation_color1), PorterDuff.Mode.MULTIPLY)

        applyOrientation(resources.configuration)
    }

    /**
     * Frees the legacy camera and shows the flashlight-off icon.
     */
    fun releaseCamera() {
        camera?.release()
        camera = null
        binding?.buttonFlashlight?.icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_highlight_off)
    }

    /**
     * Attaching a service reloads the settings, so its modes are pushed at once, and starts a
     * search outside demo mode; null only clears the reference.
     */
    fun setBLEService(service: NexPTGService?) {
        bleService = service

        if(bleService != null){
            loadSettings(false)
            if (!MainActivity.demoMode)
                bleService?.searchAndConnect()
        }
    }

    fun showDialogCalibrationError() {
        if(activity == null) return
        (activity as BaseActivity?)?.hideLoader()
        showDialog(null, getString(R.string.alert_calibration_error), null, getString(R.string.ok))
    }

    /**
     * The message variant depends on whether any of the service's calibrationV flags is set.
     * Confirming shows the loader, unlocks the display and starts step 1. The dialog cannot be
     * dismissed.
     */
    fun showDialogStartCalibrationStep1() {
        showDialog(getString(R.string.calibration_step_1),
            getString(if (bleService != null && (bleService!!.calibrationV1 or bleService!!.calibrationV2 or bleService!!.calibrationV3)) R.string.alert_calibration2_1 else R.string.alert_calibration),
            getString(R.string.cancel),
            getString(R.string.calibrate),
            null,
            {(activity as BaseActivity?)?.showLoader(getString(R.string.calibration_in_progress))
                displayLocked = false
                bleService?.startCalibrationStep1()
            },
            isCancelable = false)
    }

    /**
     * Step 2 has no cancel button, so the user can only continue the calibration.
     */
    fun showDialogStartCalibrationStep2() {
        if(activity == null) return
        (activity as BaseActivity?)?.hideLoader()
        showDialog(getString(R.string.calibration_step_2),
            getString(if (bleService != null && (bleService!!.calibrationV1 or bleService!!.calibrationV2 or bleService!!.calibrationV3)) R.string.alert_calibration2_2 else R.string.alert_calibration2),
            null,
            getString(R.string.calibrate),
            null,
            {(activity as BaseActivity?)?.showLoader(getString(R.string.calibration_in_progress))
            displayLocked = false
            bleService?.startCalibrationStep2()},
            isCancelable = false)
    }

    /**
     * Shown after a search timeout; the search button restarts searchAndConnect.
     */
    fun showNoDeviceDialogMessage() {
        if(activity == null) return
        (activity as BaseActivity?)?.hideLoader()
        showDialog(null, getString(R.string.alert_ble_searching_timeout), getString(R.string.cancel), getString(R.string.search),
            null,
            { bleService?.searchAndConnect() })
    }

    fun showReferenceError() {
        if(activity == null) return
        (activity as BaseActivity?)?.hideLoader()
        showDialog(null, getString(R.string.alert_reference_error), null, getString(R.string.ok))
    }

    /**
     * Refreshes the mode text, which can include the reference value, and passes the value to an
     * open SAPL dialog.
     */
    fun showReferencePointSuccess(value: Float) {
        if(activity == null) return
        (activity as BaseActivity?)?.hideLoader()
        updateModeText()
        saplDialog?.setReferencePointValue(value)
    }

    /**
     * Runs a scripted demo: the search stops, a random demo frame appears at 1000 ms and the
     * connected status at 2000 ms. At 2500 ms the outside SAPL values go to the service, with
     * defaults for missing settings, and the delayed posts begin.
     */
    fun startDemo(){

        binding?.buttonCloseDemo?.visibility = View.VISIBLE
        // The close button stops searching and clears the device label; the demo's pending posts
        // stay queued.
        binding?.buttonCloseDemo?.setOnClickListener(View.OnClickListener {
            bleService?.stopSearching()
            binding?.textViewDeviceType?.text = null
        })

        updateModeText()

        binding?.textViewDeviceType?.visibility = View.VISIBLE

        bleService?.stopSearching()

        handler.postDelayed(Runnable {
            updateDisplay(NexPTGDataFrame.demoDataFrame(Random()))}, 1000)
        handler.postDelayed(Runnable {
            onConnectionStatusChanged(NexPTGConfig.STATUS_CONNECTED)}, 2000)
        handler.postDelayed(Runnable {
            bleService?.setModes(settings?.znEnabled ?: false, settings?.saplMode ?: 0, settings?.activePlace ?: 0, settings?.referenceSaplPointValueOutside ?: 0f)
            scheduleDelayedPost()}, 2500)
    }

    // listeners
    private fun saveMeasurment() {
        if (lastDataFrame != null) {
            if(lastDataFrame!!.interpretation != -1)
            {
                recordMeasurement(lastDataFrame!!, lastDataFrame!!.interpretation, lastDataFrame!!.materialType)
                // The shown text is the value followed by its unit; the broadcast carries them apart,
                // with the μm reading as a number, as updateDisplay sends them.
                val unit = if (settings != null && settings?.measurementUnit == 0) "μm" else "mils"
                broadcastMeasurement(true, binding?.textViewValue!!.text.toString().removeSuffix(unit), String.format("%d", lastDataFrame!!.value.toInt()), unit, binding?.textViewType!!.text.toString(), lastDataFrame!!.materialType, lastDataFrame!!.saplMode, resources.getColor(R.color.button_color), true, lastDataFrame!!.interpretation)
            }
        }
    }

    companion object {
        var isActive = false

        // Torch state reported by FlashlightTorchCallback; the flashlight button asks for the opposite.
        var torchOn = false

        /**
         * Plain factory; the fragment takes no arguments.
         */
        fun newInstance(): MeasurementFragment {
            return MeasurementFragment()
        }
    }
}
