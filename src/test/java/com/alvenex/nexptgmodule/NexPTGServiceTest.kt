/*
 * Drives NexPTGService under Robolectric against a simulated BLE gauge (StandInGauge) and two
 * local config servers, and checks the status events, readings, config download, calibration and
 * reference-point results the service reports. Setup grants location permission, enables the
 * shadow Bluetooth adapter, starts a primary and a mirror server on free ports and writes their
 * base URLs into the "Settings" preferences, all before the service is created and initialized.
 * Every callback is recorded: frames go into one list, and every other call becomes a short string
 * in an events list that assertions compare in order. Time moves only when a test advances the
 * main looper, and waitFor steps it one gauge frame period at a time, sleeping briefly so a
 * download on its own thread can finish.
 */
package com.alvenex.nexptgmodule

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.os.Looper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.alvenex.AppHarness
import pl.alvenex.R
import stubs.config.ConfigServer
import stubs.gauge.StandInGauge
import java.io.File
import java.time.Duration

/** The gauge's jobs (J4-J8) through NexPTGService's own scan, GATT, frame, config and calibration code. */
@RunWith(RobolectricTestRunner::class)
class NexPTGServiceTest {

    private val app = RuntimeEnvironment.getApplication()
    private val key = app.getString(R.string.guarana)
    private lateinit var server: ConfigServer
    private lateinit var mirror: ConfigServer
    private lateinit var service: NexPTGService
    private val events = mutableListOf<String>()
    private val frames = mutableListOf<NexPTGDataFrame>()
    /**
     * Created lazily on first use in a test, so after setUp has run; its serial SN is the one the
     * tests publish config files for.
     */
    private val gauge by lazy { StandInGauge("00:11:22:33:44:01", "NexPTG 01", SN) }

    /**
     * Records each call in arrival order, frames as objects and every other call as a string such
     * as "status 2" or "config <status> <response>", so whole sequences can be compared with one
     * assertEquals.
     */
    private val callback = object : NexPTGService.NextPTGServiceCallback {
        override fun onNewData(frame: NexPTGDataFrame) { frames.add(frame) }
        override fun onConnectionStatusChanged(status: Int) { events.add("status $status") }
        override fun onDeviceNotSupported() { events.add("not supported") }
        override fun onDeviceWrongLicense() { events.add("wrong licence") }
        override fun onDeviceConnected(address: String?) { events.add("connected $address") }
        override fun onErrorDeviceNotConnected() { events.add("not connected") }
        override fun onCalibrationError() { events.add("calibration error") }
        override fun onCalibrationSuccess() { events.add("calibration success") }
        override fun onAutoCalibrationEnd() { events.add("auto calibration end") }
        override fun onPreCalibrationEnd() { events.add("pre calibration end") }
        override fun onConfigDataDownloadEnded(status: Int, response: Int) { events.add("config $status $response") }
        override fun onCalibrationShowDialogStep2() { events.add("calibration step 2") }
        override fun onReferencePointError() { events.add("reference error") }
        override fun onReferencePointSuccess(value: Float) { events.add("reference $value") }
    }

    @Before
    fun setUp() {
        // Permission and adapter state are set before the service is built, so they are already in
        // place when its search starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Port 0 gives each server a free port, and each serves from its own cache subfolder, so a
        // file published on one is missing from the other, as the download test needs.
        server = ConfigServer.start(0, File(app.cacheDir, "server"), key)
        mirror = ConfigServer.start(0, File(app.cacheDir, "mirror"), key)
        // commit writes synchronously, so both URLs are stored before the service is created two
        // lines below.
        app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
            .putString("configUrl", server.baseUrl).putString("configMirrorUrl", mirror.baseUrl).commit()
        service = AppHarness.service()
        service.initialize("")
        service.setNextPTGServiceCallback(callback)
    }

    @After
    fun tearDown() {
        // Both servers are stopped so their ports and threads do not outlive the test.
        server.stop()
        mirror.stop()
    }

