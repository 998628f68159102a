/*
 * Renders a stored report as a multi-page A4 PDF under the reports folder and saves it with the
 * report's file name. It loads locale-dependent fonts, prepares the watermark and the optional
 * logo, and draws the first page itself. It then hands the outside, inside and photo pages to
 * ReportManager one after another, passing the running page number into each call and taking the
 * next one back. The tire table page is drawn here last. The page size is stored on the manager
 * before any drawing, and each page's content stream is closed before the next page opens.
 */
package pl.alvenex.manager

import android.content.res.AssetManager
import android.content.res.Resources
import android.graphics.BitmapFactory
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.PDPage
import com.tom_roush.pdfbox.pdmodel.PDPageContentStream
import com.tom_roush.pdfbox.pdmodel.common.PDRectangle
import com.tom_roush.pdfbox.pdmodel.font.PDType0Font
import com.tom_roush.pdfbox.pdmodel.graphics.image.LosslessFactory
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.json.JSONObject
import pl.alvenex.R
import pl.alvenex.WATERMARK_OPACITY
import pl.alvenex.common.Utils
import pl.alvenex.extensions.addOpacity
import pl.alvenex.extensions.rotate
import pl.alvenex.fragments.ReportCarInfoFragment
import pl.alvenex.model.Report
import pl.alvenex.model.ReportPhoto
import pl.alvenex.model.Settings
import pl.alvenex.model.Tire
import pl.alvenex.view.CarView
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.ceil

/**
 * Holds everything one render needs: the app files folder (source of the watermark and logo and
 * parent of the reports folder), the report and its photos, app resources, user settings and the
 * two car diagrams handed to the manager's page builders.
 */
class ReportPdfWriter(private val dir: File, private val report: Report, private val assets: AssetManager, private val manager: ReportManager, private val photos: List<ReportPhoto>, private val res: Resources, private val settings: Settings, private val viewOutside: CarView, private val viewInside: CarView) {

