/*
 * Drives the points-pack list end to end under Robolectric. It opens the reports drawer item,
 * switches its pager to the packs tab and works the list fragment through real clicks.
 * openPacksTab must run first, because it sets main and packs, which rows, row, started and import
 * all read. createPack clicks add and fills the name and type dialogs. It then finds the editor
 * intent through started, launches the editor, applies an edit and saves, and backToList waits
 * until the adapter matches the stored packs. Assertions compare adapter rows, the packs held by
 * reportManager, the JSON point data keyed by part, and what a share-then-import round trip gives
 * back.
 */
package pl.alvenex.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.MotionEvent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.viewpager.widget.ViewPager
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import pl.alvenex.AppHarness
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.activities.NewPointsPackActivity
import pl.alvenex.adapters.PointsPackAdapter
import pl.alvenex.carconfig.Configs
import pl.alvenex.model.PointsPack
import pl.alvenex.view.CarView
import pl.alvenex.view.SpinnerEditText
import java.io.File

@RunWith(RobolectricTestRunner::class)
class PointsPackTest {
    /**
     * The application whose reportManager holds the stored packs that every assertion reads back.
     */
    private val app = NexPTGApplication.app
    /**
     * Set only by openPacksTab; a helper that touches this or packs before that call throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var main: ActivityController<MainActivity>
    private lateinit var packs: ReportsConfigFragment

    /**
     * AppHarness.waitFor pumps until done holds or gives up, and done is then checked once more. A
     * timeout therefore fails with the named step instead of letting the test run on.
     */
    private fun waitFor(what: String, done: () -> Boolean) {
        AppHarness.waitFor(done)
        assertTrue("timed out: $what", done())
    }

    /** Drawer item 1 (reports), then the points-packs tab. */
    private fun openPacksTab() {
        AppHarness.service()
        main = AppHarness.start(MainActivity::class.java)
        AppHarness.openMenu(main.get(), 1)
        val reports = main.get().supportFragmentManager.fragments.filterIsInstance<ReportsFragment>().single()
        // Setting the pager to index 2 and then idling lets the pager create the packs fragment,
        // so the lookup below finds exactly one; single() throws if there are none or several.
        reports.requireView().findViewById<ViewPager>(R.id.viewPager)!!.currentItem = 2
        AppHarness.idle()
        packs = reports.childFragmentManager.fragments.filterIsInstance<ReportsConfigFragment>().single()
    }

    /** MainActivity comes back to the front (its onResume ends at the signature check). */
    private fun backToList() {
        AppHarness.resume(main)
        // Only counts are compared, so a change inside an existing pack is not seen here; the
        // third test adds its own wait for that reason.
        waitFor("list refresh") { rows().size == app.reportManager.getPointsPack().size }
    }

    private fun rows() = (packs.binding!!.recyclerView.adapter as PointsPackAdapter).items

