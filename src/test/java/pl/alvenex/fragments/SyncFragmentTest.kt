/*
 * Robolectric tests of the sync screen, run against a local SyncServer that accepts the user
 * "user" with password "secret". Before each test, openSyncScreen starts the server, opens menu
 * entry 7 and binds to the SyncFragment view. syncAs fills in the address and credentials, taps
 * sync, and returns the text of the first snackbar that was not showing before the tap. The server
 * records each accepted body, and lastBody reads its "data" object. The app keeps the address and
 * the last sync time under syncApi and syncTimestamp in its settings preferences. Several tests
 * read these values.
 */
package pl.alvenex.fragments

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import org.json.JSONObject
import org.robolectric.shadows.ShadowDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.alvenex.AppHarness
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.databinding.FragmentSyncBinding
import pl.alvenex.dialogs.NewMessageDialog
import pl.alvenex.manager.ReportManager
import pl.alvenex.model.DataDBHelper
import pl.alvenex.model.Measurement
import pl.alvenex.model.MeasurmentReport
import pl.alvenex.model.Report
import pl.alvenex.model.ReportWithPhotos
import stubs.sync.SyncServer

@RunWith(RobolectricTestRunner::class)
class SyncFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: SyncServer
    private lateinit var main: MainActivity
    private lateinit var sync: FragmentSyncBinding

    @Before
    fun openSyncScreen() {
        // The server starts before the activity, so its url is known to every test. stopServer
        // shuts it down after each test.
        server = SyncServer.start(0, "user", "secret")
        AppHarness.defaultDevice()
        // Clears any current report carried over on the class, so only reports a test creates are
        // open.
        MainActivity.report = null
        main = AppHarness.main()
        AppHarness.openMenu(main, 7)
        sync = FragmentSyncBinding.bind(main.supportFragmentManager.fragments.first { it is SyncFragment }.requireView())
    }

    @After
    fun stopServer() = server.stop()

    /**
     * Snackbars already shown are recorded before the tap. They are compared by view identity, so
     * an older snackbar with the same text is not mistaken for this sync's result.
     */
    private fun syncAs(url: String, login: String, password: String): String {
        sync.editTextSyncApi.setText(url)
        sync.editTextSyncLogin.setText(login)
        sync.editTextSyncPassword.setText(password)
        val shown = snackbars()
        sync.buttonSync.performClick()
        AppHarness.waitFor { snackbars().any { it !in shown } }
        return snackbars().first { it !in shown }.text.toString()
    }

    /**
     * Depth-first walk of the window's view tree that collects every view with the snackbar_text
     * id, in tree order.
     */
    private fun snackbars(): List<TextView> {
        val found = ArrayList<TextView>()
        fun walk(v: View) {
            if (v.id == R.id.snackbar_text) found.add(v as TextView)
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(main.window.decorView)
        return found
    }

    /**
     * Parses the newest recorded body. This throws if the server has received nothing.
     */
    private fun lastBody() = JSONObject(server.received.last()).getJSONObject("data")

    @Test
    fun syncSendsTheHistoryAndReportsAndStoresTheTime() {
        val db = DataDBHelper(app)
        db.addReport(MeasurmentReport().apply { name = "Car 1" })
        val reportId = db.reports.first { it.name == "Car 1" }.id
        // Material type 1 is uploaded as type "Al". The second argument, 2, is passed to
        // addMeasurement as the device type.
        db.addMeasurement(Measurement().apply { this.reportId = reportId; timestamp = System.currentTimeMillis(); value = 123f; materialType = 1; date = "" }, 2)
        // createdAt is in seconds, so milliseconds are divided by 1000.
        ReportManager(app).addReportAndPhotos(ReportWithPhotos(Report().apply { name = "Audi"; createdAt = (System.currentTimeMillis() / 1000).toInt() }, emptyList()))

        assertEquals(app.getString(R.string.sync_success), syncAs(server.url, "user", "secret"))

        val history = lastBody().getJSONArray("history")
        val car = (0 until history.length()).map { history.getJSONObject(it) }.first { it.getString("name") == "Car 1" }
        assertEquals(123.0, car.getJSONArray("data").getJSONObject(0).getDouble("value"), 0.01)
        assertEquals("Al", car.getJSONArray("data").getJSONObject(0).getString("type"))
        assertEquals("Audi", lastBody().getJSONArray("reports").getJSONObject(0).getString("name"))
        val stored = app.getSharedPreferences("pl.alvenex.model.Settings", 0)
        assertEquals(server.url, stored.getString("syncApi", null))
        assertTrue(stored.getLong("syncTimestamp", 0) > 0)
        // After a successful sync, the label no longer shows "-" as the last sync time.
        assertTrue(sync.textViewLastSync.text.toString() != app.getString(R.string.last_sync, "-"))
    }

    /**
     * Only readings newer than the stored sync time are sent. The first sync sends the reading,
     * the second sends nothing, and after a confirmed reset the third sends it again.
     */
    @Test
    fun resetMakesTheNextSyncSendEverythingAgain() {
        val db = DataDBHelper(app)
        db.addMeasurement(Measurement().apply { reportId = db.lastReport.id; timestamp = System.currentTimeMillis() - 1000; value = 50f; date = "" }, 2)
        syncAs(server.url, "user", "secret")
        assertEquals(1, lastBody().getJSONArray("history").length())
        syncAs(server.url, "user", "secret")
        assertEquals(0, lastBody().getJSONArray("history").length())

        sync.buttonSyncClear.performClick()
        AppHarness.idle()
        // Tapping reset only opens the confirmation, so the label keeps its time until the
        // positive button is pressed.
        assertTrue(sync.textViewLastSync.text.toString() != app.getString(R.string.last_sync, "-"))
        val confirm = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.alert_clear_sync), confirm.findViewById<TextView>(android.R.id.message)!!.text.toString())
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHarness.idle()
        assertEquals(app.getString(R.string.last_sync, "-"), sync.textViewLastSync.text.toString())
        syncAs(server.url, "user", "secret")
        // Three bodies in total: one from each sync in this test.
        assertEquals(3, server.received.size)
        assertEquals(1, lastBody().getJSONArray("history").length())
    }

    @Test
    fun aReadingTakenDuringTheUploadIsSentByTheNextSync() {
        val db = DataDBHelper(app)
        sync.editTextSyncApi.setText(server.url)
        sync.editTextSyncLogin.setText("user")
        sync.editTextSyncPassword.setText("secret")
        sync.buttonSync.performClick()
        // The server has the body; the app finishes the sync only once the main looper runs.
        val end = System.currentTimeMillis() + 10000
        // A plain sleep loop does not run the main looper, so the app cannot finish the sync until
        // after the reading below is saved.
        while (server.received.isEmpty() && System.currentTimeMillis() < end) Thread.sleep(10)
        assertEquals(1, server.received.size)
        // This reading is saved while the upload is in flight. The next sync must still send it,
        // so the stored time must not pass over it.
        db.addMeasurement(Measurement().apply { reportId = db.lastReport.id; timestamp = System.currentTimeMillis(); value = 60f; date = "" }, 2)
        AppHarness.waitFor { app.getSharedPreferences("pl.alvenex.model.Settings", 0).getLong("syncTimestamp", 0) > 0 }

        syncAs(server.url, "user", "secret")
        val history = lastBody().getJSONArray("history")
        assertEquals(1, history.length())
        assertEquals(60.0, history.getJSONObject(0).getJSONArray("data").getJSONObject(0).getDouble("value"), 0.01)
    }

    @Test
    fun wrongLoginShowsTheAuthMessageAndKeepsTheTime() {
        // With the wrong password, the server records no body and syncTimestamp stays at its
        // default of 0.
        assertEquals(app.getString(R.string.sync_api_error_auth), syncAs(server.url, "user", "wrong"))
        assertEquals(0, server.received.size)
        assertEquals(0L, app.getSharedPreferences("pl.alvenex.model.Settings", 0).getLong("syncTimestamp", 0))
    }

    @Test
    fun aWrongPathShowsTheLinkMessage() {
        // Changing only the path, from /api/sync to /api/other, must produce the wrong-link
        // message rather than the auth or general error.
        assertEquals(app.getString(R.string.sync_api_error_wrong_link), syncAs(server.url.replace("/api/sync", "/api/other"), "user", "secret"))
    }

    /**
     * Stopping the server before the tap makes the connection fail. The error then appears in the
     * "MessageDialog" fragment rather than in a snackbar.
     */
    @Test
    fun anUnreachableServerShowsTheErrorWithItsDetail() {
        val url = server.url
        server.stop()
        sync.editTextSyncApi.setText(url)
        sync.buttonSync.performClick()
        AppHarness.waitFor { main.supportFragmentManager.findFragmentByTag("MessageDialog") != null }
        val error = main.supportFragmentManager.findFragmentByTag("MessageDialog") as NewMessageDialog
        assertTrue(error.dialog!!.isShowing)
        // The message is sync_error, a blank line, and then the failure detail in parentheses.
        assertTrue(error.message.toString().startsWith(app.getString(R.string.sync_error) + "\n\n("))
    }

    @Test
    fun anInvalidUrlIsRefusedWithoutARequest() {
        sync.editTextSyncApi.setText("http:/")
        // A partial address such as "http:/" disables the sync button.
        assertFalse(sync.buttonSync.isEnabled)
        assertEquals(app.getString(R.string.sync_error), syncAs("not a url at all", "user", "secret"))
        // A text that is not a URL gives sync_error, stores an empty syncApi and sends no request.
        assertEquals("", app.getSharedPreferences("pl.alvenex.model.Settings", 0).getString("syncApi", null))
        assertEquals(0, server.received.size)
    }

    /**
     * Ending the current report from the measurement screen sends a second body on its own. That
     * body holds only that report's history, and afterwards MainActivity.report is cleared.
     */
    @Test
    fun endingAReportSyncsItOnItsOwn() {
        val db = DataDBHelper(app)
        db.addReport(MeasurmentReport().apply { name = "Car 2" })
        MainActivity.report = db.reports.first { it.name == "Car 2" }
        syncAs(server.url, "user", "secret")
        AppHarness.openMenu(main, 0)
        main.measurementFragment.binding!!.imageButtonNewReport.performClick()
        AppHarness.waitFor { server.received.size == 2 }
        assertEquals(null, MainActivity.report)
        val history = lastBody().getJSONArray("history")
        assertEquals(1, history.length())
        assertEquals("Car 2", history.getJSONObject(0).getString("name"))
    }
}
