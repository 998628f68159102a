/*
 * Drives the screen where a report is created or edited. onCreate either takes a report passed in
 * the intent and marks it as being edited, or resets the report returned by
 * ReportLoader.getReportWithPhotos to defaults from app settings with all six modules switched on.
 * Six module buttons get click handlers and long-click toggles, and updateModuleButton paints each
 * one from the matching module flag of that report. The points-pack spinner is filled by
 * loadPointsPacks, which runs again whenever the car type changes, and fragments opened through
 * openFragment stack over the container. Leaving goes through a confirmation dialog gated by
 * exitConfirmed, and onDestroy broadcasts the active measurement place taken from settings.
 */
package pl.alvenex.activities

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.edit
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.handlers.ActionClickListener
import app.handlers.BackStackTitleListener
import app.handlers.DemoButtonListener
import app.handlers.MeasurementClickListener
import app.handlers.ModuleToggleLongClickListener
import app.handlers.PointsPackLoader
import app.handlers.ReportActionClickListener
import app.handlers.ReportFormObserver
import app.handlers.ReportLoader
import app.handlers.ReportNavClickListener
import app.handlers.SaveReportTask
import app.handlers.ViewClickHandler
import cl.jesualex.stooltip.Position
import cl.jesualex.stooltip.Tooltip
import com.google.android.material.button.MaterialButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import pl.alvenex.EVENT_CHANGE_MEASUREMENT_PLACE
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.common.Utils
import pl.alvenex.databinding.ActivityReportNewBinding
import pl.alvenex.extensions.showDialog
import pl.alvenex.model.PointsPack
import pl.alvenex.model.ReportViewModel
import pl.alvenex.model.ReportWithPhotos

class NewReportActivity : BaseActivity() {
    /**
     * Holds the reportWithPhotos LiveData; the name watcher and the type spinner write straight
     * into its current value, and ReportFormObserver reacts to changes.
     */
    val viewModel: ReportViewModel by viewModels()

    lateinit var binding: ActivityReportNewBinding

    /**
     * Set both by the spinner callback and by every branch of loadPointsPacks, so it reflects
     * whichever ran last.
     */
    var selectedPointsPack: PointsPack? = null
    var selectedPointsPackInside: PointsPack? = null
    /**
     * Gates finish(): while false, finish only shows the close dialog; the dialog's confirm action
     * sets it to true and then calls finish again.
     */
    var exitConfirmed = false

    /**
     * Only assigned when the help tooltip is shown; openFragment closes it so it doesn't stay over
     * a fragment.
     */
    var moduleHelpTooltip: Tooltip? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityReportNewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        setTitle(R.string.report)

        // The counter limits the help tooltip to the first three screen openings, e.g. a stored 2
        // shows it and writes 3, and later openings skip it.
        val sharedPreferences = getSharedPreferences("tooltips", Context.MODE_PRIVATE)
        val tooltipsInfo = sharedPreferences.getInt("moduleHelp", 0)
        if (tooltipsInfo < 3) {
            moduleHelpTooltip = Tooltip.on(binding.buttonReportInfo, null)
                .text(getString(R.string.module_on_off_info))
                .color(Color.BLACK)
                .textColor(Color.WHITE)
                .textSize(15f)
                .corner(Utils.dpToPx(this, 6))
                .position(Position.BOTTOM).animation(R.anim.fade_in, 0)
                .show(3000)

            sharedPreferences.edit {
                putInt("moduleHelp", tooltipsInfo + 1)
            }
        }

        // The as? cast yields null when the extra is absent or of another type, which sends
        // execution into the new-report branch below.
        @Suppress("DEPRECATION")
        val report = intent.getSerializableExtra("reportWithPhotos") as? ReportWithPhotos

        val appSettings = NexPTGApplication.app.appSettings
        // Micrometre label used when the measurement unit setting is 0.
        val unit = "\u03bcm"

