/*
 * Builds a PDF with pdfbox from a Report, the outside and inside CarViews and the photo list, and
 * saves it under dir/reports. generatePDF first loads the fonts, watermark and logo into doc, then
 * draws section after section. Every section asks room() for its height before drawing, so newPage
 * can close the full page's stream and open a fresh one. y is the shared cursor, reset to 30 on
 * each page. doc is saved and closed at the end of generatePDF, so one instance serves one call.
 */
package pl.alvenex.manager

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDFont
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONArray
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.WATERMARK_OPACITY
import pl.alvenex.common.Utils
import pl.alvenex.extensions.addOpacity
import pl.alvenex.extensions.rotate
import pl.alvenex.model.Report
import pl.alvenex.model.ReportPhoto
import pl.alvenex.model.Settings
import pl.alvenex.model.Tire
import pl.alvenex.view.CarView
import java.io.File
import java.text.DateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min

/**
 * The "Standard" PDF type: one plain flow of sections down A4 pages (name, date and gauge serial,
 * car, tires, comment, each car diagram with its readings, photos), under the same file name as the
 * Classic writer (ReportPdfWriter), drawn with ReportManager's helpers, each page over the Classic
 * writer's watermark and logo. y counts down from the page top, as manager.drawText takes it.
 */
class PdfGenerator(private val context: Context, private val dir: File, private val res: Resources, private val settings: Settings) {

    private val manager = NexPTGApplication.app.reportManager
    private val doc = PDDocument()
    /**
     * Set only by newPage; its isInitialized check tells the first page from later ones.
     */
    private lateinit var stream: PDPageContentStream
    private lateinit var font: PDFont
    private lateinit var fontBold: PDFont
    private lateinit var watermark: PDImageXObject
    private var customWatermark = false
    private var logo: PDImageXObject? = null
    /**
     * Distance in points from the page top to the last drawn line.
     */
    private var y = 0

