/*
 * Stores and reads reports, report photos and points packs through a Room database, and draws
 * report pages into a PDFBox PDDocument. The five module page methods each append one page only
 * when the report's matching module flag is set. addPagePhotos appends one page per four photos.
 * Each page method draws the background, the logo, CarView images and measurement tables, then the
 * page counter and footer, and returns the next page number so calls can be chained. All text on
 * those pages goes through drawText, which swaps characters the font cannot measure for "?" and,
 * for right-to-left languages, reverses words and right-aligns the line. The shared pageWidth and
 * pageHeight fields must be set before any drawing, because every y position is derived from
 * pageHeight.
 */
package pl.alvenex.manager

import android.content.Context
import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.BitmapFactory
import androidx.room.Room
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDFont
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import pl.alvenex.R
import pl.alvenex.common.Utils
import pl.alvenex.extensions.isRtl
import pl.alvenex.extensions.log
import pl.alvenex.model.PointsPack
import pl.alvenex.model.Report
import pl.alvenex.model.ReportPhoto
import pl.alvenex.model.ReportWithPhotos
import pl.alvenex.model.Settings
import pl.alvenex.view.CarView
import java.io.File
import java.io.IOException
import kotlin.math.min

/**
 * Each construction opens its own Room handle on the database file named "reports". The manager is
 * not tied to one document: the same instance draws into whatever PDDocument and content stream
 * are passed in.
 */
class ReportManager(private val context: Context) {

    /**
     * Assigned once in init. Every DAO call below goes through reportDao() on it and runs on the
     * calling thread, because the builder allows main-thread queries.
     */
    private val database: ReportDatabase

    /**
     * Upgrades schema 3 to 4 by adding nullable columns to reports. Existing rows get NULL in each
     * new column because no defaults are given.
     */
    private val MIGRATION_3_4 = object : Migration(3, 4) {
        override fun migrate(db: SupportSQLiteDatabase) {
            // Dodaj nowe kolumny
            db.execSQL("ALTER TABLE reports ADD COLUMN engineCode TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN month TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN year TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN catalyticOrFilter TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN odometer TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN raw_odometer TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN rawOdometer TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN obdReport INTEGER")
            db.execSQL("ALTER TABLE reports ADD COLUMN selectedCatalytic INTEGER")
            db.execSQL("ALTER TABLE reports ADD COLUMN reportFileName TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN vinNumber TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN vinMalicious TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN vinMismatch TEXT")
        }
    }