        // Edit path: the passed report is marked as editing and published to the view model, but
        // its unit label and unit code are still overwritten from current settings.
        if (report != null) {
            report.report.editMode = true
            viewModel.reportWithPhotos.value = report
            // The label goes on the view model's report while the unit code goes on the
            // ReportLoader report; the rest of onCreate reads the latter.
            viewModel.reportWithPhotos.value?.report?.unitOfMeasure =
                if (appSettings.measurementUnit != 0) "mils" else unit
            ReportLoader.getReportWithPhotos(this)?.report?.measurementUnit = appSettings.measurementUnit
        } else {
            // New-report path: every assignment is null-safe, so if ReportLoader returns null
            // nothing is reset and the screen runs on with no report.
            ReportLoader.getReportWithPhotos(this)?.report?.brand = ""
            ReportLoader.getReportWithPhotos(this)?.report?.model = ""
            ReportLoader.getReportWithPhotos(this)?.report?.saplModeOutside = appSettings.saplMode
            ReportLoader.getReportWithPhotos(this)?.report?.saplModeInside = appSettings.saplModeInside
            ReportLoader.getReportWithPhotos(this)?.report?.saplValueOutside =
                appSettings.referenceSaplPointValueOutside
            ReportLoader.getReportWithPhotos(this)?.report?.saplValueInside =
                appSettings.referenceSaplPointValueInside
            ReportLoader.getReportWithPhotos(this)?.report?.unitOfMeasure =
                if (appSettings.measurementUnit != 0) "mils" else unit
            ReportLoader.getReportWithPhotos(this)?.report?.measurementUnit = appSettings.measurementUnit
            ReportLoader.getReportWithPhotos(this)?.report?.moduleInfo = true
            ReportLoader.getReportWithPhotos(this)?.report?.modulePhotos = true
            ReportLoader.getReportWithPhotos(this)?.report?.moduleOutside = true
            ReportLoader.getReportWithPhotos(this)?.report?.moduleInside = true
            ReportLoader.getReportWithPhotos(this)?.report?.moduleTires = true
            ReportLoader.getReportWithPhotos(this)?.report?.moduleComment = true
            // Clearing the stored pack makes loadPointsPacks build the list from the database
            // instead of decoding a saved pack.
            ReportLoader.getReportWithPhotos(this)?.report?.pointsPack = null
            ReportLoader.getReportWithPhotos(this)?.photos = ArrayList()
        }

        // This object is captured once and shared by the measurement listeners.
        val car = ReportLoader.getReportWithPhotos(this)
        // The index in car_types doubles as the numeric car type stored by the spinner callback
        // below.
        binding.spinnerType.setDataItems(resources.getStringArray(R.array.car_types).asList())
        binding.spinnerPdf.setDataItems(resources.getStringArray(R.array.pdf_types).asList())