    private fun row(position: Int) = packs.binding!!.recyclerView.let {
        // Robolectric runs no layout pass of its own. Measuring and laying out at 1080 by 1800
        // makes the RecyclerView bind holders; otherwise the lookup returns null and the !!
        // throws.
        it.measure(0, 0); it.layout(0, 0, 1080, 1800)
        it.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /** The next activity that MainActivity started with the given action or class (a permission request may come first). */
    private fun started(action: String?, type: Class<*>? = null): Intent {
        // Started intents are taken in queue order and non-matching ones are thrown away, so a
        // later call cannot see them. When the queue runs dry an AssertionError names what was
        // expected.
        while (true) {
            val intent = shadowOf(main.get()).nextStartedActivity ?: throw AssertionError("not started: $action $type")
            // A null action matches explicit launches that carry no action; a null type accepts
            // any target class.
            if (intent.action == action && (type == null || intent.component?.className == type.name)) return intent
        }
    }

    private fun editor(): Pair<NewPointsPackActivity, ReportPointsConfigFragment> {
        // The intent is reused as is, so any extras MainActivity put on it reach the editor; this
        // lets one helper open both new and existing packs.
        val intent = started(null, NewPointsPackActivity::class.java)
        val activity = AppHarness.start(NewPointsPackActivity::class.java, intent).get()
        return activity to activity.supportFragmentManager.fragments.filterIsInstance<ReportPointsConfigFragment>().single()
    }

    private fun save(activity: Activity, fragment: ReportPointsConfigFragment) {
        fragment.binding!!.buttonSave.performClick()
        // The editor finishes itself once saving is done, so isFinishing marks completion.
        waitFor("pack saved") { activity.isFinishing }
    }

    /** The default edit: a point added on part 0 and on part 1 (next), then back (previous). */
    private fun addOnTwoParts(fragment: ReportPointsConfigFragment) = fragment.binding!!.apply {
        buttonAdd.performClick()
        buttonNext.performClick()
        // Idling lets the part spinner settle on its new selection before its position is
        // asserted.
        AppHarness.idle()
        assertEquals(1, spinnerReportParts.selectedItemPosition)
        buttonAdd.performClick()
        buttonPrev.performClick()
        AppHarness.idle()
        assertEquals(0, spinnerReportParts.selectedItemPosition)
    }

    /** buttonAdd -> name + type dialog -> editor -> save, back on the list. */
    private fun createPack(name: String, typeIndex: Int, edit: (ReportPointsConfigFragment) -> Unit = { addOnTwoParts(it) }): PointsPack {
        // buttonAdd on the list opens the name dialog, not the editor.
        packs.binding!!.buttonAdd.performClick()
        AppHarness.idle()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.findViewById<EditText>(R.id.editTextNameInput)!!.setText(name)
        // The type field opens a second AlertDialog with a list. getLatestDialog then returns that
        // list, which is why the name dialog was kept in dialog first.
        dialog.findViewById<SpinnerEditText>(R.id.spinnerReportElements)!!.performClick()
        AppHarness.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).listView.performItemClick(null, typeIndex, typeIndex.toLong())
        // The positive button of the name dialog, captured earlier, confirms both name and type.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        AppHarness.idle()

        val (activity, fragment) = editor()
        // The editor shows the typed pack name as its title.
        assertEquals(name, activity.title)
        edit(fragment)
        save(activity, fragment)
        backToList()
        // single() throws unless exactly one stored pack has this name, so each test must use
        // distinct names.
        return app.reportManager.getPointsPack().single { it.name == name }
    }