    @Test
    fun searchConnectsToTheGaugeWithStatusesInOrder() {
        // With the gauge still off, 30 s of looper time yield only status 0 followed by status 4.
        service.searchAndConnect()
        advance(30_000)
        assertEquals(listOf("status 0", "status 4"), events)

        // Once the gauge is on, a second search adds 0, 1, the connected address and 2, and the
        // first command written to the gauge is "!3\r\n".
        gauge.switchOn()
        service.searchAndConnect()
        waitFor { events.contains("status 2") }
        assertEquals(listOf("status 0", "status 4", "status 0", "status 1", "connected ${gauge.device.address}", "status 2"),
            events.filter { it.startsWith("status") || it.startsWith("connected") })
        assertEquals("!3\r\n", gauge.modeWrites.first())

        events.clear()
        // Turning a connected gauge off gives status 3 followed by status 0.
        gauge.switchOff()
        AppHarness.idle()
        // the config download the first frame started may still end meanwhile
        assertEquals(listOf("status 3", "status 0"), events.filter { it.startsWith("status") })
    }

    @Test
    fun framesBecomeReadingsThroughTheCalibrationTables() {
        // A config file for SN with device type 0 goes on the primary server only; a battery at
        // 2.3 V must come out as 50 percent.
        server.publish(SN.toLong(), 0)
        gauge.setBatteryVoltage(2.3f)
        // feFrequency(100) is the frequency the published Fe table maps to 100 um, so the first
        // reading must be exactly 100 on Fe.
        gauge.setFrequency(ConfigServer.feFrequency(100).toInt())
        val fe = readingAfterConnect()
        assertEquals(100f, fe.value)
        assertEquals(NexPTGConfig.MATERIAL_FE, fe.materialType)
        assertEquals(SN.toLong(), fe.serialNumber)
        assertEquals(50, fe.batteryPercent)
        // Outside the body, general SAPL: 70-165 um is level 1.
        assertEquals(listOf(1, 70, 165), listOf(fe.interpretation, fe.from, fe.to))

        // Inside the body the thresholds are lower: 100 um is level 2 (91-150).
        service.setModes(false, NexPTGConfig.SAPL_GENERAL_INTERPRETATION, NexPTGConfig.BODY_INSIDE, 90f)
        // nextReading only looks at frames arriving after setModes, so this reading uses the
        // inside-body thresholds.
        val inside = nextReading()
        assertEquals(listOf(2, 91, 150), listOf(inside.interpretation, inside.from, inside.to))

        // Back to BODY thresholds: an Al frequency for 300 um gives material Al at level 2, range
        // 166-300.
        service.setModes(false, NexPTGConfig.SAPL_GENERAL_INTERPRETATION, NexPTGConfig.BODY, 90f)
        gauge.setFrequency(ConfigServer.alFrequency(300).toInt())
        val al = nextReading { it.materialType == NexPTGConfig.MATERIAL_AL }
        assertEquals(300f, al.value)
        assertEquals(listOf(2, 166, 300), listOf(al.interpretation, al.from, al.to))
        // Over the whole test the gauge received exactly these three commands, in this order.
        assertEquals(listOf("!3\r\n", "!1\r\n", "!2\r\n"), gauge.modeWrites)

        // In the air there is no reading.
        gauge.setFrequency(StandInGauge.AIR)
        // One second of frames in the air ends with a frame whose value is -1, the no-reading
        // value.
        advance(1_000)
        assertEquals(-1f, frames.last().value)
    }

    @Test
    fun zincUnderTheCoatingIsReportedAsMaterial2() {
        server.publish(SN.toLong(), 0)
        service.setModes(true, NexPTGConfig.SAPL_GENERAL_INTERPRETATION, NexPTGConfig.BODY, 90f)
        val fe = ConfigServer.feFrequency(100).toInt()
        gauge.setFrequencies(fe, fe + 200)
        readingAfterConnect()
        advance(1_000)
        // Only type 1 frames count: the reading keeps 100 um and is marked Fe-Zn with showMaterial
        // set.
        val reading = frames.last { it.type == 1 }
        assertEquals(100f, reading.value)
        assertEquals(NexPTGConfig.MATERIAL_FE_ZN, reading.materialType)
        assertTrue(reading.showMaterial)
    }

