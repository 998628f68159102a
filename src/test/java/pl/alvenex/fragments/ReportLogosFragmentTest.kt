/*
 * Checks the report logo and watermark settings and the bitmap helpers crop, drawImage and
 * drawMultilineText. The first test answers faked ACTION_GET_CONTENT requests with generated PNGs
 * and checks the stored files and previews. It then saves a new report through NewReportActivity
 * and opens the PDF with PdfBox to see which image sizes appear on the first page. The other two
 * tests draw into plain ARGB bitmaps and read their pixels back.
 */
package pl.alvenex.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.text.TextPaint
import android.view.Gravity
import android.view.View
import com.tom_roush.pdfbox.pdmodel.PDDocument
import com.tom_roush.pdfbox.pdmodel.graphics.image.PDImageXObject
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pl.alvenex.AppHarness
import pl.alvenex.NexPTGApplication
import pl.alvenex.ReportsKit
import pl.alvenex.ReportsKit.press
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.extensions.crop
import pl.alvenex.extensions.drawImage
import pl.alvenex.extensions.drawMultilineText

@RunWith(RobolectricTestRunner::class)
// The custom watermark is turned through a Matrix, which legacy graphics leaves without pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReportLogosFragmentTest {

    /**
     * Loads the PDF and returns the width and height of each image XObject in page 0's resources;
     * other XObject kinds are dropped, and use closes the document.
     */
    private fun firstPageImages(pdf: File): List<Pair<Int, Int>> = PDDocument.load(pdf).use { doc ->
        val resources = doc.getPage(0).resources
        resources.xObjectNames.mapNotNull { resources.getXObject(it) as? PDImageXObject }.map { it.width to it.height }
    }

    /**
     * Saves an empty report under the given name, confirms the MessageDialog and waits for the
     * editor to finish. The report is then looked up by name and its PDF path is built under
     * filesDir/reports; first throws if it was not stored.
     */
    private fun savedPdf(name: String): File {
        val editor = AppHarness.start(NewReportActivity::class.java).get()
        editor.binding.editTextName.setText(name)
        editor.binding.buttonReportSave.performClick()
        AppHarness.idle()
        press(editor.supportFragmentManager, "MessageDialog", DialogInterface.BUTTON_POSITIVE)
        AppHarness.waitFor { editor.isFinishing }
        val report = NexPTGApplication.app.reportManager.getReports().first { it.name == name }
        return File(editor.filesDir, "reports/" + report.reportName)
    }

    @Test
    fun pickedLogoAndWatermarkShowAndAreDrawnIntoTheNextDefaultPdf() {
        val (main, reports) = ReportsKit.openReports()
        val logos = reports.childFragmentManager.fragments.filterIsInstance<ReportLogosFragment>().single()
        val binding = logos.binding!!
        assertFalse(ReportsKit.visible(binding.buttonClearLogo))

        // Clicks an image view, answers the picker with a solid red PNG of the given size, and
        // waits until the stored copy exists and the fragment's progress dialog is gone.
        fun pick(image: View, stored: String, width: Int, height: Int) {
            image.performClick()
            val pick = shadowOf(main).nextStartedActivityForResult.intent
            assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
            val picked = ReportsKit.image(File(main.cacheDir, "picked.png"), width, height, Color.RED, Bitmap.CompressFormat.PNG)
            shadowOf(main).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
            AppHarness.waitFor { File(main.filesDir, stored).exists() && logos.progressDialog == null }
        }
        pick(binding.imageViewLogo, "logo.png", 800, 400)
        val logo = File(main.filesDir, "logo.png")
        assertTrue(logo.exists())
        assertTrue(ReportsKit.visible(binding.buttonClearLogo))
        // The 800 by 400 pick is shown 400 wide in the preview.
        assertEquals(400, (binding.imageViewLogo.drawable as BitmapDrawable).bitmap.width)

        // The next PDF carries the logo at 400 by 200, keeping the 2:1 shape of the pick.
        assertTrue(firstPageImages(savedPdf("With logo")).contains(400 to 200))

        // Clearing asks first: No keeps the logo, Yes removes it.
        binding.buttonClearLogo.performClick()
        AppHarness.idle()
        // Negative first, so the logo file must survive a declined clear.
        press(logos.childFragmentManager, "MessageDialog", DialogInterface.BUTTON_NEGATIVE)
        assertTrue(logo.exists())
        binding.buttonClearLogo.performClick()
        AppHarness.idle()
        press(logos.childFragmentManager, "MessageDialog", DialogInterface.BUTTON_POSITIVE)
        assertFalse(logo.exists())
        assertFalse(ReportsKit.visible(binding.buttonClearLogo))
        assertFalse(firstPageImages(savedPdf("Without logo")).contains(400 to 200))

        // The watermark is kept at most 480 px.
        val defaultWatermark = binding.imageViewWatermark.drawable
        pick(binding.imageViewWatermark, "watermark.png", 600, 960)
        val watermark = BitmapFactory.decodeFile(File(main.filesDir, "watermark.png").path)
        // 600 by 960 is scaled so its longer side is 480: factor 0.5 gives 300 by 480.
        assertEquals(300 to 480, watermark.width to watermark.height)
        assertTrue(ReportsKit.visible(binding.buttonClearWatermark))
        // Compared by identity: picking must install a new drawable, not change the default one.
        assertTrue(binding.imageViewWatermark.drawable !== defaultWatermark)
        // Drawn turned -45 degrees behind the next PDF's first page.
        assertTrue(firstPageImages(savedPdf("With watermark")).any { (w, h) -> w == h && w > 480 })
        binding.buttonClearWatermark.performClick()
        AppHarness.idle()
        press(logos.childFragmentManager, "MessageDialog", DialogInterface.BUTTON_POSITIVE)
        assertFalse(File(main.filesDir, "watermark.png").exists())
        assertFalse(ReportsKit.visible(binding.buttonClearWatermark))
    }

    @Test
    fun cropKeepsEveryContentRowAndColumn() {
        // A transparent 10 by 10 bitmap with the given pixels set red, then cropped.
        fun cropped(vararg pixels: Pair<Int, Int>): Bitmap {
            val bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888)
            pixels.forEach { (x, y) -> bitmap.setPixel(x, y, Color.RED) }
            return bitmap.crop()
        }
        // Content from (3, 2) to the bottom right corner, a single pixel, and none at all.
        val corner = cropped(3 to 2, 9 to 9)
        // Content spans x 3 to 9 and y 2 to 9, giving 7 by 8. The red pixel at (3, 2) moves to (0,
        // 0) and the one at (9, 9) to (6, 7).
        assertEquals(7 to 8, corner.width to corner.height)
        assertEquals(Color.RED to Color.RED, corner.getPixel(0, 0) to corner.getPixel(6, 7))
        assertEquals(1 to 1, cropped(4 to 4).let { it.width to it.height })
        // A bitmap with no content at all comes back at its full size.
        assertEquals(10 to 10, cropped().let { it.width to it.height })
    }

    @Test
    fun aMirroredImageAndSmallTextAreDrawnInTheirBox() {
        val page = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        val red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
        // A 10 by 10 red square scaled into a 50 by 50 box at the top left and mirrored. Its
        // middle must be red and the far right must stay transparent (0).
        Canvas(page).drawImage(red, 0, 0, 50, 50, Gravity.START or Gravity.TOP, mirror = true)
        assertEquals(Color.RED, page.getPixel(25, 25))
        assertEquals(0, page.getPixel(175, 25))

        // Text under 7 px is laid out enlarged; its size and place still count in the page's pixels.
        val text = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)
        // 5 px text in a 50 px wide box starting at x 100, with a 100 px tall area to lay it out
        // in.
        val size = Canvas(text).drawMultilineText("Hi", TextPaint().apply { textSize = 5f }, width = 50, x = 100f, y = 0f, height = 100f)
        assertEquals(50, size.width)
        assertTrue(size.toString(), size.height in 1..10)
        val inkRows = (0 until 100).filter { y -> (0 until 200).any { x -> text.getPixel(x, y) != 0 } }
        // Every inked row must fall between 40 and 60, around the middle of the 100 px area rather
        // than at its top.
        assertTrue(inkRows.toString(), inkRows.isNotEmpty() && inkRows.all { it in 40..60 })
    }
}
