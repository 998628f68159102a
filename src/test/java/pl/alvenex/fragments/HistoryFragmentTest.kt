/*
 * Drives the measurement history screen of MainActivity under Robolectric. Readings are written
 * straight into DataDBHelper, the app is started through AppHarness, and the screen is reached by
 * tapping its drawer row. Each test checks what the screen shows or what its toolbar actions
 * produce: the report spinner and reading list, CSV export shared through a chooser, report
 * deletion, and receipts sent to a Bluetooth printer picked in DevicesDialogFragment. Printer
 * output is read back from the bytes BluetoothService captured. Interactions are followed by
 * AppHarness.idle() or the polling waitFor, so queued and background work finishes before anything
 * is asserted.
 */
package pl.alvenex.fragments

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothClass
import android.bluetooth.BluetoothDevice
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.alvenex.nexptgmodule.NexPTGDataFrame
import com.zj.btsdk.BluetoothService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import pl.alvenex.AppHarness
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.adapters.HistoryRecyclerViewAdapter
import pl.alvenex.dialogs.DevicesDialogFragment
import pl.alvenex.model.DataDBHelper
import pl.alvenex.model.Measurement
import pl.alvenex.model.MeasurmentReport
import java.io.File
import java.nio.charset.Charset

@RunWith(RobolectricTestRunner::class)
class HistoryFragmentTest {

    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun reset() {
        // These fields are static and outlive a single test, so a report, device frame, printer
        // connection or printed output left by an earlier test would otherwise leak into this one;
        // measurementUnit 0 gives the micrometre text the assertions expect unless a test switches
        // it.
        MainActivity.report = null
        MainActivity.lastNexPTGDataFrame = null
        HistoryFragment.printerReady = false
        HistoryFragment.printerService = null
        BluetoothService.clearPrinted()
        NexPTGApplication.app.appSettings.measurementUnit = 0
    }

    /** Stores a report and its readings as the measure screen does; each report gets a later clock tick. */
    private fun store(name: String, vararg values: Float): MeasurmentReport {
        val db = DataDBHelper(app)
        db.writableDatabase
        // The tick before and after each report keeps two reports stored back to back from reading
        // the same clock millisecond, so their order by time is unambiguous.
        tick()
        db.addReport(MeasurmentReport().also { it.name = name })
        // The report is read back from the database so the returned object carries the id and
        // timestamp stored with it, which the readings below need.
        val report = db.lastReport
        // Each reading gets timestamp report.timestamp * 10 + i, so within one report a later
        // value has the larger timestamp; with values 120.9 and 254 the 254 reading ranks higher
        // and the screen lists it first.
        values.forEachIndexed { i, v ->
            db.addMeasurement(Measurement().also { m ->
                m.reportId = report.id; m.timestamp = report.timestamp * 10 + i; m.date = "2024-05-0${i + 1} 10:00"
                m.materialType = 0; m.materialTypeName = "Fe"; m.value = v; m.valueInterpretation = 1; m.place = 0
            }, 2)
        }
        db.close()
        tick()
        return report
    }

    /**
     * Busy-waits until System.currentTimeMillis() moves past the value read on entry, so the next
     * timestamp taken is at least one millisecond later.
     */
    private fun tick() {
        val t = System.currentTimeMillis()
        while (System.currentTimeMillis() == t) Thread.sleep(1)
    }

