/*
 * Tests two main-window menu screens. The about screen's send-logs button zips every log file and
 * offers it through a share chooser, or shows a message when there are no logs. The help list
 * opens the help pager on the chosen page, and its last row opens the open-source licence list.
 * Before each test, the default device is set up and intents already sent by the main window are
 * drained, so each assertion sees only what the test itself caused.
 */
package pl.alvenex.fragments

import android.content.Intent
import android.net.Uri
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.alvenex.nexptgmodule.LogManager
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import java.io.File
import java.util.zip.ZipInputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import pl.alvenex.AppHarness
import pl.alvenex.R
import pl.alvenex.activities.HelpActivity
import pl.alvenex.activities.MainActivity
import pl.alvenex.databinding.ActivityAboutAppBinding

@RunWith(RobolectricTestRunner::class)
class AboutHelpFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    private lateinit var main: MainActivity

    @Before
    fun start() {
        AppHarness.defaultDevice()
        main = AppHarness.main()
        // nextStartedActivity takes one pending intent per call and returns null when none are
        // left, so this loop empties the queue.
        while (shadowOf(main).nextStartedActivity != null) continue
    }

    @Test
    fun sendLogsSharesTheLogsAsAZip() {
        // Menu entry 9 has to bring up AboutFragment, which the lookup below takes from the
        // fragment list.
        AppHarness.openMenu(main, 9)
        val about = ActivityAboutAppBinding.bind(main.supportFragmentManager.fragments.first { it is AboutFragment }.requireView())
        assertTrue(about.textViewVersion.text.contains("2.0.7"))
        // Log files already exist from start-up. Their sorted names are what the zip must hold.
        val logs = LogManager.getFiles(app)!!.map { it.name }.sorted()
        assertTrue(logs.isNotEmpty())

        about.buttonSendLogs.performClick()

        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, share.action)
        assertEquals("support@vendor.example", share.getStringArrayExtra(Intent.EXTRA_EMAIL)!![0])
        val uri = share.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)!!
        assertEquals("pl.nexptg.beta.provider", uri.authority)
        val names = ArrayList<String>()
        // The shared URI is read back through the content resolver. nextEntry returns null after
        // the last entry, which ends the loop.
        ZipInputStream(app.contentResolver.openInputStream(uri)).use { zip ->
            while (true) names.add((zip.nextEntry ?: break).name)
        }
        // Sorting both lists checks that the zip holds exactly the log files, whatever order they
        // were written in.
        assertEquals(logs, names.sorted())
        // The zip is kept at tmp/logs.zip under the files directory.
        assertTrue(File(app.filesDir, "tmp/logs.zip").exists())
    }

    @Test
    fun withoutLogsNothingIsShared() {
        AppHarness.openMenu(main, 9)
        // The logs folder is removed after the screen opens, so the button finds no files when
        // pressed.
        File(app.filesDir, "logs").deleteRecursively()
        main.findViewById<TextView>(R.id.buttonSendLogs).performClick()
        // Idling runs posted work, so the snackbar exists before its text is read.
        AppHarness.idle()
        assertEquals(null, shadowOf(main).nextStartedActivity)
        assertEquals(app.getString(R.string.no_logs), main.findViewById<TextView>(R.id.snackbar_text).text.toString())
    }

    @Test
    fun aHelpSectionOpensHelpOnItsPageAndTheLastEntryTheLicences() {
        AppHarness.openMenu(main, 10)
        val list = main.supportFragmentManager.fragments.first { it is HelpFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The help list has 27 rows, so index 26 is the last.
        assertEquals(27, list.adapter!!.itemCount)

        // Tapping row 1 sends a "page" extra of 2. The pager then opens on item 2, showing
        // help_pages[2].
        AppHarness.tapRow(list, 1)
        val help = shadowOf(main).nextStartedActivity
        assertEquals(HelpActivity::class.java.name, help.component?.className)
        assertEquals(2, help.getIntExtra("page", -1))
        val activity = AppHarness.start(HelpActivity::class.java, help).get()
        val pager = activity.findViewById<ViewPager>(R.id.viewPagerHelp)
        assertEquals(2, pager.currentItem)
        // The pager holds neighbouring pages as children too, so text is gathered from every child
        // and must include the expected page.
        val page = (0 until pager.childCount).map { pager.getChildAt(it).findViewById<TextView>(R.id.textViewPage).text.toString() }
        assertTrue(page.contains(app.resources.getStringArray(R.array.help_pages)[2]))

        AppHarness.tapRow(list, 26)
        val licences = shadowOf(main).nextStartedActivity
        assertEquals(OssLicensesMenuActivity::class.java.name, licences.component?.className)
        val libraries = AppHarness.start(OssLicensesMenuActivity::class.java, licences).get()
        // The licence screen's first content child is a list, which needs at least one entry.
        assertTrue((libraries.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView).adapter.count > 0)
    }
}