    /**
     * Builds the whole document in one pass and writes it to disk. An IOException while drawing or
     * saving is only printed, so no file is saved; other exceptions propagate after the document
     * is closed.
     */
    fun write() {

                    val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                    // Creates the reports folder on first use so that the final save has a parent
                    // directory.
                    val reportsDir = File(dir, "reports")
                    if (!reportsDir.exists()) reportsDir.mkdirs()
                    val file = File(reportsDir, report.reportName)
                    val doc = PDDocument()
                    val page = PDPage(PDRectangle.A4)
                    doc.addPage(page)
                    // The default fonts load first, so both variables are valid before any locale
                    // check.
                    var font = PDType0Font.load(doc, assets.open("font.ttf"))
                    var fontbold = PDType0Font.load(doc, assets.open("fontbold.ttf"))

                    try {
                        // Hebrew (language code "iw") and other right-to-left languages get their
                        // own font pairs, and Japanese uses a single font for both weights. Any
                        // failure falls back to reloading the default pair.
                        if (Utils.isLangRTL()) {
                            if (Locale.getDefault().language == "iw") {
                                font = PDType0Font.load(doc, assets.open("hebrew.ttf"))
                                fontbold = PDType0Font.load(doc, assets.open("hebrew_bold.ttf"))
                            } else {
                                font = PDType0Font.load(doc, assets.open("arabic.ttf"))
                                fontbold = PDType0Font.load(doc, assets.open("arabic_bold.ttf"))
                            }
                        } else if (Locale.getDefault().language == "ja") {
                            font = PDType0Font.load(doc, assets.open("jp.ttf"))
                            fontbold = PDType0Font.load(doc, assets.open("jp.ttf"))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        font = PDType0Font.load(doc, assets.open("font.ttf"))
                        fontbold = PDType0Font.load(doc, assets.open("fontbold.ttf"))
                    }
                    val pageWidth = page.cropBox.width.toInt()
                    // Stored on the manager so that the footer placement here and the manager's
                    // own page builders work with the same page size.
                    manager.pageHeight = page.cropBox.height.toInt()
                    manager.pageWidth = pageWidth

                    // first page plus module pages; photos take one page per four
                    var pageCount = if (report.moduleOutside) 4 else 1
                    // Worked count: with outside, inside and tire modules on and five photos, the
                    // total is 4 + 2 + 1 + ceil(5 / 4) = 9.
                    if (report.moduleInside) pageCount += 2
                    if (report.moduleTires) pageCount++
                    if (report.modulePhotos && photos.isNotEmpty()) {
                        pageCount += ceil(photos.size / 4f).toInt()
                    }
                    try {
                        var stream = PDPageContentStream(doc, page)
                        var watermarkHeight = 0f
                        var watermarkWidth = 0f
                        var watermarkFile = File(dir, "watermark.png")
                        var watermarkImage: PDImageXObject
                        var customWatermark = false
                        // A custom watermark is faded to WATERMARK_OPACITY and rotated by -45
                        // degrees, and its rotated size is recorded. The built-in drawable is used
                        // as is, with both sizes left at 0. The customWatermark flag tells
                        // drawBackgroundImage which case it has.
                        if (watermarkFile.exists()) {
                            customWatermark = true
                            val bitmapWatermark = BitmapFactory.decodeFile(watermarkFile.path)
                            val transparentBitmap = bitmapWatermark.addOpacity(WATERMARK_OPACITY)
                            val bitmapWatermarkTransformed = transparentBitmap.rotate(-45f)
                            watermarkWidth = 1f * bitmapWatermarkTransformed.width
                            watermarkHeight = 1f * bitmapWatermarkTransformed.height
                            watermarkImage = LosslessFactory.createFromImage(doc, bitmapWatermarkTransformed)
                            // The bitmap is recycled only after LosslessFactory has turned it into
                            // the document's image object, and it is not used again.
                            bitmapWatermarkTransformed.recycle()
                        } else {
                            val bitmapWatermark = BitmapFactory.decodeResource(res, R.drawable.watermark)
                            watermarkImage = LosslessFactory.createFromImage(doc, bitmapWatermark)
                            bitmapWatermark.recycle()
                        }

                        manager.drawBackgroundImage(customWatermark, watermarkImage, stream, page, watermarkWidth, watermarkHeight)

                        var logoFile = File(dir, "logo.png")
                        // Stays null when no logo.png exists; drawLogo receives that null as it
                        // is.
                        var logoImage: PDImageXObject? = null
                        if (logoFile.exists()) {
                            val bitmap = BitmapFactory.decodeFile(logoFile.path)
                            logoImage = LosslessFactory.createFromImage(doc, bitmap)
                            bitmap.recycle()
                        }
                        manager.drawLogo(stream, logoImage, pageWidth)

                        // y rises by one step per row as text moves down the page, 20 per line and
                        // 40 before a new section, starting at 40 for the title.
                        var y = 0
                        val info = String.format("Created by %s - %s", res.getString(R.string.app_name), res.getString(R.string.www).replace("https://", ""))

                        y += 40
                        manager.drawText(stream, fontbold, 19, pageWidth / 2 - 40, y, res.getString(R.string.report).uppercase())
                        y += 40

                        manager.drawText(stream, fontbold, 15, 30, y, res.getString(R.string.general_info).uppercase())
                        y += 20

                        manager.drawText(stream, font, 13, 30, y, res.getString(R.string.report_name))
                        manager.drawText(stream, font, 13, 240, y, report.name)
                        y += 20

                        manager.drawText(stream, font, 13, 30, y, res.getString(R.string.report_date))
                        // createdAt and updatedAt are in seconds, so they are multiplied by 1000
                        // to give the milliseconds that Date expects.
                        manager.drawText(stream, font, 13, 240, y, dateFormat.format(Date(report.createdAt * 1000L)))
                        y += 20

                        manager.drawText(stream, font, 13, 30, y, res.getString(R.string.report_edit_date))
                        manager.drawText(stream, font, 13, 240, y, dateFormat.format(Date(report.updatedAt * 1000L)))
                        y += 20

                        manager.drawText(stream, font, 13, 30, y, res.getString(R.string.serial_number))
                        manager.drawText(stream, font, 13, 240, y, report.serialNumberName ?: "-")
                        y += 20

                        manager.drawText(stream, font, 13, 30, y, res.getString(R.string.settings_measurement_unit))
                        // Unit code 0 means micrometres, and any other value prints mils.
                        val unit = if (report.measurementUnit == 0) res.getString(R.string.micrometer) else res.getString(R.string.mils)
                        manager.drawText(stream, font, 13, 240, y, unit)
                        y += 40

                        manager.drawText(stream, fontbold, 15, 30, y, res.getString(R.string.car_info).uppercase())
                        y += 20

                        manager.drawText(stream, font, 13, 30, y, res.getString(R.string.type))
                        val carTypes = res.getStringArray(R.array.car_types)
                        // carType is used directly as an index into the car_types array, so it
                        // must lie within that array.
                        manager.drawText(stream, font, 13, 240, y, carTypes[report.carType])
                        y += 20

                        if (report.moduleInfo) {
                            // A null field list is treated as an empty JSON array, so no car rows
                            // are drawn.
                            val jsonArray = JSONArray(if (report.allFields == null) "[]" else report.allFields)

                            for (i in 0 until jsonArray.length()) {
                                val json = jsonArray.get(i) as JSONObject
                                val value = json.optString("text")
                                val type = json.optInt("type")
                                var title = json.optString("title")

                                // Known field types are replaced by localized titles; any other
                                // type keeps the title stored in the JSON. An empty text value
                                // prints as "-".
                                title = when (type) {
                                    ReportCarInfoFragment.Type.BRAND.code -> res.getString(R.string.brand)
                                    ReportCarInfoFragment.Type.MODEL.code -> res.getString(R.string.model)
                                    ReportCarInfoFragment.Type.CAPACITY.code -> res.getString(R.string.engine_capacity)
                                    ReportCarInfoFragment.Type.POWER.code -> res.getString(R.string.power)
                                    ReportCarInfoFragment.Type.VIN.code -> res.getString(R.string.vin)
                                    ReportCarInfoFragment.Type.FUEL_TYPE.code -> res.getString(R.string.fuel_type)
                                    ReportCarInfoFragment.Type.YEAR.code -> res.getString(R.string.date_of_production)
                                    else -> title
                                }
                                manager.drawText(stream, font, 13, 30, y, title)
                                manager.drawText(stream, font, 13, 240, y, value.ifEmpty { "-" })
                                y += 20
                            }
                        }
                        if (report.moduleComment) {
                            // drawMultiLineText starts 20 below the current y and returns the
                            // height it used, which moves y past the comment block. A null or
                            // empty comment prints as "-".
                            y += manager.drawMultiLineText(stream, font, fontbold, 15f, res.getString(R.string.comment).uppercase(), report.comment.takeIf { !it.isNullOrEmpty() } ?: "-", pageWidth - 60, 30, y + 20, 20)
                        }
                        // The first page is always number 1 of the precomputed total.
                        manager.drawText(stream, font, 8, pageWidth / 2 - 8, manager.pageHeight - 8, "1/$pageCount")
                        manager.drawText(stream, font, 8, 5, manager.pageHeight - 8, info)
                        stream.close()

                        val saplModes = arrayOf(res.getString(R.string.settings_saple_mode1), res.getString(R.string.settings_saple_mode2), res.getString(R.string.settings_saple_mode3))
                        // Mode -1 prints "-". Mode 1 adds the outside place and the reference
                        // value, mode 0 adds only the place, and mode 2 shows just its name.
                        var saplValue: String = if (report.saplModeOutside == -1) "-" else saplModes[report.saplModeOutside]
                        if (report.saplModeOutside == 1) {
                            saplValue += ", " + res.getString(R.string.settings_measurement_place_outside)
                            // The value's unit follows the current settings, not the report's
                            // stored unit. The comma replace keeps a decimal point in locales that
                            // format 2.5 as "2,50".
                            if (settings.measurementUnit == 0) {
                                saplValue += " (" + report.saplValueOutside.toInt() + res.getString(R.string.micrometer) + ")"
                            } else {
                                saplValue += " (" + String.format("%.2f", Utils.getMils(report.saplValueOutside)).replace(",", ".") + res.getString(R.string.mils) + ")"
                            }
                        } else if (report.saplModeOutside == 0) {
                            saplValue += ", " + res.getString(R.string.settings_measurement_place_outside)
                        }
                        // Page numbering continues from 2 after the first page. Each builder takes
                        // the current number and returns the one for the next page, so the call
                        // order sets the page order.
                        var pageNumber = 2
                        pageNumber = manager.addPageOutside1(report, res, settings, doc, customWatermark, watermarkImage, viewOutside, font, fontbold, logoImage, pageWidth, watermarkHeight, watermarkWidth, pageNumber, pageCount, info, saplValue)
                        pageNumber = manager.addPageOutside2(report, res, settings, doc, customWatermark, watermarkImage, viewOutside, font, fontbold, logoImage, pageWidth, watermarkHeight, watermarkWidth, pageNumber, pageCount, info)
                        pageNumber = manager.addPageOutside3(report, res, settings, doc, customWatermark, watermarkImage, viewOutside, font, fontbold, logoImage, pageWidth, watermarkHeight, watermarkWidth, pageNumber, pageCount, info)
                        // Same composition as the outside value, using the inside mode, value and
                        // place label.
                        saplValue = if (report.saplModeInside == -1) "-" else saplModes[report.saplModeInside]
                        if (report.saplModeInside == 1) {
                            saplValue += ", " + res.getString(R.string.settings_measurement_place_inside)
                            if (settings.measurementUnit == 0) {
                                saplValue += " (" + report.saplValueInside.toInt() + res.getString(R.string.micrometer) + ")"
                            } else {
                                saplValue += " (" + String.format("%.2f", Utils.getMils(report.saplValueInside)).replace(",", ".") + res.getString(R.string.mils) + ")"
                            }
                        } else if (report.saplModeInside == 0) {
                            saplValue += ", " + res.getString(R.string.settings_measurement_place_inside)
                        }
                        pageNumber = manager.addPageInside1(report, res, settings, doc, customWatermark, watermarkImage, viewInside, font, fontbold, logoImage, pageWidth, watermarkHeight, watermarkWidth, pageNumber, pageCount, info, saplValue)
                        pageNumber = manager.addPageInside2(report, res, settings, doc, customWatermark, watermarkImage, viewInside, font, fontbold, logoImage, pageWidth, watermarkHeight, watermarkWidth, pageNumber, pageCount, info)
                        pageNumber = manager.addPagePhotos(report, pageNumber, pageCount, doc, customWatermark, watermarkImage, font, pageWidth, watermarkWidth, watermarkHeight, photos, info)
                        if (report.moduleTires) {
                            val tiresRaw = report.tires
                            // With no stored tires, four blank entries fill the four rows under
                            // the header, so every cell prints "-".
                            val tires = if (tiresRaw.isNullOrEmpty()) {
                                listOf(Tire(""), Tire(""), Tire(""), Tire(""))
                            } else {
                                Json.decodeFromString<List<Tire>>(tiresRaw)
                            }

                            val tirePage = PDPage(PDRectangle.A4)
                            doc.addPage(tirePage)
                            // The tire page gets its own stream and the same background as the
                            // other pages.
                            stream = PDPageContentStream(doc, tirePage)
                            manager.drawBackgroundImage(customWatermark, watermarkImage, stream, tirePage, watermarkWidth, watermarkHeight)

                            y = 40
                            manager.drawText(stream, fontbold, 15, 30, y, res.getString(R.string.tire).uppercase())
                            var tableTop = manager.pageHeight - y * 1f - 10
                            var lineY = manager.pageHeight - y * 1f - 10
                            // The zero-width first and last entries make the vertical-line loop
                            // start at the left edge and end at the right edge. The inner widths
                            // sum to 540, so the table spans x 30 to 570.
                            val columnWidths = listOf(0f, 105f, 105f, 100f, 80f, 75f, 75f, 0f)
                            // row: height = 20
                            stream.setNonStrokingColor(245, 140, 140)
                            // Shades the 105-wide label column across all five rows, 100 high. In
                            // right-to-left languages it moves to the right end: 30 + 540 - 105 =
                            // 465.
                            if (Utils.isLangRTL()) {
                                stream.fillRect(30 + columnWidths.sum() - columnWidths[1], tableTop - 5 * 20f, columnWidths[1], 5 * 20f)
                            } else {
                                stream.fillRect(30f, tableTop - 5 * 20f, columnWidths[1], 5 * 20f)
                            }

                            // The blue band fills only the top 20-high header row.
                            stream.setNonStrokingColor(97, 156, 226)
                            stream.fillRect(30f, lineY - 20, columnWidths.sum(), 20f)
                            stream.setStrokingColor(0, 0, 0)
                            stream.setLineWidth(1f)
                            stream.drawLine(30f, lineY, 30 + columnWidths.sum(), lineY)
                            // Six horizontal lines, at tableTop and then every 20 down to tableTop
                            // - 100, bound the header and four data rows.
                            for (i in 0..5) {
                                stream.drawLine(30f, lineY, 30 + columnWidths.sum(), lineY)
                                lineY -= 20f
                            }

                            var lastX = 0f
                            // Each line is drawn at 30 plus the running width. Left to right this
                            // gives x = 30, 135, 240, 340, 420, 495, 570, 570; the reversed list
                            // used for right-to-left gives 30, 105, 180, 260, 360, 465, 570, 570.
                            for (columnWidth in (if (Utils.isLangRTL()) columnWidths.reversed() else columnWidths)) {
                                stream.drawLine(30 + lastX + columnWidth, tableTop, lastX + columnWidth + 30, tableTop - 5 * 20f)
                                lastX += columnWidth
                            }
                            // y becomes 51, so the header text sits at 63 and data rows at 83,
                            // 103, 123 and 143.
                            y += 11
                            // Text columns begin 5 inside each cell: w1 = 0 + 105 + 35 = 140, then
                            // w2 = 245, w3 = 345, w4 = 425 and w5 = 500. These positions do not
                            // change for right-to-left languages.
                            val w1 = columnWidths.subList(0, 2).sum() + 35
                            val w2 = columnWidths.subList(0, 3).sum() + 35
                            val w3 = columnWidths.subList(0, 4).sum() + 35
                            val w4 = columnWidths.subList(0, 5).sum() + 35
                            val w5 = columnWidths.subList(0, 6).sum() + 35
                            manager.drawText(stream, font, 10, w1.toInt(), y + 12, res.getString(R.string.manufacturer))
                            manager.drawText(stream, font, 10, w2.toInt(), y + 12, res.getString(R.string.season))
                            manager.drawText(stream, font, 10, w3.toInt(), y + 12, res.getString(R.string.size))
                            manager.drawText(stream, font, 10, w4.toInt(), y + 12, res.getString(R.string.measurement))
                            manager.drawText(stream, font, 10, w5.toInt(), y + 12, res.getString(R.string.measurement))


                            // Row labels go in the shaded first column in fixed order: left front,
                            // right front, left back, right back.
                            manager.drawText(stream, font, 10, 35, (y + 12 + 1 * 20f).toInt(), res.getString(R.string.tire_lf))
                            manager.drawText(stream, font, 10, 35, (y + 12 + 2 * 20f).toInt(), res.getString(R.string.tire_rf))
                            manager.drawText(stream, font, 10, 35, (y + 12 + 3 * 20f).toInt(), res.getString(R.string.tire_lb))
                            manager.drawText(stream, font, 10, 35, (y + 12 + 4 * 20f).toInt(), res.getString(R.string.tire_rb))
                            val seasons = res.getStringArray(R.array.seasons)
                            val tiresArray = res.getStringArray(R.array.tires)
                            for ((index, tire) in tires.withIndex()) {
                                // Tire index 0 lands on row 1, just under the header.
                                val i = index + 1
                                // Without a manufacturer id, the free text from other is shown, or
                                // "-" when it is empty; otherwise the id indexes the tires array.
                                var tireDesc = if (tire.manufacturerId == null) (if (tire.other.isNullOrEmpty()) "-" else tire.other) else tiresArray[tire.manufacturerId ?: 0]
                                manager.drawText(stream, font, 10, w1.toInt(), (y + 12 + i * 20f).toInt(), tireDesc ?: "-")
                                val seasonDesc = if (tire.seasonId == null) "-" else seasons[tire.seasonId ?: 0]
                                manager.drawText(stream, font, 10, w2.toInt(), (y + 12 + i * 20f).toInt(), seasonDesc)
                                // Sizes print as "a/b/c", with "-" for each missing part, and both
                                // measurements get an "mm" suffix.
                                manager.drawText(stream, font, 10, w3.toInt(), (y + 12 + i * 20f).toInt(), "${tire.size1 ?: "-"}/${tire.size2 ?: "-"}/${tire.size3 ?: "-"}")
                                manager.drawText(stream, font, 10, w4.toInt(), (y + 12 + i * 20f).toInt(), "${tire.measurement1 ?: "-"}mm")
                                manager.drawText(stream, font, 10, w5.toInt(), (y + 12 + i * 20f).toInt(), "${tire.measurement2 ?: "-"}mm")
                            }

                            // The tire page takes the number returned by the last builder call.
                            manager.drawText(stream, font, 8, pageWidth / 2 - 8, manager.pageHeight - 8, "${pageNumber}/${pageCount}")
                            manager.drawText(stream, font, 8, 5, manager.pageHeight - 8, info)
                            stream.close()
                        }
                        // Saving happens only after every page has been drawn and its stream
                        // closed.
                        doc.save(file.absolutePath)
                    } catch (e: IOException) {
                        e.printStackTrace()
                    } finally {
                        // Closed on every path, so a failed write does not keep the document's
                        // buffers.
                        doc.close()
                    }
    }
}