    /**
     * Polls cond for up to 10 s, calling AppHarness.idle() and sleeping 50 ms between checks, and
     * fails with the given description on timeout; the closing idle lets work posted by whatever
     * made cond true run before the caller asserts.
     */
    private fun waitFor(what: String, cond: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!cond()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            AppHarness.idle()
            Thread.sleep(50)
        }
        AppHarness.idle()
    }

    /**
     * Measures and lays out the view at a fixed 1080 by 1920 pixels; a RecyclerView creates its
     * child views only during layout, so the drawer and history lists need this before their
     * children are read.
     */
    private fun layout(v: View) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        v.layout(0, 0, 1080, 1920)
    }

    /** Taps the drawer row with the given title. */
    private fun openFromDrawer(activity: MainActivity, title: Int) {
        // The row is matched by its visible title text, so the lookup follows the current string
        // resources; first() throws if no laid-out row matches.
        val menu = activity.binding.recyclerViewMenu
        layout(menu)
        val row = (0 until menu.childCount).map { menu.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.textViewTitle).text == activity.getString(title) }
        row.performClick()
        AppHarness.idle()
    }

    /**
     * The fragment is found under a tag equal to its class name, and loading counts as finished
     * only once the adapter holds the very list instance the fragment loaded.
     */
    private fun openHistory(activity: MainActivity): HistoryFragment {
        openFromDrawer(activity, R.string.measure_history)
        val fragment = activity.supportFragmentManager.findFragmentByTag(HistoryFragment::class.java.name) as HistoryFragment
        waitFor("history loaded") { fragment.measurements != null && shown(fragment) === fragment.measurements }
        return fragment
    }

    /**
     * Returns the adapter's current item list, compared by identity with fragment.measurements to
     * tell whether the adapter has been given the loaded list.
     */
    private fun shown(fragment: HistoryFragment) = (fragment._binding!!.historyRecyclerView.adapter as HistoryRecyclerViewAdapter).items

    /**
     * Reads the value column of the rows that fit in the 1080 by 1920 layout, top to bottom; rows
     * below that area are never created and are not returned.
     */
    private fun values(fragment: HistoryFragment): List<String> {
        val rv: RecyclerView = fragment._binding!!.historyRecyclerView
        layout(rv)
        return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.textViewValue).text.toString() }
    }

    private fun menuItem(activity: MainActivity, id: Int) = activity.binding.appBarMain.toolbar.menu.findItem(id)

    /**
     * performIdentifierAction runs a menu item even when it is hidden, so visibility is asserted
     * first to keep tests from pressing actions the user cannot see.
     */
    private fun press(activity: MainActivity, id: Int) {
        assertTrue(menuItem(activity, id).isVisible)
        activity.binding.appBarMain.toolbar.menu.performIdentifierAction(id, 0)
        AppHarness.idle()
    }

    /** Print from the menu; discovery reports the printer and it is picked in the picker. */
    private fun printTo(activity: MainActivity, printer: BluetoothDevice) {
        press(activity, R.id.menu_print)
        // Discovery is simulated by broadcasting ACTION_FOUND for the printer while the picker is
        // showing; it lists the device as row 0, which is then tapped.
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer))
        AppHarness.idle()
        val list = (activity.supportFragmentManager.findFragmentByTag("DevicesDialog") as DevicesDialogFragment).deviceList
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        AppHarness.idle()
    }

    /**
     * The current list is remembered so the wait below can tell the picked report's readings from
     * the old ones by identity; index counts from the top of the spinner's choices, newest report
     * first and General last.
     */
    private fun pickFromSpinner(fragment: HistoryFragment, index: Int) {
        val before = fragment.measurements
        fragment._binding!!.spinnerReportsName.performClick()
        AppHarness.idle()
        // The spinner opens its choices as a list in an AlertDialog, taken here as the latest
        // dialog shown.
        val list = (ShadowDialog.getLatestDialog() as AlertDialog).listView
        list.performItemClick(list.adapter.getView(index, null, list), index, index.toLong())
        waitFor("readings of the picked report") { fragment.measurements !== before && shown(fragment) === fragment.measurements }
    }

    /**
     * Confirms the most recently shown AlertDialog, such as the delete confirmation.
     */
    private fun positive() {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHarness.idle()
    }

    /**
     * Returns null when no snackbar is on screen.
     */
    private fun snackbar(activity: MainActivity) =
        activity.window.decorView.findViewById<TextView>(R.id.snackbar_text)?.text?.toString()

    /** The last frame of a gauge of the given type, as MainActivity keeps it while connected. */
    private fun frame(type: Int) = NexPTGDataFrame().also { it.deviceType = type }

    /**
     * Two reports make the spinner list New, Old, then General, with the newest selected. Readings
     * are shown newest first and the micrometre text drops the fraction, so 120.9 shows as 120.
     * After measurementUnit is switched to 1, picking index 1 (Old) shows its 127 µm reading as
     * 127 / 25.4 = 5.00 mils.
     */
    @Test
    fun reportsListNewestFirstAndPickedReportShowsItsReadingsInUmAndMils() {
        store("Old", 127f)
        store("New", 120.9f, 254f)
        val activity = AppHarness.main()
        val fragment = openHistory(activity)
        val spinner = fragment._binding!!.spinnerReportsName

        assertEquals(listOf("New", "Old", "General"), (0 until spinner.size).map { spinner.getItemAt(it).toString() })
        assertEquals("New", spinner.text.toString())
        assertEquals(listOf("254μm", "120μm"), values(fragment))
        assertEquals(View.INVISIBLE, fragment._binding!!.textViewNoHistory.visibility)

        NexPTGApplication.app.appSettings.measurementUnit = 1
        pickFromSpinner(fragment, 1)
        assertEquals("Old", spinner.text.toString())
        assertEquals(listOf("5.00mils"), values(fragment))
    }

    /**
     * With no device frame only the clear action is visible. After lastNexPTGDataFrame is set to a
     * type-0 frame, the test goes to the measure screen and reopens history before checking that
     * export and print are offered.
     */
    @Test
    fun exportAndPrintAreOfferedOnlyForDeviceTypes0And2() {
        store("New", 100f)
        val activity = AppHarness.main()
        openHistory(activity)
        assertTrue(menuItem(activity, R.id.menu_clear).isVisible)
        assertFalse(menuItem(activity, R.id.menu_report).isVisible)
        assertFalse(menuItem(activity, R.id.menu_print).isVisible)

        MainActivity.lastNexPTGDataFrame = frame(0)
        openFromDrawer(activity, R.string.measure)
        openHistory(activity)
        assertTrue(menuItem(activity, R.id.menu_report).isVisible)
        assertTrue(menuItem(activity, R.id.menu_print).isVisible)
    }

    /**
     * Export writes filesDir/reports/report_<name>.csv: a three-byte prefix, checked on its own,
     * then UTF-8 text with the report name, a semicolon-separated header and one row per reading,
     * newest first in Float formatting (95.5 before 120.0). The file is shared as an ACTION_SEND
     * wrapped in an ACTION_CHOOSER, whose EXTRA_STREAM is a content URI from the app's
     * FileProvider ending in the same relative path.
     */
    @Test
    fun csvExportWritesHeaderAndOneRowPerReadingAndSharesItThroughTheFileProvider() {
        store("Car", 120f, 95.5f)
        val activity = AppHarness.main()
        MainActivity.lastNexPTGDataFrame = frame(2)
        openHistory(activity)
        press(activity, R.id.menu_report)

        val file = File(activity.filesDir, "reports/report_Car.csv")
        val bytes = file.readBytes()
        assertEquals(listOf(0xef, 0xbb, 0xbf), bytes.take(3).map { it.toInt() and 0xff })
        assertEquals(
            "Car\nMaterial;Value [um];Report date\nFe;95.5;2024-05-02 10:00\nFe;120.0;2024-05-01 10:00\n",
            String(bytes, 3, bytes.size - 3, Charsets.UTF_8)
        )

        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        val uri = send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("content://pl.nexptg.beta.provider/reports/report_Car.csv", uri.toString())
    }

    /**
     * Reports are listed newest first, so the default selection is the report held in
     * MainActivity.report; deleting it is refused with a snackbar and its reading stays. Index 1
     * then selects Old, and deleting it removes its readings, shrinks the spinner to Active and
     * General, and leaves Active selected.
     */
    @Test
    fun deletingAReportRemovesItsReadingsButTheActiveReportIsRefused() {
        val old = store("Old", 127f)
        val active = store("Active", 100f)
        MainActivity.report = active
        val activity = AppHarness.main()
        val fragment = openHistory(activity)

        press(activity, R.id.menu_clear)
        positive()
        assertEquals(activity.getString(R.string.report_delete_error), snackbar(activity))
        assertEquals(1, DataDBHelper(app).getData(active.id).size)

        pickFromSpinner(fragment, 1)
        press(activity, R.id.menu_clear)
        positive()
        waitFor("report list reloaded") { fragment._binding!!.spinnerReportsName.size == 2 }
        val db = DataDBHelper(app)
        assertEquals(listOf("Active", "General"), db.reports.map { it.name })
        assertEquals(0, db.getData(old.id).size)
        assertEquals("Active", fragment._binding!!.spinnerReportsName.text.toString())
    }

    /** A printer the phone has paired with, as the Bluetooth settings would leave it. */
    private fun pairedPrinter(): BluetoothDevice {
        // Scan and connect permissions are granted so the app's Bluetooth calls are permitted
        // under the shadows.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.BLUETOOTH_SCAN)
        val adapter = BluetoothAdapter.getDefaultAdapter()
        val printer = adapter.getRemoteDevice("00:11:22:33:44:55")
        shadowOf(printer).setName("Printer")
        // BluetoothClass has no public constructor, so it is built through reflection from a raw
        // class value; the name set above is what the picker row shows.
        shadowOf(printer).setBluetoothClass(
            ReflectionHelpers.callConstructor(BluetoothClass::class.java, ReflectionHelpers.ClassParameter.from(Int::class.javaPrimitiveType, 0x0680))
        )
        shadowOf(printer).setBondState(BluetoothDevice.BOND_BONDED)
        // Listing the device among the adapter's bonded devices matches its BOND_BONDED state.
        shadowOf(adapter).setBondedDevices(setOf(printer))
        return printer
    }

    /**
     * Decodes the bytes captured by BluetoothService with the CP852 charset, in which the receipt
     * text is checked.
     */
    private fun printed() = String(BluetoothService.getPrintedBytes(), Charset.forName("CP852"))

    /**
     * The picker row shows the device name followed by its address in parentheses. The printed
     * bytes start with a fixed three-byte prefix, then a header, a report name line and one line
     * per reading with the material padded to 14 columns. After printing, printerReady is set and
     * the picker has been removed.
     */
    @Test
    fun printingToAPairedPrinterWritesTheReceipt() {
        store("Car", 120f, 95.5f)
        val printer = pairedPrinter()
        val activity = AppHarness.main()
        MainActivity.lastNexPTGDataFrame = frame(2)
        openHistory(activity)

        press(activity, R.id.menu_print)
        val picker = activity.supportFragmentManager.findFragmentByTag("DevicesDialog") as DevicesDialogFragment
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_FOUND).putExtra(BluetoothDevice.EXTRA_DEVICE, printer))
        AppHarness.idle()
        val list: ListView = picker.deviceList
        assertEquals("Printer (00:11:22:33:44:55)", list.adapter.getItem(0))
        list.performItemClick(list.adapter.getView(0, null, list), 0, 0)
        AppHarness.idle()

        val receipt = printed()
        assertEquals(listOf<Byte>(0x1B, 0x74, 18), BluetoothService.getPrintedBytes().take(3))
        assertTrue(receipt, receipt.contains("Report\n"))
        assertTrue(receipt, receipt.contains("Report name    Car\n"))
        assertTrue(receipt, receipt.contains("Fe".padEnd(14) + "95.5\n") && receipt.contains("Fe".padEnd(14) + "120.0\n"))
        assertTrue(HistoryFragment.printerReady)
        assertFalse(picker.isAdded)
    }

    /**
     * The shadow's bond state is changed before ACTION_BOND_STATE_CHANGED is broadcast, so
     * receivers that query the device read the new state.
     */
    private fun bond(device: BluetoothDevice, state: Int) {
        shadowOf(device).setBondState(state)
        app.sendBroadcast(Intent(BluetoothDevice.ACTION_BOND_STATE_CHANGED).putExtra(BluetoothDevice.EXTRA_DEVICE, device))
        AppHarness.idle()
    }

    /**
     * The printer starts unbonded, so picking it begins pairing: BOND_BONDING shows a
     * ProgressDialog and BOND_NONE removes it without printing. On the second pick, a bonded event
     * for a different device prints nothing, while the printer's own BONDING then BONDED prints
     * one receipt; the count is the number of report name lines, the split size minus one.
     */
    @Test
    fun anUnpairedPrinterIsPairedFirstAndThenPrintedToOnceAlsoAfterADeclinedPairing() {
        store("Car", 120f)
        val printer = pairedPrinter()
        shadowOf(printer).setBondState(BluetoothDevice.BOND_NONE)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setBondedDevices(emptySet())
        val activity = AppHarness.main()
        MainActivity.lastNexPTGDataFrame = frame(2)
        openHistory(activity)

        // The system reports the pairing that the pick started; the user declines it.
        printTo(activity, printer)
        bond(printer, BluetoothDevice.BOND_BONDING)
        assertNotNull(activity.supportFragmentManager.findFragmentByTag("ProgressDialog"))
        bond(printer, BluetoothDevice.BOND_NONE)
        assertNull(activity.supportFragmentManager.findFragmentByTag("ProgressDialog"))

        // Picked again and accepted: one receipt; another device's bond is not the picked printer.
        printTo(activity, printer)
        bond(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:66"), BluetoothDevice.BOND_BONDED)
        assertEquals(0, BluetoothService.getPrintedBytes().size)
        bond(printer, BluetoothDevice.BOND_BONDING)
        bond(printer, BluetoothDevice.BOND_BONDED)
        assertEquals(1, printed().split("Report name    Car\n").size - 1)
    }

    /**
     * printerReady and printerService are static on HistoryFragment, so after the screen is left
     * and reopened the print action prints again without the picker; the same report yields the
     * same bytes, so the captured total doubles.
     */
    @Test
    fun aReadyPrinterPrintsAgainWithoutThePickerAlsoAfterTheScreenIsReopened() {
        store("Car", 120f)
        val printer = pairedPrinter()
        val activity = AppHarness.main()
        MainActivity.lastNexPTGDataFrame = frame(2)
        openHistory(activity)
        printTo(activity, printer)
        val once = BluetoothService.getPrintedBytes().size
        assertTrue(once > 0)

        openFromDrawer(activity, R.string.measure)
        openHistory(activity)
        press(activity, R.id.menu_print)
        assertEquals(2 * once, BluetoothService.getPrintedBytes().size)
    }

    /**
     * A picker built with no arguments, as the system does when restoring it, still shows its
     * dialog, with an empty device list.
     */
    @Test
    fun thePrinterPickerRecreatedByTheSystemOpensEmpty() {
        val activity = AppHarness.main()
        // After a rotation the system builds the picker again through its no-argument constructor.
        DevicesDialogFragment().show(activity.supportFragmentManager, "DevicesDialog")
        AppHarness.idle()
        val picker = activity.supportFragmentManager.findFragmentByTag("DevicesDialog") as DevicesDialogFragment
        assertTrue(picker.dialog!!.isShowing)
        assertEquals(0, picker.deviceList.adapter.count)
    }
}
