/*
 * Checks the main window's log handling. At start it removes old log files, keeps newer ones and
 * writes to a file for today. The log directory is seeded with files last modified four and two
 * days ago before the main window starts. The demo button then adds a line, which must grow
 * today's file without appearing in it as plain text.
 */
package pl.alvenex.activities

import android.os.SystemClock
import com.alvenex.nexptgmodule.LogManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import pl.alvenex.AppHarness
import java.io.File

@RunWith(RobolectricTestRunner::class)
class LogsTest {

    @Test
    fun mainWindowWritesTodaysLogAndRemovesOldOnes() {
        // the app's clock (Robolectric's) is set to the wall clock that stamps the files
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis())
        val dir = File(RuntimeEnvironment.getApplication().filesDir, "logs").apply { mkdirs() }
        // One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
        val day = 24L * 60 * 60 * 1000
        val old = File(dir, "log_old.log").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 4 * day) }
        val recent = File(dir, "log_recent.log").apply { writeText("x"); setLastModified(System.currentTimeMillis() - 2 * day) }
        val server = AppHarness.gaugeSetting()
        val main = AppHarness.main()
        assertFalse(old.exists())
        assertTrue(recent.exists())
        val today = LogManager.getFiles(main).single { it != recent }
        val size = today.length()
        main.binding.viewDemo.buttonDemo.performClick()
        assertTrue(today.length() > size)
        // lines are stored encrypted
        assertFalse(today.readText().contains("DEMO mode"))
        server.stop()
    }
}