    fun generatePDF(report: Report, carView: CarView, carViewInside: CarView, photos: List<ReportPhoto>) {
        // The same font files as the Classic writer for Hebrew, Arabic and Japanese.
        val language = Locale.getDefault().language
        // Hebrew is tested before the general right-to-left case, or it would get the Arabic
        // fonts; Japanese uses one file for both weights.
        val (regular, bold) = when {
            Utils.isLangRTL() && language == "iw" -> "hebrew.ttf" to "hebrew_bold.ttf"
            Utils.isLangRTL() -> "arabic.ttf" to "arabic_bold.ttf"
            language == "ja" -> "jp.ttf" to "jp.ttf"
            else -> "font.ttf" to "fontbold.ttf"
        }
        font = PDType0Font.load(doc, context.assets.open(regular))
        fontBold = PDType0Font.load(doc, context.assets.open(bold))
        // Shared manager state, set before newPage because the background, logo and text helpers
        // read it. A4 is about 595.3 by 841.9 points, so these become 595 and 841.
        manager.pageWidth = PDRectangle.A4.width.toInt()
        manager.pageHeight = PDRectangle.A4.height.toInt()
        // watermark.png made 10% opaque and turned -45 degrees, else the built-in one; logo.png if there is one.
        val watermarkFile = File(dir, "watermark.png")
        customWatermark = watermarkFile.exists()
        val watermarkBitmap = if (customWatermark) BitmapFactory.decodeFile(watermarkFile.path).addOpacity(WATERMARK_OPACITY).rotate(-45f)
            else BitmapFactory.decodeResource(res, R.drawable.watermark)
        watermark = LosslessFactory.createFromImage(doc, watermarkBitmap)
        // The pixels are already encoded into doc, so the bitmap can be freed here.
        watermarkBitmap.recycle()
        logo = File(dir, "logo.png").takeIf { it.exists() }?.let { file ->
            val bitmap = BitmapFactory.decodeFile(file.path)
            LosslessFactory.createFromImage(doc, bitmap).also { bitmap.recycle() }
        }
        // A page and its stream must exist before anything is drawn.
        newPage()

        // Overrides newPage's 30 to give the larger title more space from the top.
        y = 50
        manager.drawText(stream, fontBold, 22, 30, y, report.name)
        // createdAt holds seconds; Date wants milliseconds.
        row(res.getString(R.string.report_date), DateFormat.getDateTimeInstance().format(Date(report.createdAt * 1000L)))
        row(res.getString(R.string.serial_number), report.serialNumberName ?: "-")

        heading(res.getString(R.string.car_info))
        // carType indexes the string array directly; a value outside it throws.
        row(res.getString(R.string.type), res.getStringArray(R.array.car_types)[report.carType])
        if (report.moduleInfo) {
            // A null allFields reads as an empty list; each entry gives a title and text, and
            // empty text prints as "-".
            val fields = JSONArray(report.allFields ?: "[]")
            for (i in 0 until fields.length()) {
                val field = fields.getJSONObject(i)
                row(field.optString("title"), field.optString("text").ifEmpty { "-" })
            }
        }

        if (report.moduleTires && !report.tires.isNullOrEmpty()) {
            heading(res.getString(R.string.tire))
            val makers = res.getStringArray(R.array.tires)
            val seasons = res.getStringArray(R.array.seasons)
            for (tire in Json.decodeFromString<List<Tire>>(report.tires)) {
                // The maker comes from manufacturerId if set, else from a non-empty other, else
                // "-".
                val maker = tire.manufacturerId?.let { makers[it] } ?: tire.other?.ifEmpty { null } ?: "-"
                val season = tire.seasonId?.let { seasons[it] } ?: "-"
                // For example, size 205/55/16 with readings 7 and 6.5 gives "maker, season,
                // 205/55/16, 7 / 6.5 mm".
                row(tire.title ?: "-", "$maker, $season, ${tire.size1 ?: "-"}/${tire.size2 ?: "-"}/${tire.size3 ?: "-"}, " +
                        "${tire.measurement1 ?: "-"} / ${tire.measurement2 ?: "-"} mm")
            }
        }

        if (report.moduleComment) {
            heading(res.getString(R.string.comment))
            // The helper's title is left empty: its wrapped lines start 20 below minY.
            y += manager.drawMultiLineText(stream, font, fontBold, 11f, "", report.comment.takeUnless { it.isNullOrEmpty() } ?: "-",
                manager.pageWidth - 60, 30, y - 6, 14)
        }

        if (report.moduleOutside) readings(carView, res.getString(R.string.settings_measurement_place_outside), res.getStringArray(R.array.report_parts))
        if (report.moduleInside) readings(carViewInside, res.getString(R.string.settings_measurement_place_inside), res.getStringArray(R.array.inside))

        if (report.modulePhotos && photos.isNotEmpty()) {
            // Keeps 330 points with the heading so it does not sit alone at a page bottom above a
            // photo up to 300 tall.
            heading(res.getString(R.string.photos), 330)
            // Photos whose file is gone are skipped without a row.
            for (photo in photos.filter { File(it.fileName).exists() }) {
                val bitmap = BitmapFactory.decodeFile(photo.fileName)
                val image = LosslessFactory.createFromImage(doc, bitmap)
                bitmap.recycle()
                // Fits within the text width and 300 points of height. A 1000 by 800 image gets
                // min(535/1000, 300/800) = 0.375, so it is 375 by 300.
                val scale = min((manager.pageWidth - 60f) / image.width, 300f / image.height)
                val height = (image.height * scale).toInt()
                // 30 covers the 10-point gap above the image and the 16 to the caption line.
                room(height + 30)
                y += height + 10
                // PDF y grows upward from the bottom, so the image's lower edge is pageHeight
                // minus the cursor.
                stream.drawImage(image, 30f, (manager.pageHeight - y).toFloat(), image.width * scale, height.toFloat())
                y += 16
                manager.drawText(stream, font, 11, 30, y, photo.comment)
            }
        }

        stream.close()
        // The reports folder is created if missing; an existing file of the same name is replaced.
        doc.save(File(File(dir, "reports").apply { mkdirs() }, report.reportName))
        doc.close()
    }