        // The error clears only once the trimmed text is non-empty, e.g. "  " keeps it; the stored
        // name is the untrimmed text.
        binding.editTextName.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if ((s?.trim()?.length ?: 0) > 0) {
                    binding.textInputLayoutItem.error = null
                }
                viewModel.reportWithPhotos.value?.report?.name = s.toString()
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })

        // Both the label and its index are stored, then the points packs for that type are loaded
        // again.
        binding.spinnerType.addCallback { position, item ->
            val carType = position
            viewModel.reportWithPhotos.value?.report?.type = item as String
            viewModel.reportWithPhotos.value?.report?.carType = carType

            loadPointsPacks(carType)
        }

        // Items in the points-pack spinners are cast to PointsPack, so only PointsPack items may
        // be put in them.
        binding.spinnerPointsPack.addCallback { _, item ->
            selectedPointsPack = item as PointsPack
        }

        binding.spinnerPointsPackInside.addCallback { _, item ->
            selectedPointsPackInside = item as PointsPack
        }

        binding.buttonReportInfo.setOnClickListener(ReportActionClickListener(this))
        binding.buttonReportPhotos.setOnClickListener(ReportNavClickListener(this))
        // Both measurement buttons share the same car object; 0 selects inside and 1 outside.
        binding.buttonReportMeasurementInside.setOnClickListener(
            MeasurementClickListener(this, car, 0))
        binding.buttonReportMeasurementOutside.setOnClickListener(
            MeasurementClickListener(this, car, 1))
        binding.buttonReportTire.setOnClickListener(ViewClickHandler(this))
        binding.buttonReportComment.setOnClickListener(DemoButtonListener(this))
        binding.buttonReportSave.setOnClickListener(ActionClickListener(this))
        // Module ids used by updateModuleButton: 0 info, 1 photos, 2 outside, 3 inside, 4 tires, 5
        // comment.
        updateModuleButton(binding.buttonReportInfo, 0)
        updateModuleButton(binding.buttonReportPhotos, 1)
        updateModuleButton(binding.buttonReportMeasurementOutside, 2)
        updateModuleButton(binding.buttonReportMeasurementInside, 3)
        updateModuleButton(binding.buttonReportTire, 4)
        updateModuleButton(binding.buttonReportComment, 5)

        supportFragmentManager.addOnBackStackChangedListener(BackStackTitleListener(this))
        viewModel.reportWithPhotos.observe(this, ReportFormObserver(this))
        // Falls back to car type 0 when there is no report or it has no type.
        loadPointsPacks(car?.report?.carType ?: 0)

        // Runs as a separate coroutine on lifecycleScope, so it is cancelled with the activity.
        lifecycleScope.launch { PointsPackLoader(this@NewReportActivity).load() }
        // Applied once here because onConfigurationChanged only reports later changes.
        updateLayoutRatios(resources.configuration)
    }

    /**
     * Returns the Job so a caller can wait for or cancel the save.
     */
    fun saveReport(): Job = lifecycleScope.launch { SaveReportTask(this@NewReportActivity).execute() }

    /**
     * Chooses between three sources: a pack saved in the report, the item already in a disabled
     * spinner, or a fresh list from the database.
     */
    fun loadPointsPacks(carType: Int) = lifecycleScope.launch {
        val reportInstance = viewModel.reportWithPhotos.value

        // The non-empty check also proves the value is non-null, which is what the !! on the next
        // line relies on.
        if (!reportInstance?.report?.pointsPack.isNullOrEmpty()) {
            val ptpReport = Json.decodeFromString<PointsPack>(reportInstance!!.report.pointsPack!!)

            // id -1 marks the built-in default pack
            if (ptpReport.id == -1L) {
                // The localized name replaces whatever name was serialized with the default pack.
                ptpReport.name = getString(R.string.default_points_pack)
            }

            binding.spinnerPointsPack.setText(ptpReport.name)
            selectedPointsPack = ptpReport
        } else if (!binding.spinnerPointsPack.isEnabled) {
            // A disabled spinner is not reloaded; its first existing item becomes the selection.
            selectedPointsPack = binding.spinnerPointsPack.getItemAt(0) as PointsPack
        } else {
            // The default pack with id -1 always goes first, e.g. a car type with two saved packs
            // gives a list of three with the default selected.
            val modifiableList = ArrayList<PointsPack>()
            modifiableList.add(PointsPack(-1, getString(R.string.default_points_pack), carType, null))
            // The database read runs on the IO dispatcher; the spinner is updated after returning
            // to the main thread.
            withContext(Dispatchers.IO) {
                modifiableList.addAll(NexPTGApplication.app.reportManager.getPointsPack(carType))
            }

            binding.spinnerPointsPack.setDataItems(modifiableList)
            selectedPointsPack = modifiableList.first()
        }
    }

    /**
     * Up navigation pops an open fragment first, and only with an empty back stack does it try to
     * leave the screen.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else if (exitConfirmed) {
                finish()
            } else {
                showCloseDialog()
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        updateLayoutRatios(newConfig)
    }

    /**
     * Every finish call passes through here, so leaving needs exitConfirmed; the confirmed path
     * also plays the slide-out animation.
     */
    override fun finish() {
        if (!exitConfirmed) {
            showCloseDialog()
        } else {
            super.finish()
            overridePendingTransition(
                R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right
            )
        }
    }

    /**
     * Broadcasts the place and mode from settings with saplValue -1f when the screen is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()

        val activePlace = NexPTGApplication.app.appSettings.activePlace
        val mode = NexPTGApplication.app.appSettings.saplMode
        broadcastMeasurementPlace(activePlace, mode, -1f)
    }

    /**
     * The final lambda sets exitConfirmed before calling finish, so that second call passes the
     * check and really closes.
     */
    fun showCloseDialog() {
        showDialog(
            null,
            getString(R.string.dialog_close),
            getString(R.string.no),
            getString(R.string.yes),
            null,
            {
                exitConfirmed = true
                finish()
            }
        )
    }

    /**
     * The fragment replaces the container content and is pushed on the back stack under its class
     * name; the same animation pair is used for entering and for popping.
     */
    fun openFragment(title: String, fragment: Fragment) {
        moduleHelpTooltip?.closeNow()
        setTitle(title)
        supportFragmentManager.beginTransaction().setCustomAnimations(
            R.anim.slide_in_right, R.anim.slide_out_right,
            R.anim.slide_in_right, R.anim.slide_out_right,
        ).replace(R.id.container, fragment)
            .addToBackStack(fragment::class.java.canonicalName)
            .commit()
    }

    /**
     * Receivers registered for EVENT_CHANGE_MEASUREMENT_PLACE through LocalBroadcastManager read
     * these three extras by name.
     */
    fun broadcastMeasurementPlace(measurementPlace: Int, saplMode: Int, saplValue: Float) {
        val intent = Intent(EVENT_CHANGE_MEASUREMENT_PLACE).apply {
            putExtra("measurementPlace", measurementPlace)
            putExtra("saplMode", saplMode)
            putExtra("saplValue", saplValue)
        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    /**
     * Registers the long-click toggle each time it is called, then paints the button from the
     * ReportLoader report's module flag.
     */
    fun updateModuleButton(moduleButton: MaterialButton, buttonId: Int) {
        moduleButton.setOnLongClickListener(ModuleToggleLongClickListener(this, buttonId))

        // A true flag gives full opacity and the accent tint; false or a null report gives half
        // opacity and the disabled tint.
        when (buttonId) {
            0 -> {
                if (ReportLoader.getReportWithPhotos(this)?.report?.moduleInfo == true) {
                    moduleButton.alpha = 1f
                    moduleButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.accent)
                    )
                } else {
                    moduleButton.alpha = 0.5f
                    moduleButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.button_color_disable)
                    )
                }
            }
            1 -> {
                if (ReportLoader.getReportWithPhotos(this)?.report?.modulePhotos == true) {
                    moduleButton.alpha = 1f
                    moduleButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.accent)
                    )
                } else {
                    moduleButton.alpha = 0.5f
                    moduleButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.button_color_disable)
                    )
                }
            }
            2 -> {
                if (ReportLoader.getReportWithPhotos(this)?.report?.moduleOutside == true) {
                    moduleButton.alpha = 1f
                    moduleButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.accent)
                    )
                } else {
                    moduleButton.alpha = 0.5f
                    moduleButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.button_color_disable)
                    )
                }
            }
            3 -> {
                if (ReportLoader.getReportWithPhotos(this)?.report?.moduleInside == true) {
                    moduleButton.alpha = 1f
                    moduleButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.accent)
                    )
                } else {
                    moduleButton.alpha = 0.5f
                    moduleButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.button_color_disable)
                    )
                }
            }
            4 -> {
                if (ReportLoader.getReportWithPhotos(this)?.report?.moduleTires == true) {
                    moduleButton.alpha = 1f
                    moduleButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.accent)
                    )
                } else {
                    moduleButton.alpha = 0.5f
                    moduleButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.button_color_disable)
                    )
                }
            }
            5 -> {
                if (ReportLoader.getReportWithPhotos(this)?.report?.moduleComment == true) {
                    moduleButton.alpha = 1f
                    moduleButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.accent)
                    )
                } else {
                    moduleButton.alpha = 0.5f
                    moduleButton.backgroundTintList = ColorStateList.valueOf(
                        ContextCompat.getColor(this, R.color.button_color_disable)
                    )
                }
            }
        }
    }

    /**
     * Landscape gives the module buttons a wide 3:1 shape; every other orientation, undefined
     * included, uses 4:3.
     */
    fun updateLayoutRatios(config: Configuration) {
        val orientation = config.orientation

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            (binding.buttonReportInfo.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "3:1"
            (binding.buttonReportPhotos.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "3:1"
            (binding.buttonReportMeasurementOutside.layoutParams as ConstraintLayout.LayoutParams)
                .dimensionRatio = "3:1"
            (binding.buttonReportMeasurementInside.layoutParams as ConstraintLayout.LayoutParams)
                .dimensionRatio = "3:1"
            (binding.buttonReportTire.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "3:1"
            (binding.buttonReportComment.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "3:1"
        } else {
            (binding.buttonReportInfo.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "4:3"
            (binding.buttonReportPhotos.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "4:3"
            (binding.buttonReportMeasurementOutside.layoutParams as ConstraintLayout.LayoutParams)
                .dimensionRatio = "4:3"
            (binding.buttonReportMeasurementInside.layoutParams as ConstraintLayout.LayoutParams)
                .dimensionRatio = "4:3"
            (binding.buttonReportTire.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "4:3"
            (binding.buttonReportComment.layoutParams as ConstraintLayout.LayoutParams).dimensionRatio = "4:3"
        }
    }

    companion object {
        const val ZERO_INDEX: Int = 0
    }
}
