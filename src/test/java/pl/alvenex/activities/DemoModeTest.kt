/*
 * Checks the demo overlay that a first start shows when no default device is saved. demoFrom
 * carries the shared path: it starts the gauge settings server and the main window, and confirms
 * the overlay is visible with the drawer locked closed. It then clicks the given button and lets
 * four seconds of main-looper time pass. Afterwards it expects demo mode on, the overlay gone, the
 * drawer unlocked and a new reading ending in μm. The two button tests differ only in the view
 * they hand in, and the third test covers the overlay's info and buy buttons.
 */
package pl.alvenex.activities

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.drawerlayout.widget.DrawerLayout
import androidx.core.view.GravityCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.alvenex.AppHarness
import pl.alvenex.R
import pl.alvenex.dialogs.NewMessageDialog
import java.time.Duration

/** The demo overlay of a first start (no default device). */
@RunWith(RobolectricTestRunner::class)
class DemoModeTest {

    private fun demoFrom(button: (MainActivity) -> View) {
        val server = AppHarness.gaugeSetting()
        val main = AppHarness.main()
        assertEquals(View.VISIBLE, main.binding.viewDemo.root.visibility)
        assertEquals(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, main.binding.drawerLayout.getDrawerLockMode(GravityCompat.START))
        val value = main.measurementFragment.binding!!.textViewValue
        // The text is taken before the click, so the later inequality shows that the demo, not the
        // window's start, changed the reading.
        val before = value.text.toString()
        button(main).performClick()
        // Four seconds of looper time are needed for the value text to change; without idling, the
        // assertions below would still see the text from before the click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertTrue(MainActivity.demoMode)
        assertEquals(View.GONE, main.binding.viewDemo.root.visibility)
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, main.binding.drawerLayout.getDrawerLockMode(GravityCompat.START))
        assertNotEquals(before, value.text.toString())
        assertTrue(value.text.toString(), value.text.endsWith("μm"))
        server.stop()
    }

    @Test
    fun demoButtonStartsReadingsAndCollapsesTheOverlay() = demoFrom { it.binding.viewDemo.buttonDemo }

    @Test
    @Config(qualifiers = "land")
    fun landscapeDemoButtonDoesTheSame() = demoFrom { it.binding.viewDemo.buttonDemo2 }

    @Test
    fun infoShowsTheDemoTextAndBuyOpensTheBrowser() {
        val main = AppHarness.main()
        main.binding.viewDemo.buttonInfo.performClick()
        AppHarness.idle()
        val dialog = main.supportFragmentManager.findFragmentByTag("MessageDialog") as NewMessageDialog
        assertEquals(main.getString(R.string.demo_info), dialog.message.toString())
        main.binding.viewDemo.buttonBuy.performClick()
        // Robolectric records the started intent instead of opening anything; the buy button is
        // expected to start an https ACTION_VIEW.
        val browser = shadowOf(main).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals("https", browser.data?.scheme)
    }
}