    /**
     * Schema 4 to 5 adds five nullable text columns to reports, and existing rows keep NULL in
     * them.
     */
    private val MIGRATION_4_5 = object : Migration(4, 5) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE reports ADD COLUMN catalyticTypeTxt TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN filterPreFactoryStatusTxt TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN filterPreStatusTxt TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN filterPostFactoryStatusTxt TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN filterPostStatusTxt TEXT")
        }
    }

    /**
     * Schema 5 to 6 adds the signature and signatureHash text columns to reports.
     */
    private val MIGRATION_5_6 = object : Migration(5, 6) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE reports ADD COLUMN signature TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN signatureHash TEXT")
        }
    }

    /**
     * Schema 6 to 7 creates the points_pack table only if it is not already there, then adds
     * vinNumbers to reports.
     */
    private val MIGRATION_6_7 = object : Migration(6, 7) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL(
                "CREATE TABLE IF NOT EXISTS points_pack (" +
                        "id INTEGER PRIMARY KEY NOT NULL, " +
                        "date TEXT, " +
                        "points INTEGER, " +
                        "signature TEXT, " +
                        "name TEXT, " +
                        "pdfPath TEXT)"
            )
            db.execSQL("ALTER TABLE reports ADD COLUMN vinNumbers TEXT")
        }
    }

    private val MIGRATION_7_8 = object : Migration(7, 8) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE reports ADD COLUMN signature TEXT")
            db.execSQL("ALTER TABLE reports ADD COLUMN vinNumbers TEXT")
        }
    }

    /**
     * Schema 8 to 9 adds a nullable date text column to reports.
     */
    private val MIGRATION_8_9 = object : Migration(8, 9) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE reports ADD COLUMN date TEXT")
        }
    }

    /**
     * Schema 9 to 10 adds pdfPath and then fills it in one statement from reportFileName, so rows
     * written before version 10 carry their old file name in the new column. The order matters
     * because the UPDATE needs the column to exist.
     */
    private val MIGRATION_9_10 = object : Migration(9, 10) {
        override fun migrate(db: SupportSQLiteDatabase) {
            db.execSQL("ALTER TABLE reports ADD COLUMN pdfPath TEXT")
            db.execSQL("UPDATE reports SET pdfPath = reportFileName")
        }
    }


    init {
        // Builds the Room database with the migration classes Migration3To4 through
        // Migration9To10, so opening an older file runs each step in turn up to the current
        // version. allowMainThreadQueries stops Room from throwing when the synchronous DAO calls
        // in this class run on the UI thread.
        database = Room.databaseBuilder(
            context.applicationContext,
            ReportDatabase::class.java,
            "reports"
        )
            .addMigrations(Migration3To4())
            .addMigrations(Migration4To5())
            .addMigrations(Migration5To6())
            .addMigrations(Migration6To7())
            .addMigrations(Migration7To8())
            .addMigrations(Migration8To9())
            .addMigrations(Migration9To10())
            .allowMainThreadQueries().build()
    }

    /**
     * Returns text with every character the font cannot measure replaced by "?". Each character is
     * tried alone with getStringWidth, and one that throws is collected. With a null font the ?.
     * call yields null without throwing, so nothing is replaced.
     */
    private fun replaceUnsupportedChars(text: String, font: PDFont?): String {
        val unsupportedChars = text.filter { char ->
            try {
                font?.getStringWidth(char.toString())
                false // Obsługiwany znak
            } catch (e: Exception) {
                true // Nieobsługiwany znak
            }
        }
        // Replaces each collected character throughout the string. A character collected twice
        // just finds nothing left on the second replace. Example: "aXb" where only X throws
        // becomes "a?b".
        return unsupportedChars.fold(text) { acc, char ->
            acc.replace(char.toString(), "?")
        }
    }

    /**
     * Page size in PDF points, used by every drawing method. Both start at 0 and nothing in this
     * class assigns them, so a caller must set them first. Text y values are distances from the
     * top, turned into pageHeight minus that distance, and right-to-left text is right-aligned
     * against pageWidth.
     */
    var pageWidth = 0
    var pageHeight = 0

    /**
     * Appends one inside-module page showing views 1 and 3 of carView, each with a table for
     * element 0. It returns pageNumber + 1; when report.moduleInside is false nothing is added and
     * pageNumber comes back unchanged. The counter printed on the page is the value passed in,
     * before the increment.
     */
    fun addPageInside1(
        report: Report, res: Resources, settings: Settings, document: PDDocument, isBG: Boolean,
        background: PDImageXObject, carView: CarView, font: PDFont?, fontBold: PDFont?, logo: PDImageXObject?,
        maxX: Int, bgHeight: Float, bgWidth: Float, pageNumber: Int, pageCount: Int, footer: String, sapl: String
    ): Int {
        var currentPage = pageNumber
        if (report.moduleInside) {
            val page = PDPage(PDRectangle.A4)
            document.addPage(page)
            val contentStream = PDPageContentStream(document, page)
            drawBackgroundImage(isBG, background, contentStream, page, bgWidth, bgHeight)
            drawLogo(contentStream, logo, maxX)
            // parts[1] and parts[3] are read below, so R.array.inside must hold at least four
            // entries or the indexing throws.
            val parts = res.getStringArray(R.array.inside)
            val unit = settings.measurementUnit

            // Scales the bitmap so its width fills maxX - 60, leaving 30 points on each side, with
            // the height scaled by the same factor. Example: maxX 595 and a bitmap 1130 px wide
            // give scale 535 / 1130 ≈ 0.473.
            val bitmap = carView.getBitmap(1)
            val imageWidth = (maxX - 60).toFloat()
            val scale = imageWidth / (bitmap.width * 1.0f)
            // PDF image positions are measured up from the bottom edge, so y = pageHeight -
            // scaledHeight - 30 puts the image's top edge 30 points below the top of the page. The
            // drawn size is truncated to whole points.
            contentStream.drawImage(
                LosslessFactory.createFromImage(document, bitmap), 30f,
                pageHeight - bitmap.height * scale - 30,
                (bitmap.width * scale).toInt().toFloat(), (bitmap.height * scale).toInt().toFloat()
            )
            // posY is the scaled image height plus 20, counted down from the top like every
            // drawText position.
            val posY = (bitmap.height * scale).toInt() + 20
            // The bitmap is recycled only after LosslessFactory has encoded its pixels into the
            // document in the drawImage call above. Recycling earlier would leave createFromImage
            // reading a freed bitmap.
            bitmap.recycle()
            drawText(contentStream, fontBold, 15, 30, 40, res.getString(R.string.measurement).uppercase())
            drawText(contentStream, fontBold, 10, 30, 60, res.getString(R.string.sapl) + ": " + sapl.lowercase())
            drawText(contentStream, fontBold, 10, 30, posY, parts[1].uppercase())
            drawText(contentStream, font, 11, 30, posY + 16, res.getString(R.string.base))
            drawText(contentStream, font, 11, 30, posY + 32, res.getString(R.string.min))
            drawText(contentStream, font, 11, 30, posY + 48, res.getString(R.string.max))
            // Labels sit at x 30 and their values at x 110, one 16-point row each for base type,
            // min, max and average. avgY is the average row, and the individual readings start one
            // row below it.
            val avgY = posY + 64
            drawText(contentStream, font, 11, 30, avgY, res.getString(R.string.avg))
            drawText(contentStream, font, 11, 110, posY + 16, getElementTypeLabel(carView.getElementType(1, 0)))
            drawText(contentStream, font, 11, 110, posY + 32, carView.getElementMin(1, 0, unit))
            drawText(contentStream, font, 11, 110, posY + 48, carView.getElementMax(1, 0, unit))
            drawText(contentStream, font, 11, 110, avgY, carView.getElementAvg(1, 0, unit))
            // Pomiary po 5 w kolumnie
            var row = 0
            var column = 0
            var listHeight = 0
            // Each reading is drawn as "n." at x 30 + column with its value 20 points to the
            // right, and the column moves 60 points right after every fifth row. Example: 7
            // readings put 1 to 5 at x 30 with y from avgY + 16 to avgY + 80, then 6 and 7 at x 90
            // with y avgY + 16 and avgY + 32. With zero readings nothing is drawn.
            for (index in 0 until carView.getElementSize(1, 0)) {
                row++
                val rowY = row * 16 + avgY
                drawText(contentStream, font, 11, column + 30, rowY, "${index + 1}.")
                drawText(contentStream, font, 11, column + 50, rowY, carView.getElementValue(1, 0, index, unit))
                if (row >= 5) {
                    column += 60
                    row = 0
                }
                listHeight = maxOf(listHeight, (index + 1) * 16)
            }

            // The second image gets its own scale, so it also spans maxX - 60. Its bottom edge is
            // placed at avgY - 120 in PDF units counted from the bottom of the page, so its
            // position follows the first table's average row.
            val bitmap1 = carView.getBitmap(3)
            val scale1 = imageWidth / (bitmap1.width * 1.0f)
            contentStream.drawImage(
                LosslessFactory.createFromImage(document, bitmap1), 30f, (avgY - 120).toFloat(),
                (bitmap1.width * scale1).toInt().toFloat(), (bitmap1.height * scale1).toInt().toFloat()
            )
            // The second table's heading starts 60 points below avgY plus the second image's
            // scaled height, counted from the top.
            val posY2 = (bitmap1.height * scale1).toInt() + 60 + avgY
            bitmap1.recycle()
            drawText(contentStream, fontBold, 10, 30, posY2, parts[3].uppercase())
            drawText(contentStream, font, 11, 30, posY2 + 16, res.getString(R.string.base))
            drawText(contentStream, font, 11, 30, posY2 + 32, res.getString(R.string.min))
            drawText(contentStream, font, 11, 30, posY2 + 48, res.getString(R.string.max))
            val avgY2 = posY2 + 64
            drawText(contentStream, font, 11, 30, avgY2, res.getString(R.string.avg))
            drawText(contentStream, font, 11, 110, posY2 + 16, getElementTypeLabel(carView.getElementType(3, 0)))
            drawText(contentStream, font, 11, 110, posY2 + 32, carView.getElementMin(3, 0, unit))
            drawText(contentStream, font, 11, 110, posY2 + 48, carView.getElementMax(3, 0, unit))
            drawText(contentStream, font, 11, 110, avgY2, carView.getElementAvg(3, 0, unit))
            row = 0
            column = 0
            listHeight = 0
            for (index in 0 until carView.getElementSize(3, 0)) {
                row++
                val rowY = row * 16 + avgY2
                drawText(contentStream, font, 11, column + 30, rowY, "${index + 1}.")
                drawText(contentStream, font, 11, column + 50, rowY, carView.getElementValue(3, 0, index, unit))
                if (row >= 5) {
                    column += 60
                    row = 0
                }
                listHeight = maxOf(listHeight, (index + 1) * 16)
            }
            // The "current/total" counter goes near the horizontal middle (maxX / 2 - 8) and the
            // footer text starts at x 5. Both share a baseline 8 points above the bottom edge,
            // because drawText turns minY = pageHeight - 8 into y = 8.
            drawText(contentStream, font, 8, maxX / 2 - 8, pageHeight - 8, "$currentPage/$pageCount")
            drawText(contentStream, font, 8, 5, pageHeight - 8, footer)
            // Closing the stream flushes this page's drawing commands. Every later page method
            // opens a fresh stream on its own page.
            contentStream.close()
            currentPage++
        }
        return currentPage
    }

    /**
     * Uses the same mechanics as addPageInside1 for views 0 and 2, with parts[0] and parts[2] as
     * headings but without the title and sapl lines. The first image's top sits 40 points below
     * the page top and its table starts at the scaled height plus 40. The second image's bottom
     * edge is at avgY - 180. Returns pageNumber + 1 only when report.moduleInside is true.
     */
    fun addPageInside2(
        report: Report, res: Resources, settings: Settings, document: PDDocument, isBG: Boolean,
        background: PDImageXObject, carView: CarView, font: PDFont?, fontBold: PDFont?, logo: PDImageXObject?,
        maxX: Int, bgHeight: Float, bgWidth: Float, pageNumber: Int, pageCount: Int, footer: String
    ): Int {
        var currentPage = pageNumber
        if (report.moduleInside) {
            val page = PDPage(PDRectangle.A4)
            document.addPage(page)
            val contentStream = PDPageContentStream(document, page)
            drawBackgroundImage(isBG, background, contentStream, page, bgWidth, bgHeight)
            drawLogo(contentStream, logo, maxX)
            val parts = res.getStringArray(R.array.inside)
            val unit = settings.measurementUnit

            val bitmap = carView.getBitmap(0)
            val imageWidth = (maxX - 60).toFloat()
            val scale = imageWidth / (bitmap.width * 1.0f)
            contentStream.drawImage(
                LosslessFactory.createFromImage(document, bitmap), 30f,
                pageHeight - bitmap.height * scale - 40,
                (bitmap.width * scale).toInt().toFloat(), (bitmap.height * scale).toInt().toFloat()
            )
            val posY = (bitmap.height * scale).toInt() + 40
            bitmap.recycle()
            drawText(contentStream, fontBold, 10, 30, posY, parts[0].uppercase())
            drawText(contentStream, font, 11, 30, posY + 16, res.getString(R.string.base))
            drawText(contentStream, font, 11, 30, posY + 32, res.getString(R.string.min))
            drawText(contentStream, font, 11, 30, posY + 48, res.getString(R.string.max))
            val avgY = posY + 64
            drawText(contentStream, font, 11, 30, avgY, res.getString(R.string.avg))
            drawText(contentStream, font, 11, 110, posY + 16, getElementTypeLabel(carView.getElementType(0, 0)))
            drawText(contentStream, font, 11, 110, posY + 32, carView.getElementMin(0, 0, unit))
            drawText(contentStream, font, 11, 110, posY + 48, carView.getElementMax(0, 0, unit))
            drawText(contentStream, font, 11, 110, avgY, carView.getElementAvg(0, 0, unit))
            var row = 0
            var column = 0
            var listHeight = 0
            // Each value is formatted by carView in the unit read once above from
            // settings.measurementUnit.
            for (index in 0 until carView.getElementSize(0, 0)) {
                row++
                val rowY = row * 16 + avgY
                drawText(contentStream, font, 11, column + 30, rowY, "${index + 1}.")
                drawText(contentStream, font, 11, column + 50, rowY, carView.getElementValue(0, 0, index, unit))
                if (row >= 5) {
                    column += 60
                    row = 0
                }
                listHeight = maxOf(listHeight, (index + 1) * 16)
            }

            val bitmap1 = carView.getBitmap(2)
            val scale1 = imageWidth / (bitmap1.width * 1.0f)
            contentStream.drawImage(
                LosslessFactory.createFromImage(document, bitmap1), 30f, (avgY - 180).toFloat(),
                (bitmap1.width * scale1).toInt().toFloat(), (bitmap1.height * scale1).toInt().toFloat()
            )
            val posY2 = (bitmap1.height * scale1).toInt() + 60 + avgY
            bitmap1.recycle()
            drawText(contentStream, fontBold, 10, 30, posY2, parts[2].uppercase())
            drawText(contentStream, font, 11, 30, posY2 + 16, res.getString(R.string.base))
            drawText(contentStream, font, 11, 30, posY2 + 32, res.getString(R.string.min))
            drawText(contentStream, font, 11, 30, posY2 + 48, res.getString(R.string.max))
            val avgY2 = posY2 + 64
            drawText(contentStream, font, 11, 30, avgY2, res.getString(R.string.avg))
            drawText(contentStream, font, 11, 110, posY2 + 16, getElementTypeLabel(carView.getElementType(2, 0)))
            drawText(contentStream, font, 11, 110, posY2 + 32, carView.getElementMin(2, 0, unit))
            drawText(contentStream, font, 11, 110, posY2 + 48, carView.getElementMax(2, 0, unit))
            drawText(contentStream, font, 11, 110, avgY2, carView.getElementAvg(2, 0, unit))
            row = 0
            column = 0
            listHeight = 0
            for (index in 0 until carView.getElementSize(2, 0)) {
                row++
                val rowY = row * 16 + avgY2
                drawText(contentStream, font, 11, column + 30, rowY, "${index + 1}.")
                drawText(contentStream, font, 11, column + 50, rowY, carView.getElementValue(2, 0, index, unit))
                if (row >= 5) {
                    column += 60
                    row = 0
                }
                listHeight = maxOf(listHeight, (index + 1) * 16)
            }
            drawText(contentStream, font, 8, maxX / 2 - 8, pageHeight - 8, "$currentPage/$pageCount")
            drawText(contentStream, font, 8, 5, pageHeight - 8, footer)
            contentStream.close()
            currentPage++
        }
        return currentPage
    }

    /**
     * Appends the first outside-module page: view 1 with a four-column table for elements 0 to 3
     * and a single table for element 4 below it. Headings come from R.array.report_parts indexes 2
     * to 6, so that array needs at least seven entries. Returns pageNumber + 1 when
     * report.moduleOutside is true, otherwise pageNumber.
     */
    fun addPageOutside1(
        report: Report, res: Resources, settings: Settings, document: PDDocument, isBG: Boolean,
        background: PDImageXObject, carView: CarView, font: PDFont?, fontBold: PDFont?, logo: PDImageXObject?,
        maxX: Int, bgHeight: Float, bgWidth: Float, pageNumber: Int, pageCount: Int, footer: String, sapl: String
    ): Int {
        var currentPage = pageNumber
        if (report.moduleOutside) {
            val page = PDPage(PDRectangle.A4)
            document.addPage(page)
            val contentStream = PDPageContentStream(document, page)
            drawBackgroundImage(isBG, background, contentStream, page, bgWidth, bgHeight)
            drawLogo(contentStream, logo, maxX)
            val unit = settings.measurementUnit

            val bitmap = carView.getBitmap(1)
            val parts = res.getStringArray(R.array.report_parts)
            val scale = (maxX - 60) / (bitmap.width * 1.0f)
            // The image is encoded here, before the bitmap is recycled further down. The three
            // title lines use fixed top offsets of 40, 60 and 80.
            val image = LosslessFactory.createFromImage(document, bitmap)
            drawText(contentStream, fontBold, 15, 30, 40, res.getString(R.string.measurement).uppercase())
            drawText(contentStream, fontBold, 10, 30, 60, res.getString(R.string.skipped_element))
            drawText(contentStream, fontBold, 10, 30, 80, res.getString(R.string.sapl) + ": " + sapl.lowercase())
            // For carType 8 the image moves down 20 points and the tables move down 40: 20 through
            // shift and 20 more after the recycle.
            val shift = if (report.carType == 8) 20 else 0
            contentStream.drawImage(
                image, 30f, pageHeight - bitmap.height * scale - 50 - shift,
                (bitmap.width * scale).toInt().toFloat(), (bitmap.height * scale).toInt().toFloat()
            )
            var posY = (bitmap.height * scale).toInt() + 40 + shift
            bitmap.recycle()
            if (report.carType == 8) {
                posY += 20
            }
            drawText(contentStream, fontBold, 10, 30, posY, parts[2].uppercase())
            drawText(contentStream, fontBold, 10, 165, posY, parts[3].uppercase())
            drawText(contentStream, fontBold, 10, 300, posY, parts[4].uppercase())
            drawText(contentStream, fontBold, 10, 435, posY, parts[5].uppercase())
            val avgY = posY + 64
            // Four element blocks sit side by side, 135 points apart. Labels start at x 30, 165,
            // 300 and 435, and values sit 80 points right of each label.
            for (element in 0..3) {
                val columnX = element * 135
                drawText(contentStream, font, 11, columnX + 30, posY + 16, res.getString(R.string.base))
                drawText(contentStream, font, 11, columnX + 30, posY + 32, res.getString(R.string.min))
                drawText(contentStream, font, 11, columnX + 30, posY + 48, res.getString(R.string.max))
                drawText(contentStream, font, 11, columnX + 30, avgY, res.getString(R.string.avg))
                drawText(contentStream, font, 11, columnX + 110, posY + 16,
                    getElementTypeLabel(carView.getElementType(1, element)))
                drawText(contentStream, font, 11, columnX + 110, posY + 32, carView.getElementMin(1, element, unit))
                drawText(contentStream, font, 11, columnX + 110, posY + 48, carView.getElementMax(1, element, unit))
                drawText(contentStream, font, 11, columnX + 110, avgY, carView.getElementAvg(1, element, unit))
            }
            var maxHeight = 0
            // Each element's readings run in a single column under its block, 16 points per row,
            // with no wrapping. maxHeight keeps the longest list's offset so the next section
            // clears all four columns. Example: lists of 3, 6, 2 and 0 readings give maxHeight 96,
            // then 136 after the 40-point gap, so posY2 = avgY + 136. With no readings at all,
            // posY2 = avgY + 40.
            for (element in 0..3) {
                for (index in 0 until carView.getElementSize(1, element)) {
                    val columnX = element * 135 + 30
                    val rowOffset = (index + 1) * 16
                    val rowY = avgY + rowOffset
                    drawText(contentStream, font, 11, columnX, rowY, "${index + 1}.")
                    drawText(contentStream, font, 11, columnX + 20, rowY,
                        carView.getElementValue(1, element, index, unit))
                    if (maxHeight < rowOffset) {
                        maxHeight = rowOffset
                    }
                }
            }
            maxHeight += 40
            val posY2 = maxHeight + avgY
            drawText(contentStream, fontBold, 10, 30, posY2, parts[6].uppercase())
            drawText(contentStream, font, 11, 30, posY2 + 16, res.getString(R.string.base))
            drawText(contentStream, font, 11, 30, posY2 + 32, res.getString(R.string.min))
            drawText(contentStream, font, 11, 30, posY2 + 48, res.getString(R.string.max))
            val avgY2 = posY2 + 64
            drawText(contentStream, font, 11, 30, avgY2, res.getString(R.string.avg))
            drawText(contentStream, font, 11, 110, posY2 + 16, getElementTypeLabel(carView.getElementType(1, 4)))
            drawText(contentStream, font, 11, 110, posY2 + 32, carView.getElementMin(1, 4, unit))
            drawText(contentStream, font, 11, 110, posY2 + 48, carView.getElementMax(1, 4, unit))
            drawText(contentStream, font, 11, 110, avgY2, carView.getElementAvg(1, 4, unit))
            var row = 0
            var column = 0
            var listHeight = 0
            // Element 4 wraps its readings into columns of five, as on the inside pages, since its
            // block has the full width to itself.
            for (index in 0 until carView.getElementSize(1, 4)) {
                row++
                val rowY = row * 16 + avgY2
                drawText(contentStream, font, 11, column + 30, rowY, "${index + 1}.")
                drawText(contentStream, font, 11, column + 50, rowY, carView.getElementValue(1, 4, index, unit))
                if (row >= 5) {
                    column += 60
                    row = 0
                }
                listHeight = maxOf(listHeight, (index + 1) * 16)
            }
            drawText(contentStream, font, 8, maxX / 2 - 8, pageHeight - 8, "$currentPage/$pageCount")
            drawText(contentStream, font, 8, 5, pageHeight - 8, footer)
            contentStream.close()
            currentPage++
        }
        return currentPage
    }

    /**
     * Second outside page: view 3 with elements 0 to 3 side by side and element 4 below, drawn the
     * same way as addPageOutside1. Headings come from report_parts indexes 12, 10, 9, 11 and 8, so
     * the array needs at least thirteen entries. Returns pageNumber + 1 when report.moduleOutside
     * is true.
     */
    fun addPageOutside2(
        report: Report, res: Resources, settings: Settings, document: PDDocument, isBG: Boolean,
        background: PDImageXObject, carView: CarView, font: PDFont?, fontBold: PDFont?, logo: PDImageXObject?,
        maxX: Int, bgHeight: Float, bgWidth: Float, pageNumber: Int, pageCount: Int, footer: String
    ): Int {
        var currentPage = pageNumber
        if (report.moduleOutside) {
            val page = PDPage(PDRectangle.A4)
            document.addPage(page)
            val contentStream = PDPageContentStream(document, page)
            drawBackgroundImage(isBG, background, contentStream, page, bgWidth, bgHeight)
            drawLogo(contentStream, logo, maxX)
            val unit = settings.measurementUnit

            val parts = res.getStringArray(R.array.report_parts)
            val bitmap = carView.getBitmap(3)
            val scale = (maxX - 60) / (bitmap.width * 1.0f)
            // y = pageHeight - scaledHeight puts the image's top edge on the page's top edge with
            // no margin. The heading row then starts at the scaled height, counted from the top.
            contentStream.drawImage(
                LosslessFactory.createFromImage(document, bitmap), 30f,
                pageHeight - bitmap.height * scale,
                (bitmap.width * scale).toInt().toFloat(), (bitmap.height * scale).toInt().toFloat()
            )
            val posY = (bitmap.height * scale).toInt()
            bitmap.recycle()
            // Headings are taken in the order 12, 10, 9, 11, so each one lines up over element 0,
            // 1, 2 and 3 of view 3 respectively.
            drawText(contentStream, fontBold, 10, 30, posY, parts[12].uppercase())
            drawText(contentStream, fontBold, 10, 165, posY, parts[10].uppercase())
            drawText(contentStream, fontBold, 10, 300, posY, parts[9].uppercase())
            drawText(contentStream, fontBold, 10, 435, posY, parts[11].uppercase())
            val avgY = posY + 64
            for (element in 0..3) {
                val columnX = element * 135
                drawText(contentStream, font, 11, columnX + 30, posY + 16, res.getString(R.string.base))
                drawText(contentStream, font, 11, columnX + 30, posY + 32, res.getString(R.string.min))
                drawText(contentStream, font, 11, columnX + 30, posY + 48, res.getString(R.string.max))
                drawText(contentStream, font, 11, columnX + 30, avgY, res.getString(R.string.avg))
                drawText(contentStream, font, 11, columnX + 110, posY + 16,
                    getElementTypeLabel(carView.getElementType(3, element)))
                drawText(contentStream, font, 11, columnX + 110, posY + 32, carView.getElementMin(3, element, unit))
                drawText(contentStream, font, 11, columnX + 110, posY + 48, carView.getElementMax(3, element, unit))
                drawText(contentStream, font, 11, columnX + 110, avgY, carView.getElementAvg(3, element, unit))
            }
            var maxHeight = 0
            for (element in 0..3) {
                for (index in 0 until carView.getElementSize(3, element)) {
                    val columnX = element * 135 + 30
                    val rowOffset = (index + 1) * 16
                    val rowY = avgY + rowOffset
                    drawText(contentStream, font, 11, columnX, rowY, "${index + 1}.")
                    drawText(contentStream, font, 11, columnX + 20, rowY,
                        carView.getElementValue(3, element, index, unit))
                    if (maxHeight < rowOffset) {
                        maxHeight = rowOffset
                    }
                }
            }
            // The gap before element 4 is 60 points here, against 40 on the first outside page.
            maxHeight += 60
            val posY2 = maxHeight + avgY
            drawText(contentStream, fontBold, 10, 30, posY2, parts[8].uppercase())
            drawText(contentStream, font, 11, 30, posY2 + 16, res.getString(R.string.base))
            drawText(contentStream, font, 11, 30, posY2 + 32, res.getString(R.string.min))
            drawText(contentStream, font, 11, 30, posY2 + 48, res.getString(R.string.max))
            val avgY2 = posY2 + 64
            drawText(contentStream, font, 11, 30, avgY2, res.getString(R.string.avg))
            drawText(contentStream, font, 11, 110, posY2 + 16, getElementTypeLabel(carView.getElementType(3, 4)))
            drawText(contentStream, font, 11, 110, posY2 + 32, carView.getElementMin(3, 4, unit))
            drawText(contentStream, font, 11, 110, posY2 + 48, carView.getElementMax(3, 4, unit))
            drawText(contentStream, font, 11, 110, avgY2, carView.getElementAvg(3, 4, unit))
            var row = 0
            var column = 0
            var listHeight = 0
            for (index in 0 until carView.getElementSize(3, 4)) {
                row++
                val rowY = row * 16 + avgY2
                drawText(contentStream, font, 11, column + 30, rowY, "${index + 1}.")
                drawText(contentStream, font, 11, column + 50, rowY, carView.getElementValue(3, 4, index, unit))
                if (row >= 5) {
                    column += 60
                    row = 0
                }
                listHeight = maxOf(listHeight, (index + 1) * 16)
            }
            drawText(contentStream, font, 8, maxX / 2 - 8, pageHeight - 8, "$currentPage/$pageCount")
            drawText(contentStream, font, 8, 5, pageHeight - 8, footer)
            contentStream.close()
            currentPage++
        }
        return currentPage
    }

    /**
     * Third outside page: view 2 element 0 at the top, then view 0 with elements 0 and 1 side by
     * side. Vertical offsets are adjusted for carType values 1, 3 and 4 as traced below. Headings
     * use report_parts indexes 7, 0 and 1. Returns pageNumber + 1 when report.moduleOutside is
     * true.
     */
    fun addPageOutside3(
        report: Report, res: Resources, settings: Settings, document: PDDocument, isBG: Boolean,
        background: PDImageXObject, carView: CarView, font: PDFont?, fontBold: PDFont?, logo: PDImageXObject?,
        maxX: Int, bgHeight: Float, bgWidth: Float, pageNumber: Int, pageCount: Int, footer: String
    ): Int {
        var currentPage = pageNumber
        if (report.moduleOutside) {
            val page = PDPage(PDRectangle.A4)
            document.addPage(page)
            val contentStream = PDPageContentStream(document, page)
            drawBackgroundImage(isBG, background, contentStream, page, bgWidth, bgHeight)
            drawLogo(contentStream, logo, maxX)
            val unit = settings.measurementUnit

            // shift is -20 for carType 4, and subtracting it raises the image by 20 points. The
            // first heading is raised too, by 40 in total.
            val shift = if (report.carType == 4) -20 else 0
            val bitmap = carView.getBitmap(2)
            val parts = res.getStringArray(R.array.report_parts)
            val scale = (maxX - 60) / (bitmap.width * 1.0f)
            contentStream.drawImage(
                LosslessFactory.createFromImage(document, bitmap), 30f,
                pageHeight - bitmap.height * scale - shift,
                (bitmap.width * scale).toInt().toFloat(), (bitmap.height * scale).toInt().toFloat()
            )
            // The first table starts 20 points above the scaled image height, counted from the
            // top, and carType 4 takes another 20 off.
            var posY = (bitmap.height * scale).toInt() - 20
            bitmap.recycle()
            if (report.carType == 4) {
                posY -= 20
            }
            drawText(contentStream, fontBold, 10, 30, posY, parts[7].uppercase())
            drawText(contentStream, font, 11, 30, posY + 16, res.getString(R.string.base))
            drawText(contentStream, font, 11, 30, posY + 32, res.getString(R.string.min))
            drawText(contentStream, font, 11, 30, posY + 48, res.getString(R.string.max))
            var avgY = posY + 64
            drawText(contentStream, font, 11, 30, avgY, res.getString(R.string.avg))
            drawText(contentStream, font, 11, 110, posY + 16, getElementTypeLabel(carView.getElementType(2, 0)))
            drawText(contentStream, font, 11, 110, posY + 32, carView.getElementMin(2, 0, unit))
            drawText(contentStream, font, 11, 110, posY + 48, carView.getElementMax(2, 0, unit))
            drawText(contentStream, font, 11, 110, avgY, carView.getElementAvg(2, 0, unit))
            var row = 0
            var column = 0
            var listHeight = 0
            for (index in 0 until carView.getElementSize(2, 0)) {
                row++
                val rowY = row * 16 + avgY
                drawText(contentStream, font, 11, column + 30, rowY, "${index + 1}.")
                drawText(contentStream, font, 11, column + 50, rowY, carView.getElementValue(2, 0, index, unit))
                if (row >= 5) {
                    column += 60
                    row = 0
                }
                listHeight = maxOf(listHeight, (index + 1) * 16)
            }

            val bitmap1 = carView.getBitmap(0)
            // avgY is adjusted after the first list has been drawn, so these changes move only the
            // second image and everything after it: +20 for carType 1 and -20 for carType 4.
            if (report.carType == 1) {
                avgY += 20
            }
            if (report.carType == 4) {
                avgY -= 20
            }
            // For carType 3, imageY is 40 less, which lowers the second image by 40 points on the
            // page because PDF y grows upward. The +40 added to posY2 below cancels that for the
            // tables, so only the image moves.
            val imageY = if (report.carType == 3) avgY - 40 else avgY
            // The second image uses the scale computed for the first bitmap (view 2). It fills
            // maxX - 60 exactly only when both bitmaps have the same pixel width.
            contentStream.drawImage(
                LosslessFactory.createFromImage(document, bitmap1), 30f, (imageY - 40).toFloat(),
                (bitmap1.width * scale).toInt().toFloat(), (bitmap1.height * scale).toInt().toFloat()
            )
            // posY2 is counted from the top: the scaled image height plus 120 plus imageY. carType
            // 4 and carType 3 each add 40.
            var posY2 = (bitmap1.height * scale).toInt() + 120 + imageY
            bitmap1.recycle()
            if (report.carType == 4) {
                posY2 += 40
            }
            if (report.carType == 3) {
                posY2 += 40
            }
            // Przy długiej liście pierwszej kolumny druga kolumna jest przesunięta
            val secondColumnShift = if (carView.getElementSize(0, 0) > 10) 100 else 0
            // Example: with 12 readings for element 0, its list wraps into columns at x 30, 90 and
            // 150. Element 1's heading and labels therefore move from 165 to 265, and its values
            // from 245 to 345.
            drawText(contentStream, fontBold, 10, 30, posY2, parts[0].uppercase())
            drawText(contentStream, fontBold, 10, secondColumnShift + 165, posY2, parts[1].uppercase())
            val avgY2 = posY2 + 64
            // There are two blocks 135 points apart, and columnShift applies only to the second.
            // Values sit 80 points right of each label.
            for (element in 0..1) {
                val columnShift = if (element == 1) secondColumnShift else 0
                val columnX = element * 135
                drawText(contentStream, font, 11, columnX + 30 + columnShift, posY2 + 16,
                    res.getString(R.string.base))
                drawText(contentStream, font, 11, columnX + 30 + columnShift, posY2 + 32,
                    res.getString(R.string.min))
                drawText(contentStream, font, 11, columnX + 30 + columnShift, posY2 + 48,
                    res.getString(R.string.max))
                drawText(contentStream, font, 11, columnX + 30 + columnShift, avgY2, res.getString(R.string.avg))
                val valueX = columnShift + (columnX + 110)
                drawText(contentStream, font, 11, valueX, posY2 + 16,
                    getElementTypeLabel(carView.getElementType(0, element)))
                drawText(contentStream, font, 11, valueX, posY2 + 32, carView.getElementMin(0, element, unit))
                drawText(contentStream, font, 11, valueX, posY2 + 48, carView.getElementMax(0, element, unit))
                drawText(contentStream, font, 11, valueX, avgY2, carView.getElementAvg(0, element, unit))
            }
            // Readings wrap five per column, per element: elementRow and columnShift restart for
            // each element. Element 1 starts from secondColumnShift and adds 60 for each full
            // column.
            for (element in 0..1) {
                var columnShift = if (element == 1) secondColumnShift else 0
                var elementRow = 0
                for (index in 0 until carView.getElementSize(0, element)) {
                    val columnX = element * 135 + 30
                    elementRow++
                    val rowY = elementRow * 16 + avgY2
                    drawText(contentStream, font, 11, columnX + columnShift, rowY, "${index + 1}.")
                    drawText(contentStream, font, 11, columnX + 20 + columnShift, rowY,
                        carView.getElementValue(0, element, index, unit))
                    if (elementRow >= 5) {
                        columnShift += 60
                        elementRow = 0
                    }
                }
            }
            drawText(contentStream, font, 8, maxX / 2 - 8, pageHeight - 8, "$currentPage/$pageCount")
            drawText(contentStream, font, 8, 5, pageHeight - 8, footer)
            contentStream.close()
            currentPage++
        }
        return currentPage
    }

    /**
     * Appends one page per group of four photos when report.modulePhotos is true and photos is not
     * empty, and returns pageNumber plus the number of pages added. Each photo sits in one quarter
     * of the page on a light grey box, scaled to fit and centred, with its comment just below the
     * box.
     */
    fun addPagePhotos(
        report: Report, pageNumber: Int, pageCount: Int, document: PDDocument, isBG: Boolean,
        background: PDImageXObject, font: PDFont?, maxX: Int, bgWidth: Float, bgHeight: Float,
        photos: List<ReportPhoto>, footer: String
    ): Int {
        var currentPage = pageNumber
        if (report.modulePhotos && photos.isNotEmpty()) {
            // Po 4 zdjęcia na stronę
            for (start in photos.indices step 4) {
                // start takes 0, 4, 8 and so on, so n photos make ceil(n / 4) pages. Example: 6
                // photos give two pages, and the second holds photos 4 and 5 in the two upper
                // slots.
                val page = PDPage(PDRectangle.A4)
                document.addPage(page)
                val contentStream = PDPageContentStream(document, page)
                drawBackgroundImage(isBG, background, contentStream, page, bgWidth, bgHeight)
                // position picks the slot and advances once per existing list entry, including one
                // whose file is missing. A missing file therefore leaves its slot empty instead of
                // shifting later photos forward.
                var position = 0
                for (offset in 0..3) {
                    val index = start + offset
                    // getOrNull ends the last group early without an index error when fewer than
                    // four photos remain.
                    if (photos.getOrNull(index) != null) {
                        val file = File(photos[index].fileName)
                        val comment = photos[index].comment
                        // Each slot takes half the usable area. That leaves 15-point margins at
                        // the left, right and top, a 15-point gap between columns, 30 points
                        // between rows and 45 at the bottom. Example: maxX 595 and pageHeight 842
                        // give boxes of 275 by 376 points.
                        val boxWidth = (maxX - 45) * 1.0f / 2
                        val boxHeight = (pageHeight * 1.0f - 90) / 2
                        try {
                            // A photo whose file does not exist draws nothing, not even its grey
                            // box or comment.
                            if (file.exists()) {
                                val bitmap = BitmapFactory.decodeFile(file.path)
                                try {
                                    val image = LosslessFactory.createFromImage(document, bitmap)
                                    // scale is the smaller of the width and height ratios, so the
                                    // whole image fits its box with its aspect ratio kept. It can
                                    // exceed 1 and enlarge a small photo, and shiftX and shiftY
                                    // centre the result. Example: a 275 × 376 box and a 1000 × 750
                                    // image give scale min(0.275, 0.501) = 0.275, a 275 × 206.25
                                    // picture and shiftY 84.875.
                                    val scale = min(boxWidth * 1.0f / image.width, 1.0f * boxHeight / image.height)
                                    val shiftX = (boxWidth - image.width * scale) / 2
                                    val shiftY = (boxHeight - image.height * scale) / 2
                                    // Sets the grey fill for the box. drawText sets black again
                                    // before each text, so captions are not drawn grey.
                                    contentStream.setNonStrokingColor(240, 240, 240)
                                    // Kolejność: lewy górny, prawy górny, lewy dolny, prawy dolny
                                    when (position) {
                                        0 -> {
                                            // PDF y grows upward, so the upper slots have their
                                            // bottom edge at boxHeight + 75. That is 30 points
                                            // above the lower slots' top edge at boxHeight + 45.
                                            val top = boxHeight + 75f
                                            contentStream.fill()
                                            contentStream.addRect(15f, top, boxWidth, boxHeight)
                                            contentStream.fill()
                                            contentStream.drawImage(image, shiftX + 15f, top + shiftY,
                                                image.width * scale, image.height * scale)
                                            // minY = top - 45 becomes y = pageHeight - top + 45,
                                            // which equals boxHeight + 60. That is 15 points below
                                            // the upper box's bottom edge, so the caption sits in
                                            // the gap between rows.
                                            drawText(contentStream, font, 13, 15, top.toInt() - 45, comment)
                                        }
                                        1 -> {
                                            val top = boxHeight + 75f
                                            contentStream.fill()
                                            val left = boxWidth + 30f
                                            contentStream.addRect(left, top, boxWidth, boxHeight)
                                            contentStream.fill()
                                            contentStream.drawImage(image, left + shiftX, top + shiftY,
                                                image.width * scale, image.height * scale)
                                            drawText(contentStream, font, 13, left.toInt(), top.toInt() - 45, comment)
                                        }
                                        2 -> {
                                            contentStream.fill()
                                            contentStream.addRect(15f, 45f, boxWidth, boxHeight)
                                            contentStream.fill()
                                            contentStream.drawImage(image, shiftX + 15f, shiftY + 45f,
                                                image.width * scale, image.height * scale)
                                            // minY = pageHeight - 30 puts the caption at y = 30,
                                            // which is 15 points below the lower box's bottom edge
                                            // at 45.
                                            drawText(contentStream, font, 13, 15, pageHeight - 30, comment)
                                        }
                                        3 -> {
                                            contentStream.fill()
                                            val left = boxWidth + 30f
                                            contentStream.addRect(left, 45f, boxWidth, boxHeight)
                                            contentStream.fill()
                                            contentStream.drawImage(image, left + shiftX, shiftY + 45f,
                                                image.width * scale, image.height * scale)
                                            drawText(contentStream, font, 13, left.toInt(), pageHeight - 30, comment)
                                        }
                                    }
                                } catch (e: IOException) {
                                    e.printStackTrace()
                                }
                                // The bitmap is recycled after encoding even when encoding or
                                // drawing threw an IOException, since that exception is caught
                                // just above.
                                bitmap.recycle()
                            }
                        } catch (e: IOException) {
                            e.printStackTrace()
                        }
                        position++
                    }
                }
                // Every photo page gets the counter and footer, and currentPage rises once per
                // page.
                drawText(contentStream, font, 8, maxX / 2 - 8, pageHeight - 8, "$currentPage/$pageCount")
                drawText(contentStream, font, 8, 5, pageHeight - 8, footer)
                contentStream.close()
                currentPage++
            }
        }
        return currentPage
    }

    /**
     * Draws a title line and a wrapped detail paragraph and returns the detail's height as lines ×
     * lineHeight. The title and the 20-point gap under it are not counted, and when wrapping fails
     * the result is 0. Left-to-right text starts at x 30 and ignores marginX. Right-to-left text
     * is right-aligned marginX points from pageWidth, line by line.
     */
    fun drawMultiLineText(
        contentStream: PDPageContentStream, font: PDFont?, titleFont: PDFont?, fontSize: Float,
        title: String, detail: String, maxWidth: Int, marginX: Int, minY: Int, lineHeight: Int
    ): Int {
        // Both strings are checked against font, while the title is later drawn with titleFont.
        var titleText = replaceUnsupportedChars(title, font)
        var detailText = replaceUnsupportedChars(detail, font)
        var posX: Float
        // This branch runs only for right-to-left languages: Utils converts the digits, word order
        // is reversed and the title is right-aligned. The bold test reads font's name, while the
        // width comes from titleFont, and "bold" widens the estimate by 20%. Example: 2000 units
        // at size 10 is 20 points, or 24 bold. With pageWidth 595 and marginX 30 that gives posX =
        // 541.
        if (Utils.isLangRTL()) {
            val convertedTitle = Utils.convertNumbersToArabicOrPersian(titleText)
            detailText = Utils.convertNumbersToArabicOrPersian(detailText)
            titleText = reverseRtlWords(convertedTitle)
            val isBold = font?.name?.lowercase()?.contains("bold") == true
            val boldScale = if (isBold) 1.2f else 1.0f
            val titleWidth = (titleFont?.getStringWidth(titleText) ?: 0f) * boldScale / 1000 * fontSize
            posX = pageWidth - titleWidth - marginX
        } else {
            posX = 30f
        }
        // If wrapText throws, the exception is swallowed and lines stays empty, so only the title
        // is drawn.
        var lines = ArrayList<String>()
        try {
            lines = wrapText(font, fontSize, detailText, maxWidth)
        } catch (e: Exception) {
            // Bez podziału szczegóły nie są rysowane
        }
        try {
            contentStream.beginText()
            contentStream.setFont(titleFont, fontSize)
            // The title's baseline is minY points below the top of the page.
            contentStream.newLineAtOffset(posX, (pageHeight - minY).toFloat())
            contentStream.showText(titleText)
            contentStream.endText()
        } catch (e: Exception) {
            contentStream.endText()
        }
        try {
            for ((i, line) in lines.withIndex()) {
                // Any "<br>" left in a wrapped line is removed before drawing. In right-to-left
                // mode, words are reversed per line after wrapping, and each line is right-aligned
                // by its own width with no bold factor.
                var lineText = line.replace("<br>", "")
                if (Utils.isLangRTL()) {
                    lineText = reverseRtlWords(lineText)
                    val lineWidth = (font?.getStringWidth(lineText) ?: 0f) / 1000 * fontSize
                    posX = pageWidth - lineWidth - marginX
                }
                contentStream.beginText()
                contentStream.setFont(font, fontSize)
                // Detail lines start 20 points below the title baseline and step down by
                // lineHeight. Example: minY 100 and lineHeight 14 put lines at top offsets 120,
                // 134 and 148.
                contentStream.newLineAtOffset(posX, (pageHeight - minY).toFloat() - i * lineHeight - 20)
                contentStream.showText(lineText)
                contentStream.endText()
            }
        } catch (e: Exception) {
            contentStream.endText()
        }
        return lines.size * lineHeight
    }

    /**
     * Inserts through the DAO on the calling thread.
     */
    fun addPointsPack(pointsPack: PointsPack) {
        database.reportDao().insertPointsPack(pointsPack)
    }

    /**
     * Passes the report and its photos to a single DAO insert method, which decides how each is
     * written.
     */
    fun addReportAndPhotos(report: ReportWithPhotos) {
        database.reportDao().insertReportWithPhotos(report)
    }

    /**
     * Called at the start of each report query below, so the delete runs before every read.
     */
    private fun clearTempReports() {
        database.reportDao().deleteTempReports()
    }

    /**
     * Draws the logo 90 points wide, with its height scaled to keep the aspect ratio and its top
     * edge 5 points below the page top. x is maxX - 95 for left-to-right languages and 5 for
     * right-to-left ones, and a null logo draws nothing. Example: a 300 × 150 logo gets ratio 0.3
     * and height 45, with its bottom edge at pageHeight - 50.
     */
    fun drawLogo(contentStream: PDPageContentStream, logo: PDImageXObject?, maxX: Int) {
        if (logo != null) {
            val logoWidth = logo.width
            val logoHeight = logo.height
            val logoSizeX = 90f
            val scaleRatio = (logoSizeX / logoWidth.toFloat())
            var posX = (maxX - 5 - logoSizeX)
            if (Utils.isLangRTL()) {
                posX = 5f
            }
            try {
                contentStream.drawImage(
                    logo, posX, pageHeight - 5 - (logoHeight * scaleRatio),
                    logoSizeX,
                    (logoHeight * scaleRatio)
                )
            } catch (e: IOException) {
                // A failed logo draw is printed and the page continues without it.
                e.printStackTrace()
            }
        }
    }

    /**
     * Draws one line of black text with its baseline minY points below the top edge, at y =
     * pageHeight - minY. For right-to-left languages, digits are converted, word order is reversed
     * and the line is right-aligned so that minX becomes the gap from the right edge. A font name
     * containing "bold" adds 20% to the measured width. Example: 3000 units at size 10 is 30
     * points, or 36 bold; with pageWidth 595 and minX 30 bold text starts at x 529.
     */
    fun drawText(
        contentStream: PDPageContentStream,
        pdfFont: PDFont?,
        textSize: Int,
        minX: Int,
        minY: Int,
        text: String
    ) {
        // Characters the font cannot measure become "?" first, so the width calculation and
        // showText below work on the filtered string.
        var replacedText = replaceUnsupportedChars(text, pdfFont)
        try {
            var shift = minX
            if (Utils.isLangRTL()) {
                replacedText = Utils.convertNumbersToArabicOrPersian(replacedText)
                replacedText = reverseRtlWords(replacedText)
                val isBold = pdfFont?.name?.lowercase()?.contains("bold") == true
                val boldScale = 1.0f * if (isBold) 1.2f else 1f
                val textWidth = ((pdfFont?.getStringWidth(replacedText) ?: 0f) * boldScale / 1000 * textSize)
                shift = (pageWidth - textWidth - minX).toInt()
            }
            contentStream.beginText()
            contentStream.setNonStrokingColor(0, 0, 0)
            contentStream.setFont(pdfFont, textSize.toFloat())
            contentStream.newLineAtOffset(shift.toFloat(), (pageHeight - minY).toFloat())
            contentStream.showText(replacedText)
            contentStream.endText()
        } catch (e: Exception) {
            // Any exception while drawing is caught, and endText is called to close the text
            // object.
            contentStream.endText()
        }
    }

    /**
     * With isBG, the image is drawn at its own size and centred on the page's crop box using the
     * width and height passed in. Otherwise it is drawn at its own size from the bottom-left
     * corner. Example: a 595 × 842 crop box with width 500 and height 700 gives an origin of 47.5,
     * 71.
     */
    fun drawBackgroundImage(
        isBG: Boolean, background: PDImageXObject, contentStream: PDPageContentStream, box: PDPage,
        width: Float, height: Float
    ) {
        if (isBG) {
            val posX = (box.cropBox.width / 2) - (width / 2)
            val posY = (box.cropBox.height / 2) - (height / 2)
            contentStream.drawImage(background, posX, posY)
        } else {
            contentStream.drawImage(background, 0f, 0f)
        }
    }

    /**
     * Greedy word wrap: the candidate line grows one space-separated word at a time, and when it
     * gets wider than width points the text up to the previous space is emitted. A single word
     * wider than width is emitted whole, and smallText then splits such lines by characters. Width
     * is fontSize × getStringWidth / 1000, so with a null font every width is 0 and the text stays
     * on one line.
     */
    private fun wrapText(font: PDFont?, fontSize: Float, text: String, width: Int): ArrayList<String> {
        // Line breaks are turned into spaces first, so the paragraph is re-flowed by width alone.
        var textToFit = text.replace("\n", " ").replace("\r\n", " ").replace("\\u000D", " ")
        val lineList = ArrayList<String>()
        var lastSpace = -1
        // Example: width 30, size 10, every character 500 units (5 points). "aa bb cc" tests "aa"
        // (10), "aa bb" (25) and "aa bb cc" (40 > 30), then emits "aa bb". It continues with "cc"
        // and emits it at the end of the text, giving ["aa bb", "cc"].
        while (textToFit.isNotEmpty()) {
            var spaceIndex = textToFit.indexOf(' ', lastSpace + 1)
            if (spaceIndex < 0) spaceIndex = textToFit.length
            val subString = textToFit.substring(0, spaceIndex)
            val size = fontSize * (font?.getStringWidth(subString) ?: 0f) / 1000
            if (size > width) {
                // No earlier space means the first word alone is too wide. It is cut at its own
                // end and left for smallText to split.
                if (lastSpace < 0) lastSpace = spaceIndex
                lineList.add(textToFit.substring(0, lastSpace))
                // trim drops the space at the break and any leading spaces of the rest, so the
                // next line never starts with a space.
                textToFit = textToFit.substring(lastSpace).trim()
                lastSpace = -1
            } else if (spaceIndex == textToFit.length) {
                lineList.add(textToFit)
                textToFit = ""
                lastSpace = -1
            } else {
                lastSpace = spaceIndex
            }
        }
        // Starts the character-splitting passes at pass 0.
        return smallText(0, fontSize, lineList, font, width)
    }

    /**
     * Splits lines that are still wider than width by characters. Each pass finds the first
     * over-wide line, keeps its longest fitting prefix, inserts the rest as a new line after it
     * and stops. Passes 0 to 9 run by recursion, so at most ten splits happen, and a remainder
     * still too wide after that is returned as is. An empty list comes back unchanged.
     */
    private fun smallText(iter: Int, fontSize: Float, lineList: ArrayList<String>, font: PDFont?, width: Int): ArrayList<String> {
        lineList.lastIndex.let { n ->
            for (i in 0..n) {
                var onlyFit = lineList[i]
                val size = fontSize * (font?.getStringWidth(onlyFit) ?: 0f) / 1000

                if (size > width) {
                    val startLen = onlyFit.length
                    var endLen = startLen
                    // endLen-- is a post-decrement, so prefixes of length startLen, startLen - 1
                    // down to 0 are tried, and the first that fits is the longest. Example:
                    // "abcdefgh" at 5 points per character and width 30 keeps "abcdef" and inserts
                    // "gh". If not even one character fits, the empty prefix fits, so the line
                    // becomes empty and the whole text moves to the next line.
                    while (endLen >= 0) {
                        val subString = onlyFit.substring(0, endLen--)
                        val subSize = fontSize * (font?.getStringWidth(subString) ?: 0f) / 1000
                        if (subSize <= width) {
                            onlyFit = subString
                            break
                        }
                    }
                    // onlyFit is a prefix of lineList[i], so substringAfter finds it at index 0
                    // and returns exactly the rest of the line.
                    val pureStringToAdd = lineList[i].substringAfter(onlyFit)
                    lineList[i] = onlyFit
                    lineList.add(i + 1, pureStringToAdd)
                    // Ends the pass after one split. The loop bound n was fixed before the insert.
                    break
                }
            }
        }
        // Always recurses until iter reaches 9, whether or not anything was split, so every call
        // runs ten passes.
        return if (iter < 9) {
            smallText(iter + 1, fontSize, lineList, font, width)
        } else {
            lineList
        }
    }

    /**
     * Builds a PdfGenerator from this manager's context, context.filesDir and the given resources
     * and settings, then suspends until its generatePDF returns for the report, both CarViews and
     * the photos.
     */
    suspend fun generateNewPDF(res: Resources,
                               report: Report,
                               carView: CarView,
                               carViewInside: CarView,
                               photos: List<ReportPhoto>,
                               settings: Settings) {
        PdfGenerator(context, context.filesDir, res, settings).generatePDF(report, carView, carViewInside, photos)
    }

    /**
     * Writes the report's PDF through ReportPdfWriter, which receives this manager instance among
     * its arguments, and logs the elapsed milliseconds.
     */
    suspend fun generatePDF(report: Report,
                            carView: CarView,
                            carViewInside: CarView,
                            filesDir: File,
                            photos: List<ReportPhoto>,
                            res: Resources,
                            assets: AssetManager,
                            settings: Settings
    ) {
        // The start time is taken before the dispatcher switch, so the logged time includes any
        // wait for an IO thread. If write throws, the exception leaves this method and no time is
        // logged.
        val start = System.currentTimeMillis()
        // The PDF is written on Dispatchers.IO so the file and image work stays off the caller's
        // thread. The logged time covers the whole block.
        withContext(Dispatchers.IO) {
            ReportPdfWriter(filesDir, report, assets, this@ReportManager, photos,
                res, settings, carView, carViewInside).write()
        }
        "PDF time = ${System.currentTimeMillis() - start}ms".log()
    }

    /**
     * Maps an element type code from CarView to the label shown in the tables: 0 gives "Fe", 1
     * "Al", 2 "Fe + Zn" and any other value "-".
     */
    fun getElementTypeLabel(elementType: Int): String {
        return when (elementType) {
            0 -> "Fe"
            1 -> "Al"
            2 -> "Fe + Zn"
            else -> "-"
        }
    }

    /**
     * Returns points packs through the DAO query that takes carType. The overload below calls the
     * query without it.
     */
    fun getPointsPack(carType: Int): List<PointsPack> {
        return database.reportDao().getPointsPack(carType)
    }

    fun getPointsPack(): List<PointsPack> {
        return database.reportDao().getPointsPack()
    }

    /**
     * Runs the temp-report delete first, then returns the DAO's report list cast to ArrayList. The
     * cast throws ClassCastException if the DAO hands back another List implementation.
     */
    fun getReports(): ArrayList<Report> {
        clearTempReports()
        return database.reportDao().getReports() as ArrayList<Report>
    }

    // Pobieranie raportów według znacznika czasu (Unix timestamp w milisekundach)
    fun getReports(timestamp: Long): ArrayList<Report> {
        clearTempReports()
        // Konwertuj milisekundy na sekundy
        val sinceSeconds = (timestamp / 1000).toInt()
        // The DAO takes whole seconds, so the millisecond timestamp is divided by 1000 and the
        // fraction is dropped: 90,500 ms becomes 90. toInt keeps only the low 32 bits, so results
        // above 2,147,483,647 would wrap.
        return database.reportDao().getReports(sinceSeconds) as ArrayList<Report>
    }

    /**
     * Runs the same temp-report delete, then returns the reports with their photos as the DAO
     * gives them.
     */
    fun getReportsWithPhotos(): List<ReportWithPhotos> {
        clearTempReports()
        return database.reportDao().getReportsWithPhotos()
    }

    /**
     * Prepares right-to-left text for left-to-right drawing. Word order is reversed, and each word
     * that isRtl flags also has its characters reversed, while other words keep their order. Text
     * that isRtl does not flag is returned unchanged. Example: words A B C where only B is flagged
     * become C, B reversed, A.
     */
    private fun reverseRtlWords(text: String): String {
        if (!text.isRtl()) return text

        // Splitting on single spaces keeps empty strings between repeated spaces, so a run of
        // spaces is kept as a run. Only the trailing space added by the loop is trimmed.
        val words = text.split(" ")
        val reversedText = StringBuilder()
        for (word in words.reversed()) {
            if (word.isRtl()) {
                reversedText.append(word.reversed())
                reversedText.append(" ")
            } else {
                reversedText.append(word)
                reversedText.append(" ")
            }
        }
        return reversedText.toString().trim()
    }

    /**
     * Deletes by the pack's id only; no other field of the argument is read.
     */
    fun deletePointsPack(pointsPack: PointsPack) {
        database.reportDao().deletePointsPack(pointsPack.id)
    }

    /**
     * Hands the report with its photos to the DAO's combined delete.
     */
    fun deleteReportAndPhotos(report: ReportWithPhotos) {
        database.reportDao().deleteReportAndPhotos(report)
    }
}