    /**
     * Down and event times are 0 and meta state is 0; the consumed flag returned by
     * dispatchTouchEvent is ignored.
     */
    private fun touch(view: View, action: Int, x: Float, y: Float) =
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0))

    private fun fileUri(name: String, text: String): Uri {
        // The file goes under filesDir/tmp. getUriForFile throws IllegalArgumentException if the
        // provider's paths do not cover that folder.
        val file = File(File(app.filesDir, "tmp").apply { mkdirs() }, name)
        file.writeText(text)
        return FileProvider.getUriForFile(app, "pl.nexptg.beta.provider", file)
    }

    private fun import(uri: Uri) {
        packs.binding!!.buttonImport.performClick()
        var request = shadowOf(main.get()).nextStartedActivityForResult
        // Earlier for-result requests, such as permission requests, are skipped until the document
        // picker request appears. If the queue empties first, reading intent on the null result
        // throws.
        while (request.intent.action != Intent.ACTION_OPEN_DOCUMENT) request = shadowOf(main.get()).nextStartedActivityForResult
        // The picker answers RESULT_OK with the given URI as if the user chose that file.
        shadowOf(main.get()).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        AppHarness.idle()
    }

    /**
     * Null while no snackbar is attached to the window.
     */
    private fun snackbarText(): String? =
        main.get().window.decorView.findViewById<TextView>(com.google.android.material.R.id.snackbar_text)?.text?.toString()

    @Test
    fun packCreatedInTheEditorIsListedUnderItsCarType() {
        openPacksTab()
        val defaults = Configs().points2
        // The first default point, read before editing, so both the touch target and the expected
        // stored coordinates come from it.
        val (x0, y0) = defaults[0][0][0]
        val pack = createPack("Hatch points", 2) { fragment ->
            fragment.binding!!.apply {
                // Part 0: its first point dragged 40 right and 30 down, and one point added.
                val r = carView.pointRadius / 2f
                touch(carView, MotionEvent.ACTION_DOWN, carView.offsetX + (x0 + r) * carView.scale, carView.offsetY + (y0 + r) * carView.scale)
                // The move is 40 and 30 in model units, so the stored point becomes x0 + 40, y0 +
                // 30 whatever the scale.
                touch(carView, MotionEvent.ACTION_MOVE, carView.offsetX + (x0 + 40 + r) * carView.scale, carView.offsetY + (y0 + 30 + r) * carView.scale)
                buttonAdd.performClick()
                // Part 1: two added, the selected (last) one deleted again.
                buttonNext.performClick()
                AppHarness.idle()
                buttonAdd.performClick()
                buttonAdd.performClick()
                // Delete removes the selected point, here the newer of the two, so part 1 ends
                // with one extra point.
                buttonDelete.performClick()
                // Part 2 (left front fender) mirrored onto part 8 (right front fender).
                buttonNext.performClick()
                AppHarness.idle()
                assertEquals(View.VISIBLE, buttonMirror.visibility)
                buttonMirror.performClick()
                buttonPrev.performClick()
                buttonPrev.performClick()
                AppHarness.idle()
                assertEquals(0, spinnerReportParts.selectedItemPosition)
            }
        }
        assertEquals(2, pack.carType)
        // Points are stored as a JSON object whose keys are part identifiers, each holding an
        // array of points with x and y.
        val points = JSONObject(pack.data!!)
        val part0 = points.getJSONArray("0")
        assertEquals(defaults[0][0].size + 1, part0.length())
        assertEquals(x0 + 40, part0.getJSONObject(0).getInt("x"))
        assertEquals(y0 + 30, part0.getJSONObject(0).getInt("y"))
        assertEquals(defaults[0][1].size + 1, points.getJSONArray("1").length())
        val fender = points.getJSONArray("100")
        val mirrored = points.getJSONArray("304")
        assertEquals(fender.length(), mirrored.length())
        // The fender's first point must appear as the mirrored part's last one.
        assertEquals(fender.getJSONObject(0).toString(), mirrored.getJSONObject(mirrored.length() - 1).toString())

        // The last type of the dialog is the inside one (carType 30), edited on the inside parts.
        val cabin = createPack("Cabin points", app.resources.getStringArray(R.array.car_points_types).size - 1)
        // The list index is the last one in car_points_types, and the pack is stored with the
        // inside car type constant.
        assertEquals(CarView.CAR_TYPE_INSIDE_ID, cabin.carType)
        assertEquals(listOf("Hatch points", "Cabin points"), rows().map { it.name })
        // The row's date field shows the car type name: entry 2 of car_types for the first pack
        // and the inside label for the second.
        assertEquals(app.resources.getStringArray(R.array.car_types)[2], row(0).findViewById<TextView>(R.id.textViewReportDate)!!.text.toString())
        assertEquals(app.getString(R.string.settings_measurement_place_inside2), row(1).findViewById<TextView>(R.id.textViewReportDate)!!.text.toString())
    }

    @Test
    fun editKeepsOneRowAndDeleteAsksThenRemovesIt() {
        openPacksTab()
        // Type index 0 with the default two-part edit.
        val before = createPack("Sedan points", 0)

        row(0).findViewById<View>(R.id.imageButtonReportEdit)!!.performClick()
        val (activity, fragment) = editor()
        // The editor loads the stored JSON unchanged, so before any edit it must serialize to
        // exactly the saved data.
        assertEquals(before.data, fragment.binding!!.carView.getPointsJson())
        fragment.binding!!.buttonAdd.performClick()
        save(activity, fragment)
        backToList()
        // single() proves that editing replaced the pack rather than adding a second one; the id
        // check below confirms the same record.
        val after = app.reportManager.getPointsPack().single()
        assertEquals(before.id, after.id)
        assertNotEquals(before.data, after.data)
        assertEquals(1, rows().size)

        row(0).findViewById<View>(R.id.imageButtonReportDelete)!!.performClick()
        AppHarness.idle()
        val ask = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals(app.getString(R.string.alert_remove), ask.findViewById<TextView>(android.R.id.message)!!.text.toString())
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Removal completes asynchronously, so the test polls the adapter rather than checking
        // right away.
        waitFor("pack removed") { rows().isEmpty() }
        assertEquals(0, app.reportManager.getPointsPack().size)
    }

    @Test
    fun rowShowsTheNewCarTypeOfAPackStoredAgainUnderItsIdAndName() {
        // Stored before the activity starts, so the first load lists it.
        app.reportManager.addPointsPack(PointsPack(0, "Mine", 0, "{}"))
        openPacksTab()
        waitFor("pack listed") { rows().size == 1 }
        val label = { row(0).findViewById<TextView>(R.id.textViewReportDate).text.toString() }
        assertEquals(app.resources.getStringArray(R.array.car_types)[0], label())
        // copy keeps id and name and changes only carType. The row count stays 1, so backToList's
        // count check passes at once and the next wait is what detects the refresh.
        app.reportManager.addPointsPack(rows()[0].copy(carType = CarView.CAR_TYPE_INSIDE_ID))
        backToList()
        waitFor("list refresh") { rows()[0].carType == CarView.CAR_TYPE_INSIDE_ID }
        assertEquals(app.getString(R.string.settings_measurement_place_inside2), label())
    }

    @Test
    fun sharedPackImportsWithTheSamePointsAndOtherFilesAreRefused() {
        openPacksTab()
        val pack = createPack("Van/bus points", 5)

        row(0).findViewById<View>(R.id.imageButtonReportShare)!!.performClick()
        var chooser: Intent? = null
        waitFor("share") {
            // Intents are drained until a chooser appears. break leaves chooser null when the
            // queue is empty, so waitFor polls again.
            while (chooser == null) chooser = (shadowOf(main.get()).nextStartedActivity ?: break).takeIf { it.action == Intent.ACTION_CHOOSER }
            chooser != null
        }
        // The wrapped ACTION_SEND intent's EXTRA_STREAM is the exported file, imported straight
        // back below.
        val shared = chooser!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        import(shared)
        waitFor("import") { rows().size == 2 }
        // The import stores a new pack with its own id, and name, type and data are copied
        // unchanged.
        val imported = app.reportManager.getPointsPack().single { it.id != pack.id }
        assertEquals(pack.name, imported.name)
        assertEquals(pack.carType, imported.carType)
        assertEquals(pack.data, imported.data)

        // The same pack padded past 30 KiB (the padding follows the iv, which only its first 16
        // characters make) is refused for its size; a file that is not a pack is refused too.
        val content = app.contentResolver.openInputStream(shared)!!.use { it.reader().readText() }
        // Two refused inputs: the exported text with 30 KiB of spaces appended, and a short plain
        // text file.
        for (refused in listOf(fileUri("big.txt", content + " ".repeat(30 * 1024)), fileUri("notes.txt", "just some text:0123456789abcdef"))) {
            import(refused)
            waitFor("snackbar") { snackbarText() != null }
            assertEquals(app.getString(R.string.wrong_file_type), snackbarText())
            // Advancing the main looper 10 seconds lets the snackbar time out. Without this, the
            // next iteration's snackbar check would be met by the old snackbar.
            org.robolectric.shadows.ShadowLooper.idleMainLooper(10_000, java.util.concurrent.TimeUnit.MILLISECONDS)
            waitFor("snackbar gone") { snackbarText() == null }
        }
        // Neither refused file added a pack.
        assertEquals(2, app.reportManager.getPointsPack().size)
    }
}

