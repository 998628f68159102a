/*
 * Runs the measure screen's calibration and SAPL reference flows against a StandInGauge that
 * answers at a frequency the test sets, while a ConfigServer from AppHarness.gaugeSetting()
 * supplies data whose feFrequency and alFrequency give the frequency for a thickness. setUp
 * publishes data for serial SN and writes preferences that make the app connect to this gauge;
 * tearDown stops the server. Each test switches the gauge on, waits for a first micrometre
 * reading, then answers the NewMessageDialog prompts and waits for the results to appear.
 */
package pl.alvenex.fragments

import android.content.Context
import android.content.DialogInterface
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.alvenex.AppHarness
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.dialogs.NewMessageDialog
import stubs.config.ConfigServer
import stubs.gauge.StandInGauge

/** The Measure screen's calibration and reference dialogs, run against the stand-in gauge. */
@RunWith(RobolectricTestRunner::class)
class MeasurementGaugeTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ConfigServer
    private lateinit var gauge: StandInGauge

    @Before
    fun setUp() {
        MainActivity.demoMode = false
        server = AppHarness.gaugeSetting()
        server.publish(SN.toLong(), 0)
        gauge = StandInGauge("00:11:22:33:44:01", "NexPTG", SN)
        // Stores the gauge's address as the default device, along with mode 0, so the app connects
        // to it when it starts.
        app.getSharedPreferences("pl.alvenex.model.Settings", Context.MODE_PRIVATE).edit()
            .putString("defaultDevice", gauge.device.address).putInt("mode", 0).commit()
    }

    @After
    fun tearDown() = server.stop()

    /** Starts the app with the gauge on and waits for its first reading on the Measure screen. */
    private fun startConnected(frequency: Int): MainActivity {
        // The frequency is set before the gauge is switched on, so its first reading already uses
        // it; the wait ends once the value text ends with μm.
        gauge.setFrequency(frequency)
        gauge.switchOn()
        val main = AppHarness.main()
        waitFor { main.measurementFragment.binding!!.textViewValue.text.endsWith("μm") }
        return main
    }

    /**
     * The screen's prompts are NewMessageDialog instances in the fragment's child fragment
     * manager; returns null when none is shown.
     */
    private fun message(fragment: MeasurementFragment) =
        fragment.childFragmentManager.findFragmentByTag("MessageDialog") as NewMessageDialog?

    private fun press(dialog: NewMessageDialog, button: Int) {
        (dialog.dialog as AlertDialog).getButton(button).performClick()
        AppHarness.idle()
    }

    private fun loader(main: MainActivity) = main.supportFragmentManager.findFragmentByTag("LoaderDialog")

    /**
     * After step 1 is confirmed a LoaderDialog shows until the step 2 prompt appears, and the
     * gauge moves to the Al frequency before step 2 is confirmed. The difference stored for each
     * probe is the table frequency minus the gauge's, 75 for Fe and 40 for Al, kept in the
     * preference file named Settings under keys ending in the serial.
     */
    @Test
    fun calibrationRunsStepOneThenStepTwo() {
        // 75 Hz under the table's 150 um point of the Fe probe, 40 Hz under the Al one.
        val fe = ConfigServer.feFrequency(150).toInt() - 75
        val al = ConfigServer.alFrequency(150).toInt() - 40
        val main = startConnected(fe)
        val fragment = main.measurementFragment

        shadowOf(main).clickMenuItem(R.id.menu_calibration)
        AppHarness.idle()
        val step1 = message(fragment)!!
        assertEquals(app.getString(R.string.calibration_step_1), step1.title)
        press(step1, DialogInterface.BUTTON_POSITIVE)
        assertNotNull(loader(main))

        waitFor { message(fragment)?.title == app.getString(R.string.calibration_step_2) }
        assertNull(loader(main))
        gauge.setFrequency(al)
        press(message(fragment)!!, DialogInterface.BUTTON_POSITIVE)

        val snackbar = com.google.android.material.R.id.snackbar_text
        waitFor { main.findViewById<TextView>(snackbar)?.text?.toString() == app.getString(R.string.calibration_success) }
        assertNull(loader(main))
        val stored = app.getSharedPreferences("Settings", Context.MODE_PRIVATE)
        assertEquals(75L, stored.getLong("calibratedFrequencyDifferenceFe$SN", 0))
        assertEquals(40L, stored.getLong("calibratedFrequencyDifferenceAl$SN", 0))
    }

    /**
     * The gauge answers at the table's 100 µm Fe frequency, so after mode 1 is chosen for the
     * outside place and the prompt is confirmed, the reference field fills with 100; confirming
     * the SAPL dialog then passes that value and mode 1 to bleService.
     */
    @Test
    fun referenceIsReadFromTheGaugeIntoTheSaplDialog() {
        val main = startConnected(ConfigServer.feFrequency(100).toInt())
        val fragment = main.measurementFragment

        fragment.binding!!.buttonSAPL.performClick()
        AppHarness.idle()
        val sapl = fragment.saplDialog!!
        sapl.binding!!.spinnerSaplOutside.performClick()
        AppHarness.idle()
        val list = AppHarness.dialog { it.listView != null }.listView
        list.performItemClick(list.adapter.getView(1, null, list), 1, 1)
        AppHarness.idle()
        sapl.binding!!.buttonGetOutside.performClick()
        AppHarness.idle()

        val prompt = message(fragment)!!
        assertEquals(app.getString(R.string.alert_reference1), prompt.message.toString())
        press(prompt, DialogInterface.BUTTON_POSITIVE)
        waitFor { sapl.binding!!.editTextSaplOutsideValue.text.toString() == "100" }
        assertNull(loader(main))

        press(sapl.dialog as AlertDialog)
        assertEquals(100f, fragment.bleService!!.saplValue)
        assertEquals(1, fragment.bleService!!.saplMode)
    }

    private fun press(dialog: AlertDialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.idle()
    }

    /**
     * Delegates waiting to AppHarness.waitForFrames.
     */
    private fun waitFor(done: () -> Boolean) = AppHarness.waitForFrames(done)

    companion object {
        // Serial number shared by the gauge, the data the server publishes and the calibration
        // preference keys.
        const val SN = 1234
    }
}
