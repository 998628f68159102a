package app.util

import com.alvenex.nexptgmodule.NexPTGDataFrame
import com.alvenex.nexptgmodule.NexPTGService

import java.util.Random

import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.common.Utils
import pl.alvenex.fragments.MeasurementFragment

/**
 * Same scheme as ActionRunnable: type selects the branch and decides the casts of target and
 * argument; the numbers do not follow the constructor order.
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
                val service = target as com.alvenex.nexptgmodule.NexPTGService
                val frame = argument as NexPTGDataFrame
                service.callback.onNewData(frame)
            }
            else -> {
                val measurementFragment = target as MeasurementFragment
                val random = argument as Random
                measurementFragment.bleService?.let {
                    // Without a loaded config demo data is loaded and the device type is set to 2
                    // in both fragment and activity.
                    if (!it.isConfigLoaded) {
                        measurementFragment.bleService?.loadDemo()
                        measurementFragment.applyDeviceMode(2)
                        (measurementFragment.requireActivity() as MainActivity).setDeviceType(2)
                    }
                }
                if (measurementFragment.lastDataFrame == null) {
                    measurementFragment.lastDataFrame = com.alvenex.nexptgmodule.NexPTGDataFrame()
                }
                MainActivity.lastNexPTGDataFrame = measurementFragment.lastDataFrame
                measurementFragment.lastDataFrame?.batteryVoltage = 2.4f
                measurementFragment.lastDataFrame?.serialNumber = -1L
                measurementFragment.lastDataFrame?.batteryLevel = 5
                measurementFragment.lastDataFrame?.batteryPercent = 80
                measurementFragment.lastDataFrame?.showMaterial = true
                // Two times in three the frame is type 1, and one in three of those gets material
                // 2 instead of 0; the value is 30 to 429 either way.
                if (random.nextInt(60) < 40) {
                    measurementFragment.lastDataFrame?.type = 1
                    measurementFragment.lastDataFrame?.value = (30 + random.nextInt(400)).toFloat()
                    measurementFragment.lastDataFrame?.materialType = 0
                    if (random.nextInt(60) < 20) {
                        measurementFragment.lastDataFrame?.materialType = 2
                    }
                } else {
                    measurementFragment.lastDataFrame?.type = 2
                    measurementFragment.lastDataFrame?.value = (30 + random.nextInt(400)).toFloat()
                    measurementFragment.lastDataFrame?.materialType = 1
                }
                val timeoutSet = measurementFragment.settings?.measurementMode == 1
                // Runs only in mode 1; the counter ticks down each pass and on reaching zero is
                // reset to 7, so after that a reading is recorded every seventh pass.
                if (timeoutSet && --measurementFragment.demoSaveCountdown == 0) {
                    measurementFragment.demoSaveCountdown = 7
                    val tmp = measurementFragment.lastDataFrame
                    if (tmp != null && tmp.value > 0.0f) {
                        measurementFragment.recordMeasurement(tmp, tmp.interpretation, tmp.materialType)
                    }
                }
                // activePlace 0 picks the outside reference values, any other the inside ones;
                // settings must be non-null here or this throws.
                val saplMode = if (measurementFragment.settings?.activePlace == 0) measurementFragment.settings!!.saplMode else measurementFragment.settings!!.saplModeInside
                val saplValue  = if (measurementFragment.settings?.activePlace == 0) measurementFragment.settings!!.referenceSaplPointValueOutside else measurementFragment.settings!!.referenceSaplPointValueInside
                measurementFragment.lastDataFrame?.saplMode = saplMode
                measurementFragment.lastDataFrame?.interpretation = measurementFragment.bleService?.getInterpretation(saplMode, measurementFragment.settings!!.activePlace, saplValue, measurementFragment.lastDataFrame!!.value) ?: -1
                measurementFragment.lastDataFrame?.from = measurementFragment.bleService?.rangeFrom ?: 0
                measurementFragment.lastDataFrame?.to = measurementFragment.bleService?.rangeTo ?: 0
                // Unknown material types show an empty label.
                val stringRes = when (measurementFragment.lastDataFrame?.materialType) {
                    1 -> measurementFragment.getString(R.string.measurement_type_al)
                    2 -> measurementFragment.getString(R.string.measurement_type_zn)
                    0 -> measurementFragment.getString(R.string.measurement_type_fe)
                    else -> ""
                }
                MainActivity.measurementType = stringRes
                if (NexPTGApplication.app.appSettings.measurementUnit == 0) {
                    // A missing frame counts as -1 and shows "-"; values are truncated, so 123.7
                    // shows as "123μm".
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
                        MainActivity.measurementValue =
                            String.format("%.2fmils", Utils.getMils(if (measurementFragment.lastDataFrame == null) 0.0f else measurementFragment.lastDataFrame!!.value))
                    } else {
                        MainActivity.measurementType = "-"
                        MainActivity.measurementValue = "-mils"
                    }
                }
                measurementFragment.updateDisplay(measurementFragment.lastDataFrame)
                measurementFragment.scheduleDelayedPost()
            }
        }
    }
}