    @Test
    fun configIsDownloadedStoredAndLoadedOrTheFailureReported() {
        // Neither host has the file: failure, no tables, no readings.
        gauge.setFrequency(ConfigServer.feFrequency(100).toInt())
        gauge.switchOn()
        service.searchAndConnect()
        waitFor { events.any { it.startsWith("config") } }
        // The failure arrives as FILE_NOT_FOUND with response -1, after exactly one request for
        // /char/<SN>.dat on each host.
        assertEquals("config ${NexPTGConfig.CONFIG_DOWNLOAD_FILE_NOT_FOUND} -1", events.last { it.startsWith("config") })
        assertEquals(listOf("/char/$SN.dat"), server.requests)
        assertEquals(listOf("/char/$SN.dat"), mirror.requests)
        // Nothing is saved in filesDir, and half a second later no frame has reached the callback.
        assertFalse(File(app.filesDir, "$SN.dat").exists())
        advance(500)
        assertTrue(frames.isEmpty())

        // The retry finds it on the mirror: stored, loaded, readings flow.
        mirror.publish(SN.toLong(), 2)
        events.clear()
        service.getConfigFile()
        waitFor { events.any { it.startsWith("config") } }
        assertEquals(listOf("config ${NexPTGConfig.CONFIG_DOWNLOAD_SUCCESS} 2"), events)
        // The file is saved as filesDir/<SN>.dat, deviceType becomes 2 and readings flow with
        // charFromServer set.
        assertTrue(File(app.filesDir, "$SN.dat").exists())
        assertEquals(2, service.deviceType)
        assertEquals(100f, nextReading().value)
        assertTrue(frames.last().charFromServer)
    }

    @Test
    fun aFailedDownloadLeavesTheNextGaugeItsConfig() {
        gauge.switchOn()
        service.searchAndConnect()
        waitFor { events.any { it.startsWith("config") } }
        assertEquals("config ${NexPTGConfig.CONFIG_DOWNLOAD_FILE_NOT_FOUND} -1", events.last { it.startsWith("config") })
        gauge.switchOff()

        // The second gauge has serial SN + 1, and its file is on the primary server.
        val other = StandInGauge("00:11:22:33:44:02", "NexPTG 02", SN + 1)
        server.publish(SN + 1L, 0)
        other.setFrequency(ConfigServer.feFrequency(100).toInt())
        other.switchOn()
        // A new search reaches the second gauge, which gets a 100 um reading from its own table
        // even though SN's download failed before.
        service.searchAndConnect()
        assertEquals(100f, nextReading().value)
        assertEquals(SN + 1L, frames.last().serialNumber)
    }

    @Test
    fun aSearchStoppedWhileBluetoothIsOffCanStartAgain() {
        val adapter = BluetoothAdapter.getDefaultAdapter()
        // The search is stopped while the adapter is disabled, and then Bluetooth is turned back
        // on.
        service.searchAndConnect()
        shadowOf(adapter).setEnabled(false)
        service.stopSearching()
        shadowOf(adapter).setEnabled(true)
        AppHarness.idle()
        events.clear()
        // With events cleared, a new search must report status 0 alone.
        service.searchAndConnect()
        AppHarness.idle()
        assertEquals(listOf("status 0"), events)
    }

    @Test
    fun cryptLibUsesOnlyTheKeyAndIvOfEachCall() {
        // The first call uses a 16-character key and IV; a later call with short ones must match a
        // fresh instance, so nothing from the first call carries over.
        val reused = CryptLib()
        reused.encrypt("text", "0123456789abcdef", "fedcba9876543210")
        assertEquals(CryptLib().encrypt("text", "short key", "short iv"), reused.encrypt("text", "short key", "short iv"))
    }