    /** One car diagram, its four pictures two a row with the numbered points, then every part's readings by number. */
    private fun readings(view: CarView, title: String, parts: Array<String>) {
        // Two pictures a row: 595 - 70 = 525, so each is 262.5 wide with 30-point side margins and
        // a 10-point gap.
        val width = (manager.pageWidth - 70) / 2f
        for (element in 0..3) {
            val bitmap = view.getBitmap(element)
            val height = (bitmap.height * width / bitmap.width).toInt()
            // The heading keeps the first row's height so the title stays with its pictures.
            if (element == 0) heading("${res.getString(R.string.measurement)}: $title", height + 10)
            // Even elements open a row and move y down; odd ones share that y and sit width + 10
            // to the right.
            if (element % 2 == 0) {
                room(height + 10)
                y += height + 10
            }
            stream.drawImage(LosslessFactory.createFromImage(doc, bitmap), 30 + element % 2 * (width + 10),
                (manager.pageHeight - y).toFloat(), width, height.toFloat())
            bitmap.recycle()
        }
        val unit = settings.measurementUnit
        // Unit 0 is labelled micrometres, any other value mils.
        val unitName = res.getString(if (unit == 0) R.string.micrometer else R.string.mils)
        // Part k of the names is the diagram's position k, as CarView numbers them.
        for ((k, part) in parts.withIndex()) {
            val (element, position) = view.positionToElement(k)
            val count = view.getElementSize(element, position)
            // 20 for the summary line plus 14 per line of eight values: 17 values need (17 + 7) /
            // 8 = 3 lines, so 62 points.
            room(20 + 14 * ((count + 7) / 8))
            y += 20
            manager.drawText(stream, fontBold, 11, 30, y, "$part  ${manager.getElementTypeLabel(view.getElementType(element, position))}  " +
                    "${res.getString(R.string.min)} ${view.getElementMin(element, position, unit)}  ${res.getString(R.string.max)} " +
                    "${view.getElementMax(element, position, unit)}  ${res.getString(R.string.avg)} ${view.getElementAvg(element, position, unit)} $unitName")
            for (i in 0 until count) {
                // Every eighth value starts a new line; the columns are 66 apart, from x 30 to
                // 492.
                if (i % 8 == 0) y += 14
                manager.drawText(stream, font, 10, 30 + i % 8 * 66, y, "${i + 1}. ${view.getElementValue(element, position, i, unit)}")
            }
        }
    }

    /** A section title over a coloured rule, on the page of the first [keep] points that follow it. */
    private fun heading(title: String, keep: Int = 20) {
        // 42 is the heading's own 34 + 8, and keep adds what must follow on the same page.
        room(42 + keep)
        y += 34
        manager.drawText(stream, fontBold, 14, 30, y, title)
        stream.setNonStrokingColor(0, 121, 107)
        // A 1.5-point rule 6 below the title's baseline, across the text width.
        stream.addRect(30f, manager.pageHeight - y - 6f, manager.pageWidth - 60f, 1.5f)
        stream.fill()
        // drawMultiLineText keeps the colour it finds.
        stream.setNonStrokingColor(0, 0, 0)
        y += 8
    }

    /**
     * Title at x 30 and value at x 200, one line with no wrapping.
     */
    private fun row(title: String, value: String) {
        room(16)
        y += 16
        manager.drawText(stream, font, 11, 30, y, title)
        manager.drawText(stream, font, 11, 200, y, value)
    }

    /** Starts a new page when the next height does not fit above the bottom margin. */
    private fun room(height: Int) {
        // Leaves a 40-point bottom margin: with a height of 841, content ends by y 801.
        if (y + height > manager.pageHeight - 40) newPage()
    }

    private fun newPage() {
        // The previous page's stream must be closed before the next is opened; generatePDF closes
        // the last one itself.
        if (::stream.isInitialized) stream.close()
        val page = PDPage(PDRectangle.A4)
        doc.addPage(page)
        stream = PDPageContentStream(doc, page)
        // Background and logo go first so the page's text and images are drawn over them.
        manager.drawBackgroundImage(customWatermark, watermark, stream, page, 1f * watermark.width, 1f * watermark.height)
        manager.drawLogo(stream, logo, manager.pageWidth)
        y = 30
    }
}
