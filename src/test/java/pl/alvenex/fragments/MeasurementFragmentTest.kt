/*
 * Exercises the measure screen of MainActivity under Robolectric by passing NexPTGDataFrame
 * readings to MainActivity.onNewData, then checking the displayed value, statistics and stored
 * readings. A local receiver registered for the "measurement" action collects every broadcast the
 * screen sends, so tests can read the value, unit, colour and save flags it announced. Other tests
 * drive the report, mode, clear, SAPL, calibration and flashlight controls through their dialogs,
 * and read results back from views, DataDBHelper, persisted Settings and the fragment's
 * bleService. Static state on MainActivity and MeasurementFragment is reset before each test, and
 * interactions are followed by AppHarness.idle() so posted work finishes first.
 */
package pl.alvenex.fragments

import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.hardware.camera2.CameraManager
import android.os.Vibrator
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alvenex.nexptgmodule.NexPTGDataFrame
import com.google.android.material.button.MaterialButton
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowCameraCharacteristics
import org.robolectric.shadows.ShadowDialog
import pl.alvenex.AppHarness
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.model.DataDBHelper
import pl.alvenex.model.Settings

@RunWith(RobolectricTestRunner::class)
class MeasurementFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * The running application's live settings object; tests change it before start() to choose
     * mode, unit and device.
     */
    private val settings get() = NexPTGApplication.app.appSettings
    /**
     * Filled by the receiver registered in reset(); JUnit builds a new test instance for each
     * test, so it starts empty each time.
     */
    private val broadcasts = ArrayList<Intent>()

    @Before
    fun reset() {
        // These statics would otherwise carry an active report, demo mode, last frame or torch
        // state over from another test.
        MainActivity.report = null
        MainActivity.demoMode = false
        MainActivity.lastNexPTGDataFrame = null
        MeasurementFragment.torchOn = false
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) { broadcasts.add(intent) }
        }, IntentFilter("measurement"))
    }

    /**
     * Starts the app through AppHarness and returns its measure screen fragment.
     */
    private fun start(): MeasurementFragment = AppHarness.main().measurementFragment

    /**
     * Builds a reading with a 70 to 180 µm range for the interpretation text, device type 2 and an
     * 80% battery; interpretation selects the colour from color_interpretations, and material 0
     * shows as Fe, 1 as Al.
     */
    private fun frame(value: Float, interpretation: Int = 1, material: Int = 0) = NexPTGDataFrame().apply {
        this.value = value; this.interpretation = interpretation; materialType = material
        from = 70; to = 180; showMaterial = true; deviceType = 2; serialNumber = 4711
        batteryLevel = 5; batteryPercent = 80
    }

    /** Hands the frame to the activity as the device service's callback does. */
    private fun MeasurementFragment.feed(frame: NexPTGDataFrame) {
        (requireActivity() as MainActivity).onNewData(frame)
        AppHarness.idle()
    }

    /**
     * Saving needs a current reading, so the value is fed first and the save button then stores
     * it.
     */
    private fun MeasurementFragment.save(value: Float) {
        feed(frame(value))
        binding!!.buttonSave.performClick()
        AppHarness.idle()
    }

    private fun latestAlert() = ShadowDialog.getLatestDialog() as AlertDialog

    /**
     * Defaults to the most recently shown AlertDialog; callers pass a dialog explicitly when a
     * list dialog opened from it may be on top.
     */
    private fun press(button: Int, dialog: AlertDialog = latestAlert()) {
        dialog.getButton(button).performClick()
        AppHarness.idle()
    }

    /** Taps an entry of the list dialog on top. */
    private fun pick(index: Int) {
        val list = latestAlert().listView
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        AppHarness.idle()
    }

    private fun click(view: View) {
        view.performClick()
        AppHarness.idle()
    }

    /**
     * Returns the drawable resource id the button's icon was created from, so icon changes can be
     * compared with R.drawable ids.
     */
    private fun iconOf(button: MaterialButton) = shadowOf(button.icon).createdFromResId

    /**
     * Values stored for the report id; the tests show that readings saved while no named report is
     * active land in report 1.
     */
    private fun stored(reportId: Int) = DataDBHelper(app).getData(reportId).map { it.value }

    /**
     * Null when no snackbar is showing.
     */
    private fun snackbarText(fragment: MeasurementFragment) =
        fragment.requireActivity().findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    /**
     * A reading of 120 with interpretation 1 shows 120μm, Fe and the Original paint text with its
     * 70 to 180 range, tints the swatch with colour index 1, and is broadcast unsaved. In mils,
     * 127 µm shows as 5.00mils, and each end of the range converts on its own: 70 / 25.4 = 2.76
     * and 180 / 25.4 = 7.09, while valueUm still carries micrometres. A value of -1 with
     * interpretation -1 shows a dash.
     */
    @Test
    fun readingShowsInMicrometresAndMilsWithItsColourAndText() {
        val fragment = start()
        val b = fragment.binding!!
        val colours = app.resources.getIntArray(R.array.color_interpretations)

        fragment.feed(frame(120f))
        assertEquals("120μm", b.textViewValue.text.toString())
        assertEquals("Fe", b.textViewType.text.toString())
        assertEquals("Original paint\n(70μm - 180μm)", b.textViewInterpretation.text.toString())
        assertEquals(PorterDuffColorFilter(colours[1], PorterDuff.Mode.MULTIPLY), b.imageViewValueColor.colorFilter)
        assertEquals("80%", b.textViewBattery.text.toString())
        broadcasts.last().let {
            assertEquals("120", it.getStringExtra("value"))
            assertEquals("120", it.getStringExtra("valueUm"))
            assertEquals("μm", it.getStringExtra("unit"))
            assertEquals(colours[1], it.getIntExtra("color", 0))
            assertFalse(it.getBooleanExtra("saved", true))
        }

        settings.measurementUnit = 1
        fragment.feed(frame(127f, interpretation = 3, material = 1))
        assertEquals("5.00mils", b.textViewValue.text.toString())
        assertEquals("Al", b.textViewType.text.toString())
        assertEquals("Repainted\n(2.76mils - 7.09mils)", b.textViewInterpretation.text.toString())
        assertEquals(PorterDuffColorFilter(colours[3], PorterDuff.Mode.MULTIPLY), b.imageViewValueColor.colorFilter)
        assertEquals("127", broadcasts.last().getStringExtra("valueUm"))
        assertEquals("mils", broadcasts.last().getStringExtra("unit"))

        fragment.feed(frame(-1f, interpretation = -1))
        assertEquals("-", b.textViewValue.text.toString())
    }

    /**
     * In mode 0 a named report is started from the dialog, where the element picked at index 1
     * appends " - Roof" to the typed name. Each save goes to that report, vibrates for 200 ms and
     * is broadcast with saved and autosave true. Tapping the button again ends the report,
     * restores the icon and shows a snackbar, after which saves go to report 1.
     */
    @Test
    fun namedReportCollectsSavedReadingsUntilItIsEnded() {
        settings.measurementMode = 0
        val fragment = start()
        val b = fragment.binding!!

        click(b.imageButtonNewReport)
        val dialog = latestAlert()
        dialog.findViewById<TextView>(R.id.editTextNameInput)!!.text = "Audi"
        click(dialog.findViewById(R.id.spinnerReportElements)!!)
        pick(1)
        press(DialogInterface.BUTTON_POSITIVE, dialog)
        val report = MainActivity.report!!
        assertEquals("Audi - Roof", report.name)
        assertEquals(R.drawable.ic_checked, iconOf(b.imageButtonNewReport))

        fragment.save(120f)
        assertEquals(listOf(120f), stored(report.id))
        assertEquals("1", b.textViewCountMeasurement.text.toString())
        assertEquals(200L, shadowOf(app.getSystemService(Vibrator::class.java)).milliseconds)
        broadcasts.last().let {
            assertTrue(it.getBooleanExtra("saved", false))
            assertTrue(it.getBooleanExtra("autosave", false))
            assertEquals("120", it.getStringExtra("value"))
            assertEquals("120", it.getStringExtra("valueUm"))
            assertEquals("μm", it.getStringExtra("unit"))
        }

        click(b.imageButtonNewReport)
        assertNull(MainActivity.report)
        assertEquals(R.drawable.ic_note_add_24dp, iconOf(b.imageButtonNewReport))
        assertEquals(app.getString(R.string.report_ended), snackbarText(fragment))

        fragment.save(130f)
        assertEquals(listOf(120f), stored(report.id))
        assertEquals(listOf(130f), stored(1))
    }

    /**
     * Mode 1 is the default. A frame flagged by the device is not stored; readings of 151 are then
     * fed every 100 ms, for up to 10 s, until one is saved, and that save is broadcast with
     * autosave false. The saved value stays on screen and nothing more is saved while readings of
     * 300 arrive, until a -1 reading releases the hold and the next value shows.
     */
    @Test
    fun singleModeSavesAStableReadingOnceAndHoldsItOnScreen() {
        val fragment = start()
        val b = fragment.binding!!
        assertEquals(1, settings.measurementMode)

        // The device's own save flag is ignored in single mode.
        fragment.feed(frame(150f).apply { deviceSaveFlag = true })
        assertEquals(emptyList<Float>(), stored(1))

        val end = System.currentTimeMillis() + 10_000
        while (stored(1).isEmpty()) {
            assertTrue("no auto-save within 10 s", System.currentTimeMillis() < end)
            fragment.feed(frame(151f))
            Thread.sleep(100)
        }
        assertEquals(listOf(151f), stored(1))
        assertFalse(broadcasts.last { it.getBooleanExtra("saved", false) }.getBooleanExtra("autosave", true))

        repeat(8) { fragment.feed(frame(300f)) }
        assertEquals("151μm", b.textViewValue.text.toString())
        assertEquals(listOf(151f), stored(1))

        fragment.feed(frame(-1f, interpretation = -1))
        fragment.feed(frame(300f))
        assertEquals("300μm", b.textViewValue.text.toString())
    }

    /**
     * Index 0 of the mode dialog selects auto (mode 0): the choice is persisted, the save button
     * appears, and the device's save flag now stores the reading. Index 1 returns to single, which
     * hides the save button with GONE.
     */
    @Test
    fun modeDialogSwitchesBetweenAutoAndSingle() {
        val fragment = start()
        val b = fragment.binding!!

        click(b.buttonMode)
        pick(0)
        assertEquals(0, Settings.loadSettings(app).measurementMode)
        assertEquals(View.VISIBLE, b.buttonSave.visibility)
        assertTrue(b.textViewMode.text.endsWith("Measurement type: auto"))
        // In auto mode a reading the device marks for saving is recorded.
        fragment.feed(frame(140f).apply { deviceSaveFlag = true })
        assertEquals(listOf(140f), stored(1))

        click(b.buttonMode)
        pick(1)
        assertEquals(1, Settings.loadSettings(app).measurementMode)
        assertEquals(View.GONE, b.buttonSave.visibility)
        assertTrue(b.textViewMode.text.endsWith("Measurement type: single"))
    }

    /**
     * Declining leaves the statistics as they were. Confirming resets value, last, min, max,
     * average and count to a dash but keeps the stored readings, and the next save of 300 starts
     * the statistics over with min 300 and count 1.
     */
    @Test
    fun clearEmptiesTheStatisticsOnlyAfterConfirming() {
        settings.measurementMode = 0
        val fragment = start()
        val b = fragment.binding!!
        fragment.save(100f)
        fragment.save(200f)

        click(b.buttonClearMeasurement)
        assertEquals(app.getString(R.string.alert_clear_data), latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString())
        press(DialogInterface.BUTTON_NEGATIVE)
        assertEquals("2", b.textViewCountMeasurement.text.toString())

        click(b.buttonClearMeasurement)
        press(DialogInterface.BUTTON_POSITIVE)
        listOf(b.textViewValue, b.textViewLastMeasurement, b.textViewMinMeasurement, b.textViewMaxMeasurement,
            b.textViewAvgMeasurement, b.textViewCountMeasurement).forEach { assertEquals("-", it.text.toString()) }
        assertEquals(listOf(100f, 200f), stored(1).sorted())

        fragment.save(300f)
        assertEquals("300μm", b.textViewMinMeasurement.text.toString())
        assertEquals("1", b.textViewCountMeasurement.text.toString())
    }

    /**
     * The outside place is active by default, and picking mode 1 for it shows its Get button.
     * Switching inside on unchecks outside, so only one place is active. On confirm, settings keep
     * each place's mode and reference, while the service receives the active place and that
     * place's mode: place 1 with inside mode 2, which the status line shows as SAPL off. Reopening
     * the dialog shows the stored state.
     */
    @Test
    fun saplDialogStoresPlaceModesAndReferencesAndSendsThemToTheService() {
        val fragment = start()
        val b = fragment.binding!!
        val service = fragment.bleService!!

        click(b.buttonSAPL)
        val sapl = fragment.saplDialog!!.binding!!
        assertTrue(sapl.switchOutside.isChecked)
        assertFalse(sapl.switchInside.isChecked)
        click(sapl.spinnerSaplOutside)
        pick(1)
        assertEquals(View.VISIBLE, sapl.buttonGetOutside.visibility)
        sapl.editTextSaplOutsideValue.setText("150")
        click(sapl.spinnerSaplInside)
        pick(2)
        click(sapl.switchInside)
        assertFalse(sapl.switchOutside.isChecked)
        press(DialogInterface.BUTTON_POSITIVE, fragment.saplDialog!!.dialog as AlertDialog)

        val saved = Settings.loadSettings(app)
        assertEquals(1, saved.activePlace)
        assertEquals(1, saved.saplMode)
        assertEquals(150f, saved.referenceSaplPointValueOutside)
        assertEquals(2, saved.saplModeInside)
        assertEquals(1, service.measurementPlace)
        assertEquals(2, service.saplMode)
        assertTrue(b.textViewMode.text.startsWith("SAPL: off\nMeasurement place: inside"))

        // Opened again, the dialog shows the stored place and reference.
        click(b.buttonSAPL)
        val again = fragment.saplDialog!!.binding!!
        assertTrue(again.switchInside.isChecked)
        assertFalse(again.switchOutside.isChecked)
        assertEquals("150", again.editTextSaplOutsideValue.text.toString())

        // Each place's reference is kept by its own place's mode.
        click(again.spinnerSaplOutside)
        pick(0)
        click(again.spinnerSaplInside)
        pick(1)
        again.editTextSaplInsideValue.setText("80")
        press(DialogInterface.BUTTON_POSITIVE, fragment.saplDialog!!.dialog as AlertDialog)
        assertEquals(80f, Settings.loadSettings(app).referenceSaplPointValueInside)
    }

    /**
     * A type-1 device offers only General and Off for the outside place, and picking Off (index 1)
     * stores mode 2. References are shown and entered in mils when measurementUnit is 1: a stored
     * 127 µm shows as 5.00, and an entered 4.00 mils is stored as 4.00 * 25.4 = 101.6 µm.
     */
    @Test
    fun saplDialogWorksInMilsAndOffersTwoModesOnBasicDevices() {
        settings.apply { defaultDevice = "00:11:22:33:44:01"; deviceType = 1; measurementUnit = 1; referenceSaplPointValueInside = 127f }
        val fragment = start()

        click(fragment.binding!!.buttonSAPL)
        val sapl = fragment.saplDialog!!.binding!!
        assertEquals("General", sapl.spinnerSaplOutside.text.toString())
        assertEquals("5.00", sapl.editTextSaplInsideValue.text.toString())
        click(sapl.spinnerSaplOutside)
        val items = latestAlert().listView.adapter
        assertEquals(listOf("General", "Off"), (0 until items.count).map { items.getItem(it).toString() })
        pick(1)
        sapl.editTextSaplInsideValue.setText("4.00")
        press(DialogInterface.BUTTON_POSITIVE, fragment.saplDialog!!.dialog as AlertDialog)

        assertEquals(2, settings.saplMode)
        assertEquals(2, fragment.bleService!!.saplMode)
        assertEquals(101.6f, settings.referenceSaplPointValueInside, 0.01f)
    }

    /**
     * With no gauge connected, confirming calibration shows the calibration error alert and leaves
     * no LoaderDialog; asking for an outside reference after choosing mode 1 shows the reference
     * error in the same way.
     */
    @Test
    fun calibrationAndReferenceReportFailureWithoutAGauge() {
        val fragment = start()
        shadowOf(fragment.requireActivity()).clickMenuItem(R.id.menu_calibration)
        AppHarness.idle()
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.alert_calibration_error), latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(fragment.requireActivity().supportFragmentManager.findFragmentByTag("LoaderDialog"))
        press(DialogInterface.BUTTON_POSITIVE)

        click(fragment.binding!!.buttonSAPL)
        click(fragment.saplDialog!!.binding!!.spinnerSaplOutside)
        pick(1)
        click(fragment.saplDialog!!.binding!!.buttonGetOutside)
        press(DialogInterface.BUTTON_POSITIVE)
        assertEquals(app.getString(R.string.alert_reference_error), latestAlert().findViewById<TextView>(android.R.id.message)!!.text.toString())
        assertNull(fragment.requireActivity().supportFragmentManager.findFragmentByTag("LoaderDialog"))
    }

    /**
     * With the flash feature reported but no camera registered, a tap shows the no-LED snackbar.
     * Once camera 0 is added, each tap toggles its torch mode and switches the icon between
     * ic_highlight and ic_highlight_off.
     */
    @Test
    fun flashlightButtonTogglesTheTorch() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true)
        val cameras = app.getSystemService(CameraManager::class.java)
        val fragment = start()
        val button = fragment.binding!!.buttonFlashlight
        assertEquals(View.VISIBLE, button.visibility)
        click(button)
        assertEquals(app.getString(R.string.alert_no_led), snackbarText(fragment))

        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics())

        click(button)
        assertTrue(shadowOf(cameras).getTorchMode("0"))
        assertEquals(R.drawable.ic_highlight, iconOf(button))

        click(button)
        assertFalse(shadowOf(cameras).getTorchMode("0"))
        assertEquals(R.drawable.ic_highlight_off, iconOf(button))
    }
}
