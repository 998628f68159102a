package pl.alvenex.fragments

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import java.io.File
import java.time.Duration
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.alvenex.AppHarness
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.ReportsKit
import pl.alvenex.ReportsKit.press
import pl.alvenex.activities.MainActivity
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.adapters.ReportAdapter
import pl.alvenex.model.PointsPack
import pl.alvenex.model.Report
import pl.alvenex.model.ReportPhoto
import pl.alvenex.model.ReportWithPhotos

@RunWith(RobolectricTestRunner::class)
class ReportsListFragmentTest {

    /**
     * A getter, so each use reads the application's current manager.
     */
    private val reportManager get() = NexPTGApplication.app.reportManager

    /** A stored report with one photo file and its PDF file. */
    private fun storedReport(name: String, createdAt: Int, version: Int = 3): ReportWithPhotos {
        val files = NexPTGApplication.app.filesDir
        val photo = ReportsKit.image(File(files, "photos/$name.jpeg"), 40, 30, Color.GRAY)
        val report = Report().apply {
            this.name = name
            brand = "Opel"
            model = "Astra"
            this.createdAt = createdAt
            updatedAt = createdAt
            reportVersion = version
            // As the editor stores the default packs.
            pointsPack = Json.encodeToString(PointsPack(-1, "Default", 0, null))
            pointsPackInside = Json.encodeToString(PointsPack(-1, "Default", 30, null))
        }
        reportManager.addReportAndPhotos(ReportWithPhotos(report, arrayListOf(ReportPhoto(0, 0, photo.path, ""))))
        File(files, "reports").mkdirs()
        // The PDF holds only a header line; the tests check its existence and URIs, not its
        // content.
        File(files, "reports/" + report.reportName).writeText("%PDF-1.4 test")
        // The stored copy is returned so that ids assigned on insert are present.
        return reportManager.getReportsWithPhotos().first { it.report.name == name }
    }

    private fun openList(): Pair<MainActivity, ReportsListFragment> {
        val (main, reports) = ReportsKit.openReports()
        val list = reports.childFragmentManager.fragments.filterIsInstance<ReportsListFragment>().single()
        // Waits until the adapter holds as many reports as storage does.
        AppHarness.waitFor { list.shownReports().size == reportManager.getReports().size }
        return main to list
    }

    /** The reports the list's adapter holds (it is updated on the main thread after the load). */
    private fun ReportsListFragment.shownReports() =
        (requireView().findViewById<RecyclerView>(R.id.recyclerViewReport).adapter as ReportAdapter).reports?.toList() ?: emptyList()

    private fun ReportsListFragment.row(position: Int): View {
        // The rows are rebound on the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val rows = requireView().findViewById<RecyclerView>(R.id.recyclerViewReport)
        // The !! throws if the position has no bound holder.
        return rows.findViewHolderForAdapterPosition(position)!!.itemView
    }

    @Test
    fun rowOpensAndSharesItsPdfThroughTheFileProvider() {
        val stored = storedReport("Nowak", 1_700_000_000)
        val (main, list) = openList()
        // The expected content URI: the provider authority, the reports path and the encoded PDF
        // name.
        val uri = Uri.parse("content://pl.nexptg.beta.provider/reports/" + Uri.encode(stored.report.reportName))

        list.row(0).performClick()
        val view = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, view.action)
        assertEquals(uri, view.data)
        assertEquals("application/pdf", view.type)
        // The viewer needs the read grant flag to open a provider URI.
        assertTrue(view.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)

        list.row(0).findViewById<View>(R.id.imageButtonReportShare).performClick()
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(uri, send.getParcelableExtra<Uri>(Intent.EXTRA_STREAM))

        // Without its file the report is not handed on; a dialog tells so.
        shadowOf(main).clearNextStartedActivities()
        File(main.filesDir, "reports/" + stored.report.reportName).delete()
        list.row(0).performClick()
        AppHarness.idle()
        assertNull(shadowOf(main).nextStartedActivity)
        assertTrue(list.childFragmentManager.findFragmentByTag("MessageDialog") != null)
    }

    @Test
    fun deleteAsksThenRemovesTheRowAndItsFiles() {
        val stored = storedReport("Nowak", 1_700_000_000)
        val (main, list) = openList()
        val pdf = File(main.filesDir, "reports/" + stored.report.reportName)
        // The photo path as recorded with the stored report.
        val photo = File(stored.photos.single().fileName)

        list.row(0).findViewById<View>(R.id.imageButtonReportDelete).performClick()
        AppHarness.idle()
        press(list.childFragmentManager, "MessageDialog", DialogInterface.BUTTON_POSITIVE)
        AppHarness.waitFor { list.shownReports().isEmpty() }

        assertEquals(0, list.requireView().findViewById<RecyclerView>(R.id.recyclerViewReport).adapter!!.itemCount)
        // With no rows, the empty-state text is shown.
        assertTrue(ReportsKit.visible(list.requireView().findViewById(R.id.textViewReportEmpty)))
        assertTrue(reportManager.getReportsWithPhotos().isEmpty())
        assertFalse(pdf.exists())
        assertFalse(photo.exists())
    }

    @Test
    fun editOpensTheEditorAndSavingKeepsTheReportsId() {
        storedReport("Old", 1_600_000_000, version = 2)
        val stored = storedReport("Nowak", 1_700_000_000)
        val (main, list) = openList()
        // Reports of the old version cannot be edited.
        assertEquals(View.GONE, list.row(1).findViewById<View>(R.id.imageButtonReportEdit).visibility)

        list.row(0).findViewById<View>(R.id.imageButtonReportEdit).performClick()
        // Edit starts the editor for a result; the request is kept so its result can be fed back.
        val started = shadowOf(main).nextStartedActivityForResult
        // Android hands the editor a copy of the report, made through a Parcel.
        val parcel = Parcel.obtain()
        started.intent.writeToParcel(parcel, 0)
        // The position is rewound before reading; otherwise createFromParcel would start past the
        // written data.
        parcel.setDataPosition(0)
        val editor = AppHarness.start(NewReportActivity::class.java, Intent.CREATOR.createFromParcel(parcel)).get()
        assertEquals("Nowak", editor.binding.editTextName.text.toString())
        assertEquals(main.getString(R.string.default_points_pack), editor.binding.spinnerPointsPack.text.toString())
        // The report type cannot be changed when an existing report is edited.
        assertFalse(editor.binding.spinnerType.isEnabled)
        editor.binding.editTextName.setText("Nowak 2")
        editor.binding.buttonReportSave.performClick()
        AppHarness.idle()
        press(editor.supportFragmentManager, "MessageDialog", DialogInterface.BUTTON_POSITIVE)
        AppHarness.waitFor { editor.isFinishing }
        // Result code 200 is delivered to MainActivity as if returned by the editor, which leads
        // the list to reload.
        shadowOf(main).receiveResult(started.intent, 200, null)
        AppHarness.waitFor { list.shownReports().any { it.report.name == "Nowak 2" } }

        val saved = reportManager.getReportsWithPhotos().single { it.report.id == stored.report.id }
        assertEquals("Nowak 2", saved.report.name)
        // Saving an edit keeps the original createdAt, and below, the photo and the total count of
        // two reports.
        assertEquals(1_700_000_000, saved.report.createdAt)
        assertEquals(1, saved.photos.size)
        assertEquals(2, reportManager.getReports().size)
        // The row shows the name with the two vehicle fields on a second line.
        assertEquals("Nowak 2\nOpel Astra", list.row(0).findViewById<TextView>(R.id.textViewReportName).text.toString())
    }
}
