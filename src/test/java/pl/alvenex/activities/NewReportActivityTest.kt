/*
 * Drives the report editor, NewReportActivity, through its form, its module screens (car info,
 * tires, comment, photos, outside and inside measurements) and saving. It also checks how the
 * editor's state feeds the reports list and the next new report. Extension helpers wrap the screen
 * flow: open clicks a module button, drains the looper and returns what the container holds, and
 * back pops that screen. report reads the view model's current ReportWithPhotos, and save presses
 * the save button and confirms its dialog. Readings, list picks and dialog presses go through
 * ReportsKit, and most checks read the stored Report fields as JSON text.
 */
package pl.alvenex.activities

import android.Manifest
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.provider.MediaStore
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.ListView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.alvenex.nexptgmodule.NexPTGDataFrame
import com.google.android.material.textfield.TextInputLayout
import com.theartofdev.edmodo.cropper.CropImageActivity
import java.io.File
import java.time.Duration
import java.util.Calendar
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import org.json.JSONArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenuItem
import org.robolectric.shadows.ShadowDialog
import pl.alvenex.AppHarness
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.ReportsKit
import pl.alvenex.ReportsKit.press
import pl.alvenex.fragments.GalleryFragment
import pl.alvenex.fragments.ReportCarInfoFragment
import pl.alvenex.fragments.ReportCarInfoFragment.Type
import pl.alvenex.fragments.ReportMeasurementFragment
import pl.alvenex.fragments.ReportPhotosFragment
import pl.alvenex.fragments.ReportTiresFragment
import pl.alvenex.fragments.ReportsListFragment
import pl.alvenex.model.PointsPack
import pl.alvenex.model.Report
import pl.alvenex.model.ReportWithPhotos
import pl.alvenex.model.Tire

@RunWith(RobolectricTestRunner::class)
class NewReportActivityTest {

    private val app = RuntimeEnvironment.getApplication()
    private val reportManager get() = NexPTGApplication.app.reportManager

    /**
     * Returns whatever fragment sits in the container, or null; a null after open is how a
     * disabled module shows up.
     */
    private fun NewReportActivity.shown() = supportFragmentManager.findFragmentById(R.id.container)

    private fun NewReportActivity.open(button: View): androidx.fragment.app.Fragment? {
        button.performClick()
        AppHarness.idle()
        return shown()
    }

    private fun NewReportActivity.back() {
        onBackPressed()
        AppHarness.idle()
    }

    /**
     * Throws if the view model holds no report yet, so it is used only after the editor has
     * started.
     */
    private fun NewReportActivity.report() = viewModel.reportWithPhotos.value!!

    private fun NewReportActivity.save() {
        binding.buttonReportSave.performClick()
        AppHarness.idle()
        // The save button first shows a confirmation dialog; the report is stored only after the
        // dialog's positive button is pressed.
        press(supportFragmentManager, "MessageDialog", DialogInterface.BUTTON_POSITIVE)
    }

    /**
     * Opens the photo source chooser from the photos screen and presses one of its buttons. The
     * chooser is a DialogFragment tagged Chooser in the photos fragment's parent manager.
     */
    private fun ReportPhotosFragment.chooser(button: Int) {
        requireView().findViewById<View>(R.id.buttonAddPhoto).performClick()
        AppHarness.idle()
        val chooser = parentFragmentManager.findFragmentByTag("Chooser") as DialogFragment
        chooser.dialog!!.findViewById<View>(button).performClick()
        AppHarness.idle()
    }

