/*
 * Moves from screen to screen by reading which activity the current one started, then launching
 * that one through AppHarness, and registers the device service first when the next one is
 * MainActivity. After three moves it draws the window's decor view into a bitmap and writes it as
 * a PNG to the path in the startApp.png system property, or to target/start-app.png.
 */
package pl.alvenex

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import pl.alvenex.activities.MainActivity
import pl.alvenex.activities.SplashActivity
import java.io.File
import java.time.Duration

/**
 * The README's start command (mvn -B test -Dtest=StartApp): opens the app from its launcher as a
 * user does on a first run, behind the signature check (AppHarness), taps through the intro and
 * the licence, prints what each screen shows and writes a screenshot of the main window.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        var screen: Activity = AppHarness.start(SplashActivity::class.java).get()
        // 0 means no button: the splash screen is left by letting two seconds of looper time pass,
        // and Next and Accept are then clicked on the two screens that follow.
        for (button in listOf(0, R.id.buttonNext, R.id.buttonAccept)) {
            show(screen)
            if (button == 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) else screen.findViewById<View>(button)!!.performClick()
            // The next screen is the Intent the current activity started; the !! fails if none was
            // started.
            val next = Class.forName(shadowOf(screen).nextStartedActivity.component!!.className).asSubclass(Activity::class.java)
            // The service is registered before MainActivity starts, as AppHarness.main does.
            if (next == MainActivity::class.java) AppHarness.service()
            screen = AppHarness.start(next, null).get()
        }
        show(screen)
        val root = screen.window.decorView
        // In NATIVE graphics mode the view tree really draws into this bitmap, at the size the
        // window was laid out to.
        val shot = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(shot))
        val file = File(System.getProperty("startApp.png", "target/start-app.png")).absoluteFile
        file.parentFile.mkdirs()
        file.outputStream().use { shot.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screenshot of ${screen.javaClass.simpleName}: $file")
    }

    private fun show(screen: Activity) {
        println("== ${screen.javaClass.simpleName}: ${(screen as? AppCompatActivity)?.supportActionBar?.title ?: screen.title}")
        texts(screen.window.decorView).forEach { println("   $it") }
    }

    /**
     * Collects non-blank TextView texts depth-first in child order, skipping any view that is not
     * shown along with its whole subtree.
     */
    private fun texts(view: View): List<String> = when {
        !view.isShown -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
