package pl.alvenex.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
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

@RunWith(RobolectricTestRunner::class)
// The custom watermark is turned through a Matrix, which legacy graphics leaves without pixels.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReportLogosFragmentTest {

    private fun firstPageImages(pdf: File): List<Pair<Int, Int>> = PDDocument.load(pdf).use { doc ->
        val resources = doc.getPage(0).resources
        resources.xObjectNames.mapNotNull { resources.getXObject(it) as? PDImageXObject }.map { it.width to it.height }
    }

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
        assertEquals(400, (binding.imageViewLogo.drawable as BitmapDrawable).bitmap.width)

        assertTrue(firstPageImages(savedPdf("With logo")).contains(400 to 200))

        // Clearing asks first: No keeps the logo, Yes removes it.
        binding.buttonClearLogo.performClick()
        AppHarness.idle()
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
        assertEquals(300 to 480, watermark.width to watermark.height)
        assertTrue(ReportsKit.visible(binding.buttonClearWatermark))
        assertTrue(binding.imageViewWatermark.drawable !== defaultWatermark)
        // Drawn turned -45 degrees behind the next PDF's first page.
        assertTrue(firstPageImages(savedPdf("With watermark")).any { (w, h) -> w == h && w > 480 })
        binding.buttonClearWatermark.performClick()
        AppHarness.idle()
        press(logos.childFragmentManager, "MessageDialog", DialogInterface.BUTTON_POSITIVE)
        assertFalse(File(main.filesDir, "watermark.png").exists())
        assertFalse(ReportsKit.visible(binding.buttonClearWatermark))
    }
}
