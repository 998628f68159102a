/*
 * Carries one of two jobs as a Runnable. Code 5 passes a received data frame to the service's
 * callback. Code 6 runs one demo pass for MeasurementFragment: it fills the fragment's last frame
 * with fixed battery values and a random reading, and may record it. It then works out the
 * interpretation and range through the fragment's bleService, publishes the material label and
 * formatted value to MainActivity's static fields, redraws, and ends with scheduleDelayedPost.
 * State kept between passes lives on the fragment, in lastDataFrame and demoSaveCountdown.
 */
package app.util

import com.alvenex.nexptgmodule.NexPTGConfig
import com.alvenex.nexptgmodule.NexPTGDataFrame
import com.alvenex.nexptgmodule.NexPTGService

import java.util.Random

import pl.alvenex.Config
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.common.Utils
import pl.alvenex.fragments.MeasurementFragment

/**
 * Only the two public constructors set type, so every instance has code 5 or 6 with a matching
 * argument. The else branch of run therefore serves code 6.
 */
class WorkRunnable private constructor(
    @JvmField val type: Int,
    @JvmField val target: Any,
    @JvmField val argument: Any?,
) : Runnable {

    constructor(service: NexPTGService, frame: NexPTGDataFrame) : this(5, service, frame)

    constructor(fragment: MeasurementFragment, random: Random) : this(6, fragment, random)

    override fun run() {
        when (type) {
            5 -> {
                val service = target as NexPTGService
                val frame = argument as NexPTGDataFrame
                service.callback.onNewData(frame)
            }
            else -> {
                val measurementFragment = target as MeasurementFragment
                val random = argument as Random
                measurementFragment.bleService?.let {
                    // Without a loaded config demo data is loaded and the device type is set to
                    // DEVICE_PRO in both fragment and activity.
                    if (!it.isConfigLoaded) {
                        measurementFragment.bleService?.loadDemo()
                        measurementFragment.applyDeviceMode(NexPTGConfig.DEVICE_PRO)
                        (measurementFragment.requireActivity() as MainActivity).setDeviceType(NexPTGConfig.DEVICE_PRO)
                    }
                }
                // The frame is created once and then reused on later passes.
                // MainActivity.lastNexPTGDataFrame gets the same reference, so every write below
                // also shows through that field.
                if (measurementFragment.lastDataFrame == null) {
                    measurementFragment.lastDataFrame = NexPTGDataFrame()
                }
                MainActivity.lastNexPTGDataFrame = measurementFragment.lastDataFrame
                // Battery and serial values are set to the same constants on every pass.
                measurementFragment.lastDataFrame?.batteryVoltage = 2.4f
                measurementFragment.lastDataFrame?.serialNumber = -1L
                measurementFragment.lastDataFrame?.batteryLevel = 5
                measurementFragment.lastDataFrame?.batteryPercent = 80
                measurementFragment.lastDataFrame?.showMaterial = true
                // Two times in three the frame is an Fe frame, and one in three of those gets the
                // Fe-Zn material instead of Fe; the value is 30 to 429 either way.
                if (random.nextInt(60) < 40) {
                    measurementFragment.lastDataFrame?.type = NexPTGConfig.FRAME_FE
                    measurementFragment.lastDataFrame?.value = (30 + random.nextInt(400)).toFloat()
                    measurementFragment.lastDataFrame?.materialType = NexPTGConfig.MATERIAL_FE
                    if (random.nextInt(60) < 20) {
                        measurementFragment.lastDataFrame?.materialType = NexPTGConfig.MATERIAL_FE_ZN
                    }
                } else {
                    measurementFragment.lastDataFrame?.type = NexPTGConfig.FRAME_AL
                    measurementFragment.lastDataFrame?.value = (30 + random.nextInt(400)).toFloat()
                    measurementFragment.lastDataFrame?.materialType = NexPTGConfig.MATERIAL_AL
                }
                val singleMode = measurementFragment.settings?.measurementMode == Config.SINGLE_MODE
                // Runs only in single mode; the counter ticks down each pass and on reaching zero is
                // reset to 7, so after that a reading is recorded every seventh pass.
                if (singleMode && --measurementFragment.demoSaveCountdown == 0) {
                    measurementFragment.demoSaveCountdown = 7
                    val frame = measurementFragment.lastDataFrame
                    if (frame != null && frame.value > 0.0f) {
                        measurementFragment.recordMeasurement(frame, frame.interpretation, frame.materialType)
                    }
                }
                // activePlace BODY picks the outside reference values, any other the inside ones;
                // settings must be non-null here or this throws.
                val saplMode = if (measurementFragment.settings?.activePlace == NexPTGConfig.BODY) measurementFragment.settings!!.saplMode else measurementFragment.settings!!.saplModeInside
                val saplValue  = if (measurementFragment.settings?.activePlace == NexPTGConfig.BODY) measurementFragment.settings!!.referenceSaplPointValueOutside else measurementFragment.settings!!.referenceSaplPointValueInside
                measurementFragment.lastDataFrame?.saplMode = saplMode
                // Without a bleService the interpretation falls back to -1 and the range to 0..0.
                measurementFragment.lastDataFrame?.interpretation = measurementFragment.bleService?.getInterpretation(saplMode, measurementFragment.settings!!.activePlace, saplValue, measurementFragment.lastDataFrame!!.value) ?: -1
                measurementFragment.lastDataFrame?.from = measurementFragment.bleService?.rangeFrom ?: 0
                measurementFragment.lastDataFrame?.to = measurementFragment.bleService?.rangeTo ?: 0
                // Any material other than the three listed gives an empty label.
                MainActivity.measurementType = when (measurementFragment.lastDataFrame?.materialType) {
                    NexPTGConfig.MATERIAL_AL -> measurementFragment.getString(R.string.measurement_type_al)
                    NexPTGConfig.MATERIAL_FE_ZN -> measurementFragment.getString(R.string.measurement_type_zn)
                    NexPTGConfig.MATERIAL_FE -> measurementFragment.getString(R.string.measurement_type_fe)
                    else -> ""
                }
                // Unit 0 shows micrometres as a truncated whole number, so 123.7 becomes "123μm".
                // A missing frame maps to -1, which fails the test and shows "-μm" with a "-"
                // type. Demo readings are always at least 30, so they take the first branch.
                if (NexPTGApplication.app.appSettings.measurementUnit == 0) {
                    if ((if (measurementFragment.lastDataFrame == null) -1.0f else measurementFragment.lastDataFrame!!.value)  > -1.0f) {
                        MainActivity.measurementValue =
                            String.format("%d\u03BCm", if (measurementFragment.lastDataFrame == null) null else measurementFragment.lastDataFrame!!.value.toInt())
                    } else {
                        MainActivity.measurementType = "-"
                        MainActivity.measurementValue = "-\u03BCm"
                    }
                } else {
                    // A missing frame counts as a positive value here and is shown as 0.00mils
                    if ((if (measurementFragment.lastDataFrame == null) 1.0f else measurementFragment.lastDataFrame!!.value) > -1.0f) {
                        // The value is converted by Utils.getMils and printed with two decimals.
                        MainActivity.measurementValue =
                            String.format("%.2fmils", Utils.getMils(if (measurementFragment.lastDataFrame == null) 0.0f else measurementFragment.lastDataFrame!!.value))
                    } else {
                        MainActivity.measurementType = "-"
                        MainActivity.measurementValue = "-mils"
                    }
                }
                // The same frame that was published to MainActivity is handed to the display.
                measurementFragment.updateDisplay(measurementFragment.lastDataFrame)
                measurementFragment.scheduleDelayedPost()
            }
        }
    }
}
