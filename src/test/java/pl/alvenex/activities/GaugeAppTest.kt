package pl.alvenex.activities

import android.content.DialogInterface
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.alvenex.AppHarness
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.dialogs.NewMessageDialog
import pl.alvenex.model.Device
import stubs.config.ConfigServer
import stubs.gauge.StandInGauge
import java.io.File

/** The gauge as the app meets it on start: search, connect, device info, default device (J4-J6). */
@RunWith(RobolectricTestRunner::class)
class GaugeAppTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: ConfigServer
    private lateinit var gauge: StandInGauge

    @Before
    fun setUp() {
        server = AppHarness.gaugeSetting()
        gauge = StandInGauge("00:11:22:33:44:01", "NexPTG", SN)
        // The frequency comes from the server's own conversion of 100, which is why both tests
        // wait for readings that begin with 100.
        gauge.setFrequency(ConfigServer.feFrequency(100).toInt())
        gauge.switchOn()
    }

    @After
    fun tearDown() = server.stop()

    @Test
    fun firstConnectionShowsTheGaugeAndSavesItAsDefault() {
        // The config is published with type 1; the saved device type later reads 1, and the
        // overlay is expected to show Device.getName(main, 1).
        server.publish(SN.toLong(), 1)
        val main = AppHarness.main()
        val overlay = main.binding.viewDemo
        val value = main.measurementFragment.binding!!.textViewValue
        // Readings arrive asynchronously, so the checks wait frame by frame until both the device
        // name and a value are shown.
        waitFor { overlay.textViewDeviceName.text.isNotEmpty() && value.text.startsWith("100") }
        assertEquals(main.getString(R.string.connected), overlay.textViewSearch.text.toString())
        assertEquals("${Device.getName(main, 1)}\nSN: $SN", overlay.textViewDeviceName.text.toString())
        assertTrue(value.text.startsWith("100"))

        // The default-device question comes only after the first connection, and by then the
        // overlay is expected to be gone.
        waitFor { main.supportFragmentManager.findFragmentByTag("MessageAskNextDialog") != null }
        assertEquals(View.GONE, overlay.root.visibility)
        click(main, "MessageAskNextDialog", DialogInterface.BUTTON_POSITIVE)
        val settings = NexPTGApplication.app.appSettings
        assertEquals(gauge.device.address, settings.defaultDevice)
        assertEquals(1, settings.deviceType)
        assertEquals(gauge.device.address, main.measurementService!!.defaultAddress)

        // The zinc question follows; "no" switches zinc detection off in the settings and the service.
        assertEquals(main.getString(R.string.alert_zn_info), dialog(main, "MessageDialog").message.toString())
        click(main, "MessageDialog", DialogInterface.BUTTON_NEGATIVE)
        assertEquals(false, settings.znEnabled)
        assertEquals(false, main.measurementService!!.znEnabled)
    }

    @Test
    fun aFailedConfigDownloadOffersARetry() {
        NexPTGApplication.app.appSettings.defaultDevice = gauge.device.address
        val main = AppHarness.main()
        val fragments = main.measurementFragment.childFragmentManager
        // No config is published yet, so the download fails. The retry dialog sits in the
        // measurement fragment's child manager, not the activity's.
        waitFor { fragments.findFragmentByTag("MessageDialog") != null }
        val retry = fragments.findFragmentByTag("MessageDialog") as NewMessageDialog
        assertEquals(main.getString(R.string.alert_no_characteristics), retry.message.toString())
        // Two requests for the same config path are recorded before the retry dialog appears.
        assertEquals(listOf("/char/$SN.dat", "/char/$SN.dat"), server.requests)

        // Publishing now (type 0) lets the retry succeed; the downloaded config is then expected
        // in filesDir, named after the serial.
        server.publish(SN.toLong(), 0)
        click(retry, DialogInterface.BUTTON_POSITIVE)
        val value = main.measurementFragment.binding!!.textViewValue
        waitFor { value.text.startsWith("100") }
        assertTrue(File(app.filesDir, "$SN.dat").exists())
    }

    private fun dialog(main: MainActivity, tag: String) = main.supportFragmentManager.findFragmentByTag(tag) as NewMessageDialog

    private fun click(main: MainActivity, tag: String, button: Int) = click(dialog(main, tag), button)

    /**
     * Presses a button on the fragment's AlertDialog, then drains the main looper so the click's
     * work is done before the next assertion.
     */
    private fun click(dialog: NewMessageDialog, button: Int) {
        (dialog.dialog as AlertDialog).getButton(button).performClick()
        AppHarness.idle()
    }

    private fun waitFor(done: () -> Boolean) = AppHarness.waitForFrames(done)

    companion object {
        const val SN = 1234
    }
}
