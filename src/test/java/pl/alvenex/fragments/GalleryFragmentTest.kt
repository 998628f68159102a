/*
 * Tests the gallery screen. It lists photos newest first, opens one in the viewer, shares one or
 * several, deletes after a yes/no dialog, and in the report flow picks photos that are copied into
 * the report. The setup writes three small JPEGs with rising modification times. Each action is
 * followed by idling the looper, and rows are re-read after layout so bound rows reflect the
 * current list. Multiselect mode is switched on from the menu before the share-all, delete-all and
 * save buttons are used.
 */
package pl.alvenex.fragments

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.View
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import pl.alvenex.AppHarness
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.activities.PhotoActivity
import pl.alvenex.dialogs.MediaChooserDialogFragment
import java.io.File

@RunWith(RobolectricTestRunner::class)
class GalleryFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var photos: List<File>

    /** Three photos in the gallery, oldest first, each with its own width. */
    @Before
    fun photos() {
        // Photos are created 30, 40 and 50 pixels wide and 20 high. Their last-modified times are
        // 1e9, 2e9 and 3e9 ms, so photos[2] is the newest.
        val gallery = File(app.filesDir, "gallery").apply { mkdirs() }
        photos = listOf(30, 40, 50).mapIndexed { i, width ->
            val file = File(gallery, "NexPTG_2024-01-0${i + 1} 10:00:00.jpeg")
            file.outputStream().use { Bitmap.createBitmap(width, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
            file.setLastModified(1_000_000_000L * (i + 1))
            file
        }
    }

    private fun openGallery(main: MainActivity): GalleryFragment {
        AppHarness.openMenu(main, 5)
        return main.supportFragmentManager.fragments.filterIsInstance<GalleryFragment>().single()
    }

    /**
     * The list is measured and laid out at 1080x1920 so a view holder is bound for each position.
     * findViewHolderForAdapterPosition returns null for positions that have no bound holder.
     */
    private fun rows(fragment: GalleryFragment): List<View> {
        val list = fragment.binding!!.recyclerViewGallery
        AppHarness.idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
    }

    /**
     * Clicks the child view with the given id, then idles so the click's posted work runs.
     */
    private fun View.press(id: Int) = findViewById<View>(id).performClick().also { AppHarness.idle() }

    /**
     * Exactly one of the latest dialog's three buttons must carry the given text. single throws if
     * none or more than one match.
     */
    private fun answer(text: Int) {
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        listOf(AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE, AlertDialog.BUTTON_NEUTRAL)
            .map { dialog.getButton(it) }.single { it.text == app.getString(text) }.performClick()
        AppHarness.idle()
    }

    private fun startMultiselect(main: MainActivity, gallery: GalleryFragment) {
        shadowOf(main).clickMenuItem(R.id.menu_multiselect)
        AppHarness.idle()
        assertEquals(View.VISIBLE, gallery.binding!!.linearTools.visibility)
    }

    /**
     * Returns the intent wrapped in the chooser's EXTRA_INTENT after checking that a chooser was
     * started.
     */
    private fun sharedIntent(main: MainActivity): Intent {
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT)!!
    }

    @Test
    fun listsPhotosNewestFirstAndOpensOneInThePhotoViewer() {
        val main = AppHarness.main()
        val gallery = openGallery(main)
        assertEquals(app.getString(R.string.gallery), main.binding.appBarMain.toolbar.title)

        val opened = rows(gallery).map { row ->
            row.press(R.id.container)
            shadowOf(main).nextStartedActivity
        }
        // Rows are pressed top to bottom, so their paths come newest first: photos[2], photos[1],
        // photos[0].
        assertEquals(photos.reversed().map { it.path }, opened.map { it.getStringExtra("path") })

        val viewer = AppHarness.start(PhotoActivity::class.java, opened[0]).get()
        val shown = viewer.findViewById<ImageView>(R.id.imageViewPhoto).drawable as BitmapDrawable
        // A width of 50 shows that the first row, and so the viewer, holds the newest photo.
        assertEquals(50, shown.bitmap.width)
    }

    @Test
    fun sharesOnePhotoAndSeveral() {
        val main = AppHarness.main()
        val gallery = openGallery(main)

        rows(gallery)[0].press(R.id.imageButtonGalleryShare)
        val one = sharedIntent(main)
        assertEquals(Intent.ACTION_SEND, one.action)
        @Suppress("DEPRECATION")
        val uri = one.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        // A single share copies the photo into tmp/ under the files directory. The URI's last
        // segment is the encoded file name, since the name has spaces and colons.
        assertEquals("content://pl.nexptg.beta.provider/tmp/" + Uri.encode(photos[2].name), uri.toString())
        assertTrue(File(app.filesDir, "tmp/" + photos[2].name).readBytes().contentEquals(photos[2].readBytes()))

        startMultiselect(main, gallery)
        // Share-all stays disabled until a row is selected.
        assertFalse(gallery.binding!!.buttonShareAll.isEnabled)
        // Selecting the first two rows shares photos[2] and then photos[1], in that order.
        rows(gallery).take(2).forEach { it.press(R.id.container) }
        gallery.binding!!.buttonShareAll.performClick()
        val several = sharedIntent(main)
        assertEquals(Intent.ACTION_SEND_MULTIPLE, several.action)
        @Suppress("DEPRECATION")
        val uris = several.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals(listOf(photos[2].name, photos[1].name), uris.map { it.lastPathSegment })
    }

    @Test
    fun deletesOnePhotoAndSeveralAfterConfirming() {
        val main = AppHarness.main()
        val gallery = openGallery(main)

        rows(gallery)[0].press(R.id.imageButtonGalleryDelete)
        // Answering no keeps the file and all three rows. The yes below removes only the newest.
        answer(R.string.no)
        assertTrue(photos[2].exists())
        assertEquals(3, rows(gallery).size)

        rows(gallery)[0].press(R.id.imageButtonGalleryDelete)
        answer(R.string.yes)
        assertFalse(photos[2].exists())
        assertEquals(2, rows(gallery).size)
        // The view model then holds the two remaining photos, newest first.
        assertEquals(photos.take(2).reversed(), main.galleryViewModel.photos.value)

        startMultiselect(main, gallery)
        rows(gallery).forEach { it.press(R.id.container) }
        gallery.binding!!.buttonDeleteAll.performClick()
        // Idling lets the delete-all dialog appear before it is answered.
        AppHarness.idle()
        answer(R.string.yes)
        assertFalse(photos[0].exists() || photos[1].exists())
        assertEquals(0, rows(gallery).size)
    }

    @Test
    fun photosPickedFromTheGalleryAreAddedToTheReport() {
        val report = AppHarness.start(NewReportActivity::class.java).get()
        report.binding.buttonReportPhotos.performClick()
        AppHarness.idle()
        val photosScreen = report.supportFragmentManager.fragments.filterIsInstance<ReportPhotosFragment>().single()
        photosScreen.requireView().findViewById<View>(R.id.buttonAddPhoto).performClick()
        AppHarness.idle()
        // The media chooser is a dialog fragment tagged "Chooser". Picking the app gallery
        // dismisses it.
        val chooser = photosScreen.parentFragmentManager.findFragmentByTag("Chooser") as MediaChooserDialogFragment
        chooser.requireView().findViewById<View>(R.id.buttonAppGallery).performClick()
        AppHarness.idle()
        assertNull(photosScreen.parentFragmentManager.findFragmentByTag("Chooser"))

        val gallery = report.supportFragmentManager.fragments.filterIsInstance<GalleryFragment>().single()
        assertEquals(app.getString(R.string.gallery), report.title)
        // The save button stays hidden until a photo is picked.
        assertEquals(View.GONE, gallery.binding!!.buttonSave.visibility)
        rows(gallery).take(2).forEach { it.press(R.id.container) }
        gallery.binding!!.buttonSave.performClick()

        // Saving runs in the background, so the test waits until the report lists two photos.
        AppHarness.waitFor { (photosScreen.viewModel.reportWithPhotos.value?.photos?.size ?: 0) == 2 }
        val added = photosScreen.viewModel.reportWithPhotos.value!!.photos.map { File(it.fileName) }
        assertEquals(2, added.size)
        // Picked photos are copied into the photos folder under the files directory, not linked
        // from the gallery. Once saved, the gallery fragment is removed.
        added.forEach { assertEquals(File(app.filesDir, "photos"), it.parentFile); assertTrue(it.exists()) }
        assertTrue(report.supportFragmentManager.fragments.none { it is GalleryFragment })
        assertEquals(2, photosScreen.adapter!!.itemCount)
    }
}