    /** Camera (asking for its permission first), then the crop of at least 700 x 700 that follows it. */
    private fun takePhoto(editor: NewReportActivity, photos: ReportPhotosFragment) {
        // The camera button asks only for the CAMERA permission. Robolectric shows no permission
        // prompt, so the grant is made on the shadow app and then passed to the activity's
        // callback by hand.
        photos.chooser(R.id.buttonCamera)
        val request = shadowOf(editor).lastRequestedPermission
        assertEquals(listOf(Manifest.permission.CAMERA), request.requestedPermissions.toList())
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA)
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(PackageManager.PERMISSION_GRANTED))
        AppHarness.idle()
        val camera = shadowOf(editor).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // The capture intent names a content Uri from the app's own provider as its output.
        val output = camera.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals("pl.nexptg.beta.provider", output.authority)
        // The camera writes its picture where the provider's tmp path points.
        ReportsKit.image(File(editor.filesDir, "tmp/picture.jpeg"), 1200, 900, Color.BLUE)
        // The result carries RESULT_OK and no data intent; the editor is expected to read the file
        // it named and then start the crop.
        shadowOf(editor).receiveResult(camera, Activity.RESULT_OK, null)
        AppHarness.idle()
        val cropRequest = shadowOf(editor).nextStartedActivityForResult.intent
        // The crop activity is only created, never shown. Its result code and intent are passed
        // back to the editor as the crop's result.
        val crop = Robolectric.buildActivity(CropImageActivity::class.java, cropRequest).create().get()
        shadowOf(editor).receiveResult(cropRequest, shadowOf(crop).resultCode, shadowOf(crop).resultIntent)
        // The photo is added to the report asynchronously, so the helper waits until the report
        // holds it.
        AppHarness.waitFor { editor.report().photos.isNotEmpty() }
    }

    @Test
    fun newReportFilledInAndSavedClosesTheEditorAndIsListedWithItsPdf() {
        // Starting from the reports list launches the editor for a result, the way a user's tap
        // would.
        val (main, reports) = ReportsKit.openReports()
        val list = reports.childFragmentManager.fragments.filterIsInstance<ReportsListFragment>().single()
        list.requireView().findViewById<View>(R.id.buttonNewReport).performClick()
        val started = shadowOf(main).nextStartedActivityForResult
        assertEquals(NewReportActivity::class.java.name, started.intent.component!!.className)
        // The editor is built from the intent the list started, so whatever the list put in that
        // intent reaches it.
        val editor = AppHarness.start(NewReportActivity::class.java, started.intent).get()

        editor.binding.editTextName.setText("Kowalski")
        editor.binding.spinnerType.performClick()
        // Index 2 of the car-type list; the saved row is later expected to hold carType 2 and the
        // third car_types string.
        ReportsKit.pickListItem(2)

        val info = editor.open(editor.binding.buttonReportInfo) as ReportCarInfoFragment
        info.findEditTextByType(Type.BRAND.code)!!.setText("Audi")
        info.findEditTextByType(Type.MODEL.code)!!.setText("A4")
        // The stored year is later expected to be the current calendar year, not the 1900 typed
        // here.
        info.findEditTextByType(Type.YEAR.code)!!.setText("1900")
        editor.back()

        val tires = editor.open(editor.binding.buttonReportTire) as ReportTiresFragment
        val front = tires.binding!!.recyclerView.findViewHolderForAdapterPosition(0)!!.itemView
        front.findViewById<EditText>(R.id.editTextSize1).setText("205")
        // These values show up in the stored tires JSON under size1 and measurement1.
        front.findViewById<EditText>(R.id.editTextM1).setText("6.5")
        editor.back()

        val comment = editor.open(editor.binding.buttonReportComment)!!
        comment.requireView().findViewById<EditText>(R.id.textInputEditText).setText("No rust")
        editor.back()

        takePhoto(editor, editor.open(editor.binding.buttonReportPhotos) as ReportPhotosFragment)
        editor.back()

        assertTrue(editor.open(editor.binding.buttonReportMeasurementOutside) is ReportMeasurementFragment)
        // Two readings, 95 and 120, at point 1 with autosave on; both values are later found in
        // the stored data JSON.
        ReportsKit.reading(editor, "95", 1, autosave = true)
        ReportsKit.reading(editor, "120", 1, autosave = true)
        editor.back()

        // A connected gauge's serial goes into the stored row.
        MainActivity.lastNexPTGDataFrame = NexPTGDataFrame().also { it.serialNumber = 4711 }
        // The stored serialNumberName is expected to begin with this frame's serial followed by a
        // space.
        editor.save()
        AppHarness.waitFor { editor.isFinishing }
        // The editor finishes with result code 200 after a save, and the test hands that result
        // back to the list by hand.
        assertEquals(200, shadowOf(editor).resultCode)
        shadowOf(main).receiveResult(started.intent, 200, null)
        val rows = list.requireView().findViewById<RecyclerView>(R.id.recyclerViewReport)
        // The list reloads asynchronously after the result, so the test waits for its single row.
        AppHarness.waitFor { rows.adapter!!.itemCount == 1 }

        val saved = reportManager.getReportsWithPhotos().single()
        val r = saved.report
        assertEquals(app.resources.getStringArray(R.array.car_types)[2], r.type)
        assertEquals(2, r.carType)
        assertEquals("Audi" to "A4", r.brand to r.model)
        assertEquals(Calendar.getInstance().get(Calendar.YEAR).toString(), r.year)
        assertTrue(r.tires, r.tires!!.contains("\"size1\":\"205\"") && r.tires!!.contains("\"measurement1\":\"6.5\""))
        assertEquals("No rust", r.comment)
        assertTrue(r.serialNumberName, r.serialNumberName!!.startsWith("4711 "))
        assertTrue(r.data, r.data!!.contains("\"value\":\"95\"") && r.data!!.contains("\"value\":\"120\""))
        val photo = BitmapFactory.decodeFile(saved.photos.single().fileName)
        // The 1200 × 900 camera picture comes out as 800 × 800 after the crop.
        assertEquals(800 to 800, photo.width to photo.height)
        assertTrue(r.createdAt > 0 && r.updatedAt >= r.createdAt)
        val pdf = File(main.filesDir, "reports/" + r.reportName)
        // The report's PDF lies under filesDir/reports with the report's name; its first four
        // bytes are compared with the PDF header.
        assertEquals("%PDF", pdf.readBytes().copyOf(4).toString(Charsets.US_ASCII))
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        // The list row shows the report name, a newline, then brand and model.
        assertEquals("Kowalski\nAudi A4", row.findViewById<android.widget.TextView>(R.id.textViewReportName).text.toString())
    }

    @Test
    fun pickedPointsPackGivesTheOutsidePointsIsStoredAndLocksOnceMeasured() {
        // A pack for car type 2 with two points, given as JSON that maps place 0 to a list of
        // point coordinates.
        reportManager.addPointsPack(PointsPack(0, "Two points", 2, "{\"0\":[{\"x\":10,\"y\":20},{\"x\":30,\"y\":40}]}"))
        val controller = AppHarness.start(NewReportActivity::class.java)
        val editor = controller.get()
        editor.binding.spinnerType.performClick()
        ReportsKit.pickListItem(2)
        // Picking car type 2 reloads the pack spinner; two entries means the default pack plus the
        // pack added above.
        AppHarness.waitFor { editor.binding.spinnerPointsPack.size == 2 }
        editor.binding.spinnerPointsPack.performClick()
        ReportsKit.pickListItem(1)

        editor.open(editor.binding.buttonReportMeasurementOutside)
        // There are three readings on a two-point pack. The first place's data list takes two of
        // them, and the third reading, 310, is the first entry of the next place.
        for (value in listOf("95", "120", "310")) ReportsKit.reading(editor, value, 1, autosave = true)
        // A reading that comes once the user has left the screen does not reach the diagram.
        controller.pause()
        // The stored data is later searched for the quoted string 200 to show that this reading,
        // sent while paused, was dropped.
        ReportsKit.reading(editor, "200", 1, autosave = true)
        controller.resume()
        editor.back()
        val r = editor.report().report
        val places = JSONArray(r.data)
        assertEquals(2, places.getJSONObject(0).getJSONArray("data").length())
        assertEquals("310", places.getJSONObject(1).getJSONArray("data").getJSONObject(0).getString("value"))
        assertFalse(r.data, r.data!!.contains("\"200\""))
        // pointsPack holds the chosen PointsPack serialized as JSON, decoded here with
        // kotlinx.serialization.
        assertEquals("Two points", Json.decodeFromString<PointsPack>(r.pointsPack!!).name)
        // Once readings exist, both spinners are disabled, so the pack and car type can no longer
        // change.
        assertFalse(editor.binding.spinnerPointsPack.isEnabled)
        assertFalse(editor.binding.spinnerType.isEnabled)
    }

    @Test
    fun formShowsTheNameAndTypeOfTheReportTheEditorHolds() {
        val editor = AppHarness.start(NewReportActivity::class.java).get()
        // Setting the view model's value directly shows the form is bound to it: after the looper
        // drains, the name field and type spinner follow.
        editor.viewModel.reportWithPhotos.value = ReportWithPhotos(Report().apply { name = "Nowak"; carType = 2 }, ArrayList())
        AppHarness.idle()
        assertEquals("Nowak", editor.binding.editTextName.text.toString())
        assertEquals(2, editor.binding.spinnerType.selectedIndex)
    }

    @Test
    fun anotherCarTypeStartsItsPackListAtTheDefaultPack() {
        reportManager.addPointsPack(PointsPack(0, "Two points", 2, "{\"0\":[{\"x\":10,\"y\":20}]}"))
        val editor = AppHarness.start(NewReportActivity::class.java).get()
        editor.binding.spinnerType.performClick()
        ReportsKit.pickListItem(2)
        AppHarness.waitFor { editor.binding.spinnerPointsPack.size == 2 }
        editor.binding.spinnerPointsPack.performClick()
        ReportsKit.pickListItem(1)
        editor.binding.spinnerType.performClick()
        // Switching to car type 1, which has no added pack, leaves one entry, and it is the
        // default pack.
        ReportsKit.pickListItem(1)
        AppHarness.waitFor { editor.binding.spinnerPointsPack.size == 1 }
        assertEquals(app.getString(R.string.default_points_pack), editor.binding.spinnerPointsPack.selectedItem.toString())
    }

    @Test
    fun reportWithoutANameIsRefusedAndTheEditorStays() {
        val editor = AppHarness.start(NewReportActivity::class.java).get()
        // A name of only spaces counts as empty: saving shows the required error, keeps the editor
        // open and stores nothing.
        editor.binding.editTextName.setText("   ")
        editor.save()
        assertEquals(app.getString(R.string.required), editor.binding.textInputLayoutItem.error)
        assertFalse(editor.isFinishing)
        assertTrue(reportManager.getReports().isEmpty())

        // Leaving (Up) still asks first; only "yes" closes.
        assertTrue(editor.onOptionsItemSelected(RoboMenuItem(android.R.id.home)))
        AppHarness.idle()
        assertFalse(editor.isFinishing)
        // Leaving with Up opens a confirmation dialog first. Its positive press closes the editor,
        // and still no report is stored.
        press(editor.supportFragmentManager, "MessageDialog", DialogInterface.BUTTON_POSITIVE)
        assertTrue(editor.isFinishing)
        assertTrue(reportManager.getReports().isEmpty())
    }

    @Test
    fun longPressTurnsAModuleOffAndOn() {
        val editor = AppHarness.start(NewReportActivity::class.java).get()
        val tire = editor.binding.buttonReportTire
        // A long click turns the tires module off: the button fades to half alpha, moduleTires
        // becomes false and the tooltips preference moduleHelp reads 4. After that, a click opens
        // no screen.
        assertTrue(tire.performLongClick())
        assertEquals(0.5f, tire.alpha)
        assertFalse(editor.report().report.moduleTires)
        assertEquals(4, editor.getSharedPreferences("tooltips", Context.MODE_PRIVATE).getInt("moduleHelp", 0))
        assertNull(editor.open(tire))

        // A second long click restores full alpha and lets the module open again.
        assertTrue(tire.performLongClick())
        assertEquals(1f, tire.alpha)
        assertTrue(editor.report().report.moduleTires)
        assertTrue(editor.open(tire) is ReportTiresFragment)
    }

    @Test
    fun tiresTakeAPickedOrTypedManufacturerAndTheCopyButtonCopiesTheFirstRow() {
        val editor = AppHarness.start(NewReportActivity::class.java).get()
        val tires = editor.open(editor.binding.buttonReportTire) as ReportTiresFragment
        val rows = tires.binding!!.recyclerView
        val front = rows.findViewHolderForAdapterPosition(0)!!.itemView
        val second = rows.findViewHolderForAdapterPosition(1)!!.itemView

        // The manufacturer spinner opens a search dialog. Typing filters its list, and item 0 of
        // the filtered list is picked.
        front.findViewById<View>(R.id.spinnerType).performClick()
        var search = ShadowDialog.getLatestDialog()
        search.findViewById<EditText>(R.id.editText).setText("bridg")
        search.findViewById<ListView>(R.id.listView).performItemClick(null, 0, 0)
        val seasons = app.resources.getStringArray(R.array.seasons)
        front.findViewById<View>(R.id.spinnerType2).performClick()
        // The season is chosen by its index in the seasons array, not by a fixed position.
        ReportsKit.pickListItem(seasons.indexOf("Summer"))
        front.findViewById<EditText>(R.id.editTextSize1).setText("205")

        // Copy on the second row takes over the first row's season and size. Its manufacturer is
        // then replaced by a typed name through editTextOther and buttonSet, leaving
        // manufacturerId null.
        second.findViewById<View>(R.id.buttonCopy).performClick()
        second.findViewById<View>(R.id.spinnerType).performClick()
        search = ShadowDialog.getLatestDialog()
        search.findViewById<EditText>(R.id.editTextOther).setText("Dębica")
        search.findViewById<View>(R.id.buttonSet).performClick()
        AppHarness.idle()
        editor.back()

        // The tires JSON decodes back to Tire objects; the third row, never edited, equals a Tire
        // that holds only its position label.
        val stored = Json.decodeFromString<List<Tire>>(editor.report().report.tires!!)
        // Index 0 of both lists is "none chosen"; the first real entries are stored as themselves.
        assertEquals("Bridgestone", app.resources.getStringArray(R.array.tires)[stored[0].manufacturerId!!])
        assertEquals("Summer", seasons[stored[0].seasonId!!])
        assertEquals(Tire(app.getString(R.string.tire_lf), stored[0].manufacturerId, null, stored[0].seasonId, "205"), stored[0])
        assertEquals(Tire(app.getString(R.string.tire_rf), null, "Dębica", stored[0].seasonId, "205"), stored[1])
        assertEquals(Tire(app.getString(R.string.tire_lb)), stored[2])
    }

    /**
     * Adds a car info row through the dialog tagged InputTextDialog, using the typed text as the
     * row's title.
     */
    private fun ReportCarInfoFragment.addRow(title: String) {
        binding!!.buttonAddItem.performClick()
        AppHarness.idle()
        val dialog = (parentFragmentManager.findFragmentByTag("InputTextDialog") as DialogFragment).dialog as AlertDialog
        dialog.findViewById<EditText>(R.id.editTextNameInput)!!.setText(title)
        press(parentFragmentManager, "InputTextDialog", DialogInterface.BUTTON_POSITIVE)
    }

    /**
     * Titles are read from each row's TextInputLayout hint, in the order the rows appear in the
     * container.
     */
    private fun ReportCarInfoFragment.rowTitles() = (0 until binding!!.linearItems.childCount).map {
        binding!!.linearItems.getChildAt(it).findViewById<TextInputLayout>(R.id.textInputLayoutItem).hint.toString()
    }

    /** Drags a row by its handle until it is first. */
    private fun ReportCarInfoFragment.dragToTop(title: String) {
        val rows = binding!!.linearItems
        val row = (0 until rows.childCount).map { rows.getChildAt(it) }
            .first { it.findViewById<TextInputLayout>(R.id.textInputLayoutItem).hint == title }
        val handle = row.findViewById<View>(R.id.drag)
        // All events share one time. The pointer starts at y 1000 and moves up half a row height
        // per step, with 20 ms of looper time each, for at most 60 steps or until the row is
        // first. With a 100 px row, for example, y goes 1000, 950, 900.
        val t = SystemClock.uptimeMillis()
        var y = 1000f
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5f, y, 0))
        repeat(60) {
            if (rows.indexOfChild(row) == 0) return@repeat
            y -= row.height / 2f
            handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 5f, y, 0))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        }
        handle.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5f, y, 0))
    }

    @Test
    fun carInfoRowsAreAddedRemovedAndDraggedAndTheOrderIsKeptForTheNextReport() {
        val editor = AppHarness.start(NewReportActivity::class.java).get()
        val info = editor.open(editor.binding.buttonReportInfo) as ReportCarInfoFragment
        // There are seven rows by default, so the two added rows are at indices 7 and 8, and index
        // 8 is the second one added.
        assertEquals(7, info.binding!!.linearItems.childCount)
        info.addRow("Colour")
        info.addRow("Owner")
        val owner = info.binding!!.linearItems.getChildAt(8)
        owner.findViewById<View>(R.id.buttonItemRemove).performClick()
        info.dragToTop("Colour")
        info.binding!!.linearItems.getChildAt(0).findViewById<EditText>(R.id.textInputEditTextItem).setText("red")
        val titles = info.rowTitles()
        assertEquals("Colour", titles.first())
        assertFalse(titles.contains("Owner"))
        editor.back()
        // Only the added row that has text appears in extraFields, and allFields starts with it
        // because it was dragged to the top.
        assertEquals("[{\"title\":\"Colour\",\"text\":\"red\",\"type\":0}]", editor.report().report.extraFields)
        assertTrue(editor.report().report.allFields!!.startsWith("[{\"title\":\"Colour\""))

        // The rows' order and titles are the template of the next new report.
        val next = AppHarness.start(NewReportActivity::class.java).get()
        // A fresh editor's car info screen is expected to list the same titles in the same order.
        val nextInfo = next.open(next.binding.buttonReportInfo) as ReportCarInfoFragment
        assertEquals(titles, nextInfo.rowTitles())
    }

    @Test
    fun photosComeFromThePickerAndTheGalleryAndCanBeOpenedCommentedAndDeleted() {
        val editor = AppHarness.start(NewReportActivity::class.java).get()
        val photos = editor.open(editor.binding.buttonReportPhotos) as ReportPhotosFragment

        photos.chooser(R.id.buttonGallery)
        val picker = shadowOf(editor).nextStartedActivityForResult.intent
        // A 600 × 400 picture from the system picker keeps its 600 px width, as the photo viewer
        // later shows.
        val picked = ReportsKit.image(File(editor.cacheDir, "picked.jpg"), 600, 400, Color.RED)
        shadowOf(editor).receiveResult(picker, Activity.RESULT_OK, Intent().setData(Uri.fromFile(picked)))
        AppHarness.waitFor { editor.report().photos.size == 1 }

        // A 1600 × 1200 picture in the app's gallery folder comes back as 800 × 600, half its size
        // with the same 4:3 shape.
        ReportsKit.image(File(editor.filesDir, "gallery/g1.jpeg"), 1600, 1200, Color.GREEN)
        photos.chooser(R.id.buttonAppGallery)
        val gallery = editor.shown() as GalleryFragment
        val grid = gallery.binding!!.recyclerViewGallery
        grid.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.container).performClick()
        AppHarness.idle()
        gallery.binding!!.buttonSave.performClick()
        // Saving in the gallery adds the photo and also returns the container to the photos
        // screen, so the wait covers both.
        AppHarness.waitFor { editor.report().photos.size == 2 && editor.shown() is ReportPhotosFragment }
        val fromGallery = BitmapFactory.decodeFile(editor.report().photos[1].fileName)
        assertEquals(800 to 600, fromGallery.width to fromGallery.height)

        val grid2 = photos.requireView().findViewById<RecyclerView>(R.id.recyclerViewPhotos)
        val first = grid2.findViewHolderForAdapterPosition(0)!!.itemView
        // Typing a comment updates the report's photo at once, without leaving the screen.
        first.findViewById<EditText>(R.id.editText).setText("bumper")
        assertEquals("bumper", editor.report().photos[0].comment)
        first.findViewById<View>(R.id.container).performClick()
        val opened = shadowOf(editor).nextStartedActivity
        assertEquals(PhotoActivity::class.java.name, opened.component!!.className)
        // The photo viewer receives the photo's file path in the path extra.
        assertEquals(editor.report().photos[0].fileName, opened.getStringExtra("path"))
        val shown = AppHarness.start(PhotoActivity::class.java, opened).get()
        assertEquals(600, (shown.findViewById<ImageView>(R.id.imageViewPhoto).drawable as BitmapDrawable).bitmap.width)

        val file = editor.report().photos[0].fileName
        first.findViewById<View>(R.id.imageButtonGalleryDelete).performClick()
        AppHarness.idle()
        press(photos.childFragmentManager, "MessageDialog", DialogInterface.BUTTON_POSITIVE)
        // Taps on the row while it is being removed do nothing.
        first.findViewById<View>(R.id.imageButtonGalleryDelete).performClick()
        first.findViewById<View>(R.id.container).performClick()
        AppHarness.idle()
        // After the confirmed delete, one photo and one adapter row remain, and the removed
        // photo's file is still on disk.
        assertEquals(1, editor.report().photos.size)
        assertEquals(1, grid2.adapter!!.itemCount)
        assertTrue(File(file).exists())
    }

    @Test
    fun insideModuleSwitchesTheMeasurementPlaceAndKeepsItsReadings() {
        val controller = AppHarness.start(NewReportActivity::class.java)
        val editor = controller.get()
        val places = mutableListOf<Triple<Int, Int, Float>>()
        // Records every changeMeasurementPlace broadcast as place, mode and value, with -9
        // standing for a missing extra.
        LocalBroadcastManager.getInstance(app).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                places += Triple(intent.getIntExtra("measurementPlace", -9), intent.getIntExtra("saplMode", -9),
                    intent.getFloatExtra("saplValue", -9f))
            }
        }, IntentFilter("changeMeasurementPlace"))
        val r = editor.report().report
        val measurement = editor.open(editor.binding.buttonReportMeasurementInside) as ReportMeasurementFragment
        // Opening the inside module broadcasts place 1 with the report's inside mode and value.
        assertEquals(Triple(1, r.saplModeInside, r.saplValueInside), places.last())

        val buttons = measurement.binding!!
        // With autosave off, the reading waits for the save button, and that button is disabled
        // once it has saved.
        ReportsKit.reading(editor, "410", 3, autosave = false)
        buttons.buttonMeasurementSave.performClick()
        AppHarness.idle()
        assertFalse(buttons.buttonMeasurementSave.isEnabled)
        ReportsKit.reading(editor, "500", 3, autosave = true)
        // Back one point and clear it: only the first reading stays.
        buttons.buttonPrevPoint.performClick()
        // Afterwards dataInside is checked to hold 410 and not 500, and the outside data to be
        // null.
        buttons.buttonClearMeasurement.performClick()
        editor.back()
        assertTrue(r.dataInside, r.dataInside!!.contains("\"value\":\"410\"") && !r.dataInside!!.contains("500"))
        assertNull(r.data)

        // When the editor is destroyed, it broadcasts the app's own active place and mode with -1
        // as the value, leaving the inside place.
        controller.pause().stop().destroy()
        AppHarness.idle()
        val settings = NexPTGApplication.app.appSettings
        assertEquals(Triple(settings.activePlace, settings.saplMode, -1f), places.last())
    }

    @Test
    fun insideMeasurementStaysInsideWhenTheSystemRecreatesTheEditor() {
        val controller = AppHarness.start(NewReportActivity::class.java)
        controller.get().open(controller.get().binding.buttonReportMeasurementInside)
        // recreate rebuilds the activity as a configuration change would. The rebuilt editor must
        // still show the measurement screen and send its readings to dataInside.
        controller.recreate()
        AppHarness.idle()
        val editor = controller.get()
        assertTrue(editor.shown() is ReportMeasurementFragment)
        ReportsKit.reading(editor, "410", 3, autosave = true)
        editor.back()
        val r = editor.report().report
        assertTrue(r.dataInside, r.dataInside.orEmpty().contains("\"value\":\"410\""))
        assertNull(r.data)
    }
}
