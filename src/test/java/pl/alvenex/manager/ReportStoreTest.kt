/*
 * Robolectric tests of the application's ReportManager. The first test stores a report with photos
 * and both measurement grids, reads it back, and writes it as a PDF in two layouts. The PDF is
 * checked by page count and by text extracted with the Android PdfBox port. Other tests build a
 * version 3 database by hand to check that its rows survive the upgrade, and store points packs to
 * check they are listed by car type. photo writes small JPEG files under filesDir/photos. measured
 * builds a CarView holding readings, and pages and text open the PDF at filesDir/reports under the
 * report's reportName.
 */
package pl.alvenex.manager

import android.database.sqlite.SQLiteDatabase
import android.graphics.Bitmap
import android.graphics.Color
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.text.PDFTextStripper
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import pl.alvenex.NexPTGApplication
import pl.alvenex.model.PointsPack
import pl.alvenex.model.Report
import pl.alvenex.model.ReportPhoto
import pl.alvenex.model.ReportWithPhotos
import pl.alvenex.view.CarView
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ReportStoreTest {
    private val app = NexPTGApplication.app
    /**
     * A getter, so each use reads the application's current reportManager.
     */
    private val manager get() = app.reportManager

    /**
     * Writes an 80x60 solid blue JPEG at quality 90 and returns its absolute path, which is what
     * ReportPhoto stores.
     */
    private fun photo(name: String): String {
        val dir = File(app.filesDir, "photos").apply { mkdirs() }
        val file = File(dir, name)
        val bitmap = Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        return file.absolutePath
    }

    /** A car view with readings on its first steps, as the measurement screen leaves it. */
    private fun measured(carType: Int, vararg readings: Float) = CarView(app).apply {
        init(carType)
        setElement(0)
        // Each reading is the third argument of nextStep. Readings 110 and 125 later show in the
        // PDFs as "1. 110" and "2. 125".
        readings.forEach { nextStep(1, 1, it, 0) }
    }

    /**
     * Asserts that the file exists, with its path as the failure message, before PdfBox opens it.
     */
    private fun pages(report: Report): Int {
        val file = File(File(app.filesDir, "reports"), report.reportName)
        assertTrue(file.path, file.isFile)
        return PDDocument.load(file).use { it.numberOfPages }
    }

    private fun text(report: Report) = PDDocument.load(File(File(app.filesDir, "reports"), report.reportName)).use { PDFTextStripper().getText(it) }

    @Test
    fun reportWithPhotosAndBothGridsIsStoredReadBackAndWrittenAsPdf() = runBlocking {
        val outside = measured(2, 110f, 125f)
        val inside = measured(CarView.CAR_TYPE_INSIDE_ID, 90f)
        val report = Report().apply {
            name = "Car A/B"
            carType = 2
            createdAt = 1_700_000_000
            serialNumberName = "4321 Advanced mode"
            moduleInfo = true; modulePhotos = true; moduleComment = true
            moduleOutside = true; moduleInside = true; moduleTires = true
            comment = "Repainted door"
            allFields = """[{"title":"Brand","text":"Audi","type":101}]"""
            tires = """[{"title":"Left front","size1":"205","measurement1":"6.5"}]"""
            // The grids are stored as the serialized strings returned by the CarView getters.
            dataValues = outside.getValues(); interpretations = outside.getInterpretations()
            colors = outside.getColors(); types = outside.getTypes(); timestamps = outside.getTimestamps()
            dataValuesInside = inside.getValues(); typesInside = inside.getTypes()
        }
        val photos = listOf(ReportPhoto(0, 0, photo("a.jpeg"), "scratch"), ReportPhoto(0, 0, photo("b.jpeg"), "dent"))
        manager.addReportAndPhotos(ReportWithPhotos(report, photos))

        // single also asserts that exactly one report is stored.
        val stored = manager.getReportsWithPhotos().single()
        assertEquals(listOf("scratch", "dent"), stored.photos.map { it.comment })
        // Stored photos carry the new report's id, and their files still exist.
        assertTrue(stored.photos.all { it.reportId == stored.report.id.toLong() && File(it.fileName).isFile })
        // Rebuilding views from the stored strings and comparing averages shows the readings
        // survived storage.
        val outsideBack = CarView(app).apply { init(stored.report.carType); setValues(stored.report.dataValues); setTypes(stored.report.types) }
        val insideBack = CarView(app).apply { initInside(); setValues(stored.report.dataValuesInside); setTypes(stored.report.typesInside) }
        assertEquals(outside.getElementAvg(0, 0, 0), outsideBack.getElementAvg(0, 0, 0))
        assertEquals(inside.getElementAvg(0, 0, 0), insideBack.getElementAvg(0, 0, 0))

        // pdf_types 0, Standard: its own plain flow of sections, titled by the report's name, no footers.
        manager.generateNewPDF(app.resources, stored.report, outsideBack, insideBack, stored.photos, app.appSettings)
        // The "/" in "Car A/B" becomes "_" in the file name, followed by a space.
        assertTrue(stored.report.reportName.startsWith("Car A_B "))
        val standard = text(stored.report)
        // pdf_types 1, Classic: page 1, three outside pages, two inside, one page per four photos, tires.
        manager.generatePDF(stored.report, outsideBack, insideBack, app.filesDir, stored.photos, app.resources, app.assets, app.appSettings)
        // 1 first page + 3 outside + 2 inside + 1 photo page for two photos + 1 tires page = 8.
        assertEquals(8, pages(stored.report))
        val classic = text(stored.report)
        for (pdf in listOf(standard, classic)) {
            // Both layouts must contain the same content, compared case-insensitively.
            assertTrue(pdf, listOf("Car A/B", "4321 Advanced mode", "Audi", "Left front", "205", "6.5", "Repainted door", "Hood", "Dashboard", "1. 110", "2. 125", "1. 90", "scratch", "dent").all { pdf.contains(it, ignoreCase = true) })
        }
        assertTrue(standard, standard.startsWith("Car A/B") && "Created by" !in standard)
        assertTrue(classic, classic.startsWith("REPORT") && "Created by" in classic)

        // Classic with only the inside module on: page 1 and two inside pages.
        stored.report.apply { moduleOutside = false; modulePhotos = false; moduleTires = false }
        // The old file is deleted so pages cannot pass by reading the PDF from the previous run.
        File(File(app.filesDir, "reports"), stored.report.reportName).delete()
        manager.generatePDF(stored.report, outsideBack, insideBack, app.filesDir, stored.photos, app.resources, app.assets, app.appSettings)
        // 1 first page + 2 inside pages = 3.
        assertEquals(3, pages(stored.report))
    }

    @Test
    fun version3DatabaseIsMigratedWithItsReportsKept() {
        // Builds a "reports" database with the version 3 schema and one row. The manager's next
        // read then opens it and upgrades it.
        val path = app.getDatabasePath("reports").apply { parentFile?.mkdirs() }
        SQLiteDatabase.openOrCreateDatabase(path, null).use { db ->
            db.execSQL("CREATE TABLE Report (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, name TEXT, brand TEXT, model TEXT, type TEXT, capacity TEXT, power TEXT, vin TEXT, fuelType TEXT, year TEXT, createdAt INTEGER NOT NULL, carType INTEGER NOT NULL)")
            db.execSQL("INSERT INTO Report (name, brand, model, vin, createdAt, carType) VALUES (?, ?, ?, ?, ?, ?)",
                arrayOf<Any>("Old report", "Skoda", "Octavia", "TMB123", 1_500_000_000, 1))
            db.version = 3
        }

        val report = manager.getReports().single()
        assertEquals("Old report", report.name)
        assertEquals("TMB123", report.vin)
        assertEquals(1, report.carType)
        // Rows from before version 10 keep the id-based file name and all modules on.
        assertEquals("acmegauge_${report.id}.pdf", report.reportName)
        assertTrue(report.moduleOutside && report.moduleTires)
        // After migration the points-pack store exists and is empty.
        assertEquals(0, manager.getPointsPack().size)
    }

    @Test
    fun pointsPacksAreListedByCarType() {
        manager.addPointsPack(PointsPack(0, "Sedan A", 0, "{}"))
        manager.addPointsPack(PointsPack(0, "Sedan B", 0, "{}"))
        manager.addPointsPack(PointsPack(0, "Cabin", CarView.CAR_TYPE_INSIDE_ID, "{}"))
        // With a car type argument only that type's packs are listed, here in insertion order.
        // With no argument all three are listed.
        assertEquals(listOf("Sedan A", "Sedan B"), manager.getPointsPack(0).map { it.name })
        assertEquals(listOf("Cabin"), manager.getPointsPack(CarView.CAR_TYPE_INSIDE_ID).map { it.name })
        assertEquals(3, manager.getPointsPack().size)
    }
}