    @Test
    fun calibrationStepsStoreTheirOffsets() {
        server.publish(SN.toLong(), 0)
        // 75 Hz under the table's 150 um point of the Fe probe, 40 Hz under the Al one.
        val fe = ConfigServer.feFrequency(150).toInt() - 75
        val al = ConfigServer.alFrequency(150).toInt() - 40
        gauge.setFrequency(fe)
        // Before calibration those offsets keep the Fe reading under 150 um.
        assertTrue(readingAfterConnect().value < 150f)

        // Step 1 runs while the frequency swings by 50 on every frame for 12 frames; this unsteady
        // input must end in a calibration error.
        service.startCalibrationStep1()
        for (i in 0 until 12) {
            gauge.setFrequency(fe + 50 * (i % 2))
            advance(StandInGauge.PERIOD_MS)
        }
        assertTrue(events.contains("calibration error"))
        // Half a second of steady frames passes before step 1 is retried.
        gauge.setFrequency(fe)
        advance(500)

        events.clear()
        // With steady frames step 1 asks for step 2; the Al frequency is set before step 2, which
        // reports success and writes "!2\r\n" to the gauge.
        service.startCalibrationStep1()
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("calibration step 2"), events)
        gauge.setFrequency(al)
        service.startCalibrationStep2()
        waitFor { events.size > 1 }
        assertEquals(listOf("calibration step 2", "calibration success"), events)
        assertTrue(gauge.modeWrites.contains("!2\r\n"))

        // Offsets are stored as Longs per material and serial, 75 under the Fe key and 40 under
        // the Al key ending in 1234.
        val settings = app.getSharedPreferences("Settings", Context.MODE_PRIVATE)
        assertEquals(75L, settings.getLong("calibratedFrequencyDifferenceFe$SN", 0))
        assertEquals(40L, settings.getLong("calibratedFrequencyDifferenceAl$SN", 0))
        // With the offsets applied, the same frequencies now read exactly 150 um on each material.
        assertEquals(150f, nextReading { it.materialType == NexPTGConfig.MATERIAL_AL }.value)
        gauge.setFrequency(fe)
        assertEquals(150f, nextReading { it.materialType == NexPTGConfig.MATERIAL_FE }.value)
    }

    @Test
    fun referencePointNeedsStableFrames() {
        server.publish(SN.toLong(), 0)
        val fe = ConfigServer.feFrequency(100).toInt()
        gauge.setFrequency(fe)
        readingAfterConnect()

        events.clear()
        // Steady frames at the 100 um frequency give one reference event carrying 100.0.
        service.startReferencePoint()
        waitFor { events.isNotEmpty() }
        assertEquals(listOf("reference 100.0"), events)

        events.clear()
        // Frequencies swinging by 50 over 55 frames give only the reference error.
        service.startReferencePoint()
        for (i in 0 until 55) {
            gauge.setFrequency(fe + 50 * (i % 2))
            advance(StandInGauge.PERIOD_MS)
        }
        assertEquals(listOf("reference error"), events)
    }

    @Test
    fun theDefaultDeviceIsTheOnlyOneConnected() {
        // Both gauges are on; with the first one as default, only it connects and its address
        // becomes NexPTGService.macAddress.
        val other = StandInGauge("00:11:22:33:44:02", "NexPTG 02", SN + 1)
        other.switchOn()
        gauge.switchOn()
        service.setDefaultDevice(gauge.device.address)
        service.searchAndConnect()
        waitFor { events.contains("status 2") }
        assertTrue(gauge.isConnected)
        assertFalse(other.isConnected)
        assertEquals(gauge.device.address, NexPTGService.macAddress)
    }

    /** Switches the gauge on, searches, and waits for the first reading (the config comes from the stand-in server). */
    private fun readingAfterConnect(): NexPTGDataFrame {
        gauge.switchOn()
        service.searchAndConnect()
        return nextReading()
    }

    /** The next reading with a value that matches, from frames that arrive from now on. */
    private fun nextReading(match: (NexPTGDataFrame) -> Boolean = { it.value >= 0 }): NexPTGDataFrame {
        // Frames already in the list are skipped by index, so an older reading cannot end the
        // wait; the default match takes any value of zero or more, which leaves out the -1 frames.
        val from = frames.size
        waitFor { frames.drop(from).any(match) }
        return frames.drop(from).first(match)
    }

    /** Advances the clock frame by frame (and lets a download on its own thread finish) until done, within bounds. */
    private fun waitFor(done: () -> Boolean) {
        // At most 500 rounds of one gauge period plus a 20 ms sleep; the sleep gives real threads
        // such as a download time to run, and the timeout message lists the events so far.
        for (i in 0 until 500) {
            if (done()) return
            advance(StandInGauge.PERIOD_MS)
            Thread.sleep(20)
        }
        throw AssertionError("timed out; events $events")
    }

    private fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    companion object {
        const val SN = 1234
    }
}
