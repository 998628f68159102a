/*
 * Checks the start-up path: on a first start the splash opens the intro, the intro's next button
 * opens the licence, and accepting it opens the main window with its demo view shown. After that,
 * a second pass through the splash goes straight to the main window. The intro and licence screens
 * are started by hand from the intents they send, so each step's intent is checked before the next
 * screen is built.
 */
package pl.alvenex.activities

import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.alvenex.AppHarness
import pl.alvenex.R
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class StartPathTest {

    /**
     * Starts the splash, moves the main looper clock on by 1.5 s so its delayed work runs, and
     * turns the next started intent's component name into a class; returns null when the splash
     * started nothing.
     */
    private fun splashOpens(): Class<*>? {
        val splash = AppHarness.start(SplashActivity::class.java).get()
        // Robolectric only runs posted tasks whose delay has passed, so without this advance the
        // splash's next screen would never be started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))
        return shadowOf(splash).nextStartedActivity?.component?.className?.let { Class.forName(it) }
    }

    @Test
    fun firstStartGoesThroughIntroAndLicenceThenStraightToMain() {
        assertEquals(IntroActivity::class.java, splashOpens())
        val intro = AppHarness.start(IntroActivity::class.java).get()
        intro.findViewById<View>(R.id.buttonNext)!!.performClick()
        assertEquals(LicenseActivity::class.java.name, shadowOf(intro).nextStartedActivity.component?.className)
        val licence = AppHarness.start(LicenseActivity::class.java).get()
        licence.findViewById<View>(R.id.buttonAccept)!!.performClick()
        assertEquals(MainActivity::class.java.name, shadowOf(licence).nextStartedActivity.component?.className)
        // After the licence is accepted, the main window shows its demo view.
        val main = AppHarness.main()
        assertEquals(View.VISIBLE, main.binding.viewDemo.root.visibility)
        // the next start goes straight to the main window
        assertEquals(MainActivity::class.java, splashOpens())
    }
}
