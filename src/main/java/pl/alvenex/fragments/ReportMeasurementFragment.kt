/*
 * Shows a car diagram where incoming measurement readings are placed point by point, for either
 * the outside or the inside of a vehicle. onViewCreated sets up the car view for the chosen side,
 * loads custom points, restores earlier readings from the shared ReportViewModel and registers a
 * local broadcast receiver. Each broadcast is parsed into the interpretation, color, value and
 * type fields; on autosave, signalMeasurement plays feedback and passes those fields to the car
 * view. onDestroyView writes the car view's contents back into the report's inside or outside
 * fields and then releases the view. The parts spinner and the car view's element selection are
 * kept on the same index and recorded in the report.
 */
package pl.alvenex.fragments

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.handlers.ActionClickListener
import app.handlers.DemoButtonListener
import app.handlers.ViewClickHandler
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import app.ui.listeners.ClickDispatcher
import com.alvenex.nexptgmodule.NexPTGConfig
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.common.Utils
import pl.alvenex.databinding.FragmentReportMeasurementBinding
import pl.alvenex.model.PointsPack
import pl.alvenex.model.ReportViewModel
import pl.alvenex.view.CarView

/**
 * Acts as the parts spinner's item listener, so picking a part moves the car view to that element
 * and records the index in the report.
 */
class ReportMeasurementFragment : Fragment(), AdapterView.OnItemSelectedListener {

    /**
     * Non-null only between onCreateView and onDestroyView; every access uses a safe call, so
     * calls made while there is no view do nothing.
     */
    var binding: FragmentReportMeasurementBinding? = null

    // Read from the arguments, so a fragment the system recreates keeps its pack and type.
    private val pointsPack: PointsPack? by lazy {
        arguments?.getString("pointsPack")?.let { Json.decodeFromString<PointsPack>(it) }
    }
    /**
     * The last reading parsed by the receiver; signalMeasurement reads these four fields, so they
     * must be set before it runs.
     */
    private var interpretation = 0
    private var color = 0
    private var value = 0.0f
    private var type = 0

    /**
     * Set in onViewCreated; stays null until then, and vibrate then does nothing.
     */
    private var vibrator: Vibrator? = null
    /**
     * Scoped to the activity, so the report edited here is the same object other screens of that
     * activity see.
     */
    private val viewModel: ReportViewModel by activityViewModels()

    /**
     * Falls back to OUTSIDE when the argument is missing; valueOf throws for any name that is not
     * INSIDE or OUTSIDE.
     */
    private val measurementType: MeasurementType by lazy {
        MeasurementType.valueOf(arguments?.getString("measurementType") ?: MeasurementType.OUTSIDE.name)
    }

