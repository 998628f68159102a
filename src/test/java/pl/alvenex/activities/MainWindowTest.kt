/*
 * Checks the main window with a default device saved. The drawer's menu opens each screen, Back
 * walks out through the drawer and the screen stack, the contact row starts a mail chooser, and
 * the device type from a config download changes which menu rows exist. setUp saves a default
 * device before the main window starts. pick opens the drawer without animation, clicks the row
 * for a menu id and settles. settle exists because Robolectric draws no frames, so the drawer's
 * slide has to be finished by hand.
 */
package pl.alvenex.activities

import android.content.Intent
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.RecyclerView
import com.alvenex.nexptgmodule.NexPTGConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.alvenex.AppHarness
import pl.alvenex.R
import pl.alvenex.adapters.MenuAdapter
import pl.alvenex.fragments.AboutFragment
import pl.alvenex.fragments.CarTypesFragment
import pl.alvenex.fragments.GalleryFragment
import pl.alvenex.fragments.HelpFragment
import pl.alvenex.fragments.HistoryFragment
import pl.alvenex.fragments.MeasurementFragment
import pl.alvenex.fragments.ReportsFragment
import pl.alvenex.fragments.SettingsFragment
import pl.alvenex.fragments.ShoppingHelperFragment
import pl.alvenex.fragments.SyncFragment
import java.time.Duration

/** The main window with a default device saved: toolbar, drawer menu and Back. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class MainWindowTest {

    private lateinit var main: MainActivity

    @Before
    fun setUp() {
        AppHarness.defaultDevice()
        main = AppHarness.main()
    }

    /**
     * These are the menu ids in adapter order. A row's position is the index of its id in this
     * list, not the id itself, because some device types drop rows.
     */
    private fun menuIds() = (main.binding.recyclerViewMenu.adapter as MenuAdapter).items.map { it.id }

    /** Opens the drawer and taps the row of the given menu id, as a user does. */
    private fun pick(id: Int) {
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        AppHarness.idle()
        val menu: RecyclerView = main.binding.recyclerViewMenu
        // findViewHolderForAdapterPosition finds only rows the list has laid out, so the !! fails
        // for any picked id whose row is not on screen.
        menu.findViewHolderForAdapterPosition(menuIds().indexOf(id))!!.itemView.performClick()
        settle()
    }

    /** Lets the drawer's slide end: time passes and a frame draws it (Robolectric draws no frames). */
    private fun settle() {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        // computeScroll advances the drawer's settling scroll, which would otherwise move forward
        // only on a drawn frame.
        main.binding.drawerLayout.computeScroll()
        AppHarness.idle()
    }

    /**
     * single throws unless exactly one fragment is visible, so each pick must leave just one
     * screen shown.
     */
    private fun visibleFragment() = main.supportFragmentManager.fragments.single { it.isVisible }

    @Test
    fun drawerOpensEachScreenWithItsTitleAndBackReturnsToMeasure() {
        assertEquals(main.getString(R.string.measure), main.supportActionBar?.title)
        // Each entry maps a menu id to the title and fragment class that id is expected to show.
        // Id 0 comes last, so the walk ends back on the measure screen; ids 8 and 11 are not in
        // this walk.
        val screens = listOf(
            1 to (R.string.reports to ReportsFragment::class.java),
            2 to (R.string.measure_history to HistoryFragment::class.java),
            3 to (R.string.points to CarTypesFragment::class.java),
            4 to (R.string.shoping_helper to ShoppingHelperFragment::class.java),
            5 to (R.string.gallery to GalleryFragment::class.java),
            6 to (R.string.settings to SettingsFragment::class.java),
            7 to (R.string.sync to SyncFragment::class.java),
            9 to (R.string.about_app to AboutFragment::class.java),
            10 to (R.string.help to HelpFragment::class.java),
            0 to (R.string.measure to MeasurementFragment::class.java),
        )
        for ((id, screen) in screens) {
            pick(id)
            assertEquals("item $id", main.getString(screen.first), main.supportActionBar?.title)
            assertEquals("item $id", screen.second, visibleFragment().javaClass)
            assertFalse(main.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        }

        pick(6)
        // With the settings screen shown and the drawer open, the first Back only closes the
        // drawer, and settings stays visible.
        main.binding.drawerLayout.openDrawer(GravityCompat.START, false)
        main.onBackPressed()
        settle()
        assertFalse(main.binding.drawerLayout.isDrawerOpen(GravityCompat.START))
        assertEquals(SettingsFragment::class.java, visibleFragment().javaClass)
        // The second Back returns to the measure screen and its title; only a third Back, from
        // there, finishes the activity.
        main.onBackPressed()
        AppHarness.idle()
        assertEquals(MeasurementFragment::class.java, visibleFragment().javaClass)
        assertEquals(main.getString(R.string.measure), main.supportActionBar?.title)
        assertFalse(main.isFinishing)
        main.onBackPressed()
        assertTrue(main.isFinishing)
    }

    @Test
    fun contactOpensAMailChooser() {
        pick(11)
        val chooser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the mail intent in EXTRA_INTENT, which is read here with the typed
        // getParcelableExtra overload.
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto", mail.data?.scheme)
        assertEquals(main.getString(R.string.email_subject), mail.getStringExtra(Intent.EXTRA_SUBJECT))
    }

    @Test
    fun deviceTypeHidesAndShowsMenuItems() {
        val callback = main.measurementService!!.callback
        // The second argument is the device type. Type 3 leaves ids 0, 2, 5, 6, 8, 9, 10 and 11.
        // Type 2 shows all twelve ids from 0 to 11, and type 0 shows all of them except 7.
        callback.onConfigDataDownloadEnded(NexPTGConfig.CONFIG_DOWNLOAD_SUCCESS, 3)
        assertEquals(listOf(0, 2, 5, 6, 8, 9, 10, 11), menuIds())
        callback.onConfigDataDownloadEnded(NexPTGConfig.CONFIG_DOWNLOAD_SUCCESS, 2)
        assertEquals((0..11).toList(), menuIds())
        callback.onConfigDataDownloadEnded(NexPTGConfig.CONFIG_DOWNLOAD_SUCCESS, 0)
        assertEquals((0..11).toList() - 7, menuIds())
    }
}