    /**
     * Registered for the "measurement" action in onViewCreated and unregistered in onDestroyView,
     * so it only receives while a view exists.
     */
    private val broadcastReceiver = object : BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {

            binding?.textViewValue?.visibility = View.VISIBLE
            binding?.textViewValue?.text = intent.getStringExtra("value") + intent.getStringExtra("unit")
            try {
                // Digits go through Utils.arabicToDecimal, then both a comma and the Arabic
                // decimal separator become a dot so toFloat can parse the text.
                var valueUm =
                    Utils.arabicToDecimal(intent.getStringExtra("valueUm"))
                        .replace(",", ".")
                        .replace("٫", ".")
                // A lone dash means there is no reading
                if (valueUm == "-") {
                    valueUm = "-1"
                }
                // Defaults to 0 when the extra is absent, which signalMeasurement treats as the
                // long 1000 ms vibration with no sound.
                interpretation = intent.getIntExtra("interpretation", 0)
                color = intent.getIntExtra(
                    "color", ContextCompat.getColor(context, R.color.interpretation_color1)
                )
                // A -1 reading forces interpretation 5, so signalMeasurement takes its last branch
                // (sound3, 2000 ms) and the point gets interpretation color 5.
                if (valueUm.toFloat() == -1.0f) {
                    color = ContextCompat.getColor(context, R.color.interpretation_color5)
                    interpretation = 5
                }
                // Only the color is overridden here; interpretation and value keep what was set
                // above.
                if (intent.getIntExtra("saplMode", 0) == NexPTGConfig.SAPL_DISABLED_INTERPRETATION) {
                    color = ContextCompat.getColor(context, R.color.button_color2)
                }
                // If the text is not a number, toFloat throws; interpretation and color are
                // already updated by then, but type keeps the previous reading's value.
                value = valueUm.toFloat()
                type = intent.getIntExtra("type", 0)
                binding?.textViewValue?.setTextColor(color)
                binding?.textViewType?.text = intent.getStringExtra("typeName")
            } catch (e: Exception) {
                e.printStackTrace()
                // A failed parse is stored as -1, the same value used for a missing reading.
                value = -1.0f
            }
            // Autosave runs even after a parse failure, so the car view is advanced with value -1.
            // Once the user has left the screen, no reading reaches the car view.
            if (intent.getBooleanExtra("autosave", false) && isResumed) {
                signalMeasurement()
            }
        }
    }

    val handler = Handler(Looper.getMainLooper())

    companion object {

        enum class MeasurementType {
            INSIDE,
            OUTSIDE
        }

        // Lives in the companion, so it is one flag shared by every instance; onResume, onPause
        // and setActive all write it, and isActive reads it.
        var resumed = false

        fun isActive(): Boolean {
            return resumed
        }

        // pointsPack and measurementType are kept in the fragment arguments.
        fun newInstance(
            pointsPack: PointsPack?, type: MeasurementType = MeasurementType.OUTSIDE
        ): ReportMeasurementFragment {
            // A null pack is stored as a null string, so the lazy pointsPack getter also yields
            // null.
            val fragment = ReportMeasurementFragment()
            fragment.arguments = Bundle().apply {
                putString("pointsPack", pointsPack?.let { Json.encodeToString(it) })
                putString("measurementType", type.name)
            }
            return fragment
        }

        fun setActive(active: Boolean) {
            resumed = active
        }
    }

    /**
     * Serialises every car view point into a JSON array of places, one per element, each holding
     * its points' value, type name, interpretation and timestamp. Values are read in the unit
     * chosen in the app settings.
     */
    fun collectData(): String {
        val appSettings = NexPTGApplication.app.appSettings

        val array = JSONArray()

        var total = 0
        // Only groups 0 to 3 are read, and placeId runs on across them: with 2 elements in group 0
        // and 3 in group 1, the places get ids 0 to 4.
        for (i in 0..3) {
            val size = binding?.carView?.getSize(i) ?: 0
            if (size > 0) {
                for (k in 0 until size) {
                    val placeObject = JSONObject()
                    // The object is added first and filled afterwards; the array holds the
                    // reference, so later puts still end up in the output.
                    array.put(placeObject)

                    try {
                        placeObject.put("placeId", total)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    val data = JSONArray()
                    try {
                        placeObject.put("data", data)
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }

                    // An element with no points still produces a place with an empty data array.
                    val elemSize = binding?.carView?.getElementSize(i, k) ?: 0
                    if (elemSize > 0) {
                        for (p in 0 until elemSize) {
                            val pointObject = JSONObject()
                            data.put(pointObject)
                            try {
                                pointObject.put(
                                    "value", binding?.carView?.getElementValue(
                                        i, k, p, appSettings.measurementUnit
                                    )
                                )
                                pointObject.put(
                                    "type",
                                    when (binding?.carView?.getElementType(i, k) ?: 0) {
                                        0 -> "Fe"
                                        1 -> "Al"
                                        2 -> "Fe + Zn"
                                        else -> "-"
                                    }
                                )
                                pointObject.put("interpretation", binding?.carView?.getElementInterpretation(i, k, p))
                                pointObject.put("date", binding?.carView?.getElementTimestamp(i, k, p))
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }
                    }

                    // Increments for every element, including empty ones, so placeId stays equal
                    // to the element's running position.
                    total++
                }
            }
        }

        return array.toString()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {

        binding = FragmentReportMeasurementBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    /**
     * Copies the car view state into the report before the view goes away: the inside or outside
     * field set is chosen by measurementType, filled when the car view has values, and cleared
     * otherwise.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        if (measurementType == MeasurementType.INSIDE) {
            if (binding?.carView?.hasValues() == true) {
                viewModel.reportWithPhotos.value?.apply {
                    report?.dataInside = collectData()
                    report?.dataValuesInside = binding?.carView?.getValues()
                    report?.interpretationsInside = binding?.carView?.getInterpretations()
                    report?.colorsInside = binding?.carView?.getColors()
                    report?.timestampsInside = binding?.carView?.getTimestamps()
                    report?.typesInside = binding?.carView?.getTypes()
                    report?.checkedInside = binding?.carView?.getChecked()
                    // A pack whose id is -1 is never written, so the report keeps the pack it
                    // already had; a null pack or any other id is encoded and stored.
                    if (pointsPack == null || pointsPack?.id != -1L) {
                        report?.pointsPackInside = Json.encodeToString(pointsPack)
                    }
                    // The updated report is assigned back to the shared value after the fields are
                    // set.
                    viewModel.reportWithPhotos.value = this
                }
            } else {
                viewModel.reportWithPhotos.value?.apply {
                    report?.dataInside = null
                    report?.dataValuesInside = null
                    report?.interpretationsInside = null
                    report?.colorsInside = null
                    report?.timestampsInside = null
                    report?.typesInside = null
                    report?.checkedInside = null
                    // The inside pack is cleared only when updatedAt is null, zero or negative, so
                    // a report that has an update time keeps its pack even with no readings.
                    if ((report?.updatedAt ?: 0) <= 0) {
                        report?.pointsPackInside = null
                    }
                    viewModel.reportWithPhotos.value = this
                }
            }
        } else {
            if (binding?.carView?.hasValues() == true) {
                viewModel.reportWithPhotos.value?.apply {
                    report?.data = collectData()
                    report?.dataValues = binding?.carView?.getValues()
                    report?.interpretations = binding?.carView?.getInterpretations()
                    report?.colors = binding?.carView?.getColors()
                    report?.timestamps = binding?.carView?.getTimestamps()
                    report?.types = binding?.carView?.getTypes()
                    report?.checked = binding?.carView?.getChecked()
                    if (pointsPack == null || pointsPack?.id != -1L) {
                        report?.pointsPack = Json.encodeToString(pointsPack)
                    }
                    viewModel.reportWithPhotos.value = this
                }
            } else {
                viewModel.reportWithPhotos.value?.apply {
                    report?.data = null
                    report?.dataValues = null
                    report?.interpretations = null
                    report?.colors = null
                    report?.timestamps = null
                    report?.types = null
                    report?.checked = null
                    // The same rule as for the inside pack: the outside pack survives clearing
                    // once the report has a positive updatedAt.
                    if ((report?.updatedAt ?: 0) <= 0) {
                        report?.pointsPack = null
                    }
                    viewModel.reportWithPhotos.value = this
                }
            }
        }

        // Paired with the registration in onViewCreated, so each new view has just one
        // registration of this receiver.
        LocalBroadcastManager.getInstance(requireContext())
            .unregisterReceiver(broadcastReceiver)
        // Any exception from release is swallowed, so the binding is still set to null afterwards.
        try {
            binding?.carView?.release()
        } catch (e: Exception) {

        }
        this.binding = null

    }

    /**
     * Order matters: the car view is initialised for its side first, then custom points are
     * loaded, and only after that are saved readings restored onto it.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        vibrator = requireActivity().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator

        binding?.textViewValue?.visibility = View.GONE

        if (measurementType == MeasurementType.OUTSIDE) {
            // The outside layout depends on the report's carType, with 0 when there is no report.
            binding?.carView?.init(viewModel.reportWithPhotos.value?.report?.carType ?: 0)
            if (pointsPack == null || pointsPack?.id != -1L) {
                // A missing pack or missing pack data gives an empty JSON object; a pack with id
                // -1 loads no custom points.
                binding?.carView?.loadCustomPoints(JSONObject(pointsPack?.data ?: "{}"))
            }
        } else {
            binding?.carView?.initInside()
            if (pointsPack == null || pointsPack?.id != -1L) {
                binding?.carView?.loadCustomPoints(JSONObject(pointsPack?.data ?: "{}"))
            }
            // Only the inside layout gets an adapter here, filled from the inside string array.
            binding?.spinnerReportParts?.adapter = ArrayAdapter(
                requireContext(),
                android.R.layout.simple_list_item_1,
                resources.getStringArray(R.array.inside)
            )
        }

        if (NexPTGApplication.app.appSettings.nightMode) {
            binding?.carView?.setNightMode()
        }
        binding?.spinnerReportParts?.onItemSelectedListener = this@ReportMeasurementFragment

        // Taps on the car view are reported through this callback; the chosen element is stored in
        // the report field for the current side.
        binding?.carView?.callback = object : CarView.CarViewCallback {
            override fun carViewElementSelected(element: Int) {
                if (measurementType == MeasurementType.INSIDE) {
                    viewModel.reportWithPhotos.value?.report?.lastSelectedInsideElement = element
                } else {
                    viewModel.reportWithPhotos.value?.report?.lastSelectedElement = element
                }
                // The spinner is moved to the same element with its listener detached for the call
                // and then reattached.
                binding?.spinnerReportParts?.onItemSelectedListener = null
                binding?.spinnerReportParts?.setSelection(element, false)
                binding?.spinnerReportParts?.onItemSelectedListener = this@ReportMeasurementFragment
            }

            override fun carViewAllChecked() {
            }
        }

        // Registered after the car view is prepared, so readings arriving from now on land on an
        // initialised view.
        LocalBroadcastManager.getInstance(requireContext()).registerReceiver(
            broadcastReceiver, IntentFilter("measurement")
        )

        binding?.buttonMeasurementSave?.visibility = View.VISIBLE
        binding?.buttonMeasurementSave?.setOnClickListener(ViewClickHandler(this))

        binding?.buttonClearMeasurement?.setOnClickListener(DemoButtonListener(this))
        binding?.buttonPrevPoint?.setOnClickListener(ActionClickListener(this))
        binding?.buttonNextPoint?.setOnClickListener(ClickDispatcher(this))

        // Inside readings are restored even when they are null; outside readings are restored only
        // when dataValues is non-empty.
        if (measurementType == MeasurementType.INSIDE) {
            binding?.carView?.setValues(viewModel.reportWithPhotos.value?.report?.dataValuesInside)
            binding?.carView?.setInterpretations(viewModel.reportWithPhotos.value?.report?.interpretationsInside)
            binding?.carView?.setTimestamps(viewModel.reportWithPhotos.value?.report?.timestampsInside)
            binding?.carView?.setColors(viewModel.reportWithPhotos.value?.report?.colorsInside)
            binding?.carView?.setTypes(viewModel.reportWithPhotos.value?.report?.typesInside)
            binding?.carView?.setChecked(viewModel.reportWithPhotos.value?.report?.checkedInside)
            // Reselects the element stored for the inside side, with 0 when none was stored.
            var element = viewModel.reportWithPhotos.value?.report?.lastSelectedInsideElement ?: 0
            binding?.spinnerReportParts?.setSelection(element, false)
        } else {
            if (!viewModel.reportWithPhotos.value?.report?.dataValues.isNullOrEmpty()) {
                binding?.carView?.setValues(viewModel.reportWithPhotos.value?.report?.dataValues)
                binding?.carView?.setInterpretations(viewModel.reportWithPhotos.value?.report?.interpretations)
                binding?.carView?.setTimestamps(viewModel.reportWithPhotos.value?.report?.timestamps)
                binding?.carView?.setColors(viewModel.reportWithPhotos.value?.report?.colors)
                binding?.carView?.setTypes(viewModel.reportWithPhotos.value?.report?.types)
                binding?.carView?.setChecked(viewModel.reportWithPhotos.value?.report?.checked)
            }
            var element = viewModel.reportWithPhotos.value?.report?.lastSelectedElement ?: 0
            binding?.spinnerReportParts?.setSelection(element, false)
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    /**
     * Moves the car view to the chosen part and stores the index for whichever side this fragment
     * shows.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        binding?.carView?.setElement(position)

        if (measurementType == MeasurementType.INSIDE) {
            viewModel.reportWithPhotos.value?.report?.lastSelectedInsideElement = position
        } else {
            viewModel.reportWithPhotos.value?.report?.lastSelectedElement = position
        }
    }

    /**
     * Feedback is graded by interpretation: 0 vibrates 1000 ms with no sound, 1 (or negative)
     * plays sound1 for 200 ms, 2 and 3 play sound2 for 500 ms, and 4 or more play sound3 for 2000
     * ms. Example: a missing reading sets interpretation 5, which takes the last branch. The
     * reading is then passed to the car view.
     */
    fun signalMeasurement() {
        when {
            interpretation == 0 -> vibrate(1000)
            interpretation < 2 -> {
                // requireContext throws if the fragment is not attached; the receiver only calls
                // this while the fragment is resumed.
                Utils.playSound(requireContext(), R.raw.sound1)
                vibrate(200)
            }

            interpretation < 4 -> {
                Utils.playSound(requireContext(), R.raw.sound2)
                vibrate(500)
            }

            else -> {
                Utils.playSound(requireContext(), R.raw.sound3)
                vibrate(2000)
            }
        }

        // Uses the fields written by the receiver, so it passes on the most recently parsed
        // reading.
        binding?.carView?.nextStep(interpretation, color, value, type)
    }

    private fun vibrate(duration: Long) {
        vibrator?.vibrate(duration)
    }

    /**
     * Stops the car view and clears the shared flag; from now on the receiver's isResumed check
     * keeps autosaved readings from reaching the car view.
     */
    override fun onPause() {
        super.onPause()
        binding?.carView?.stop()
        resumed = false
    }

    /**
     * Restarts the car view and sets the shared flag that isActive reports.
     */
    override fun onResume() {
        super.onResume()
        binding?.carView?.start()
        resumed = true
    }
}
