/*
 * Checks when the floating camera widget on the main window is shown and what tapping it does. The
 * @Before reset clears the static connection flag, so each test starts the way a fresh process
 * would. The first test saves a default device and drives connection status through the
 * measurement service's callback. It then taps the widget, expects CameraActivity to start for a
 * result, and turns the widget off and on with the IconSwitch on the drawer's Gallery row. The
 * second test reaches the widget through the demo button instead of a connection.
 */
package pl.alvenex.activities

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import com.polyak.iconswitch.IconSwitch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pl.alvenex.AppHarness
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.adapters.MenuAdapter
import pl.alvenex.camera.CameraActivity
import java.time.Duration

/** The floating camera widget: shown while connected or in demo, switched on the drawer, opens the camera. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1200dp")
class FloatingWidgetTest {

    @Before
    fun freshProcess() {
        // a new process starts disconnected; earlier tests in this JVM may have left the flag set
        MainActivity.isConnected = false
    }

    /**
     * Delivers a down and an up at the same point, 50 ms apart in event time, so the view gets a
     * tap through its touch handling instead of through performClick.
     */
    private fun tap(view: View) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10f, 10f, 0))
    }

    @Test
    fun widgetShowsWhileConnectedAndOpensTheCamera() {
        val settings = NexPTGApplication.app.appSettings
        settings.defaultDevice = "00:11:22:33:44:55"
        settings.save(NexPTGApplication.app)
        val main = AppHarness.main()
        val service = main.measurementService!!
        // Even with a default device saved, the widget stays hidden until the service callback
        // reports status 2.
        assertEquals(View.GONE, main.floatingView!!.visibility)
        service.callback.onConnectionStatusChanged(2)
        assertEquals(View.VISIBLE, main.floatingView!!.visibility)

        tap(main.floatingView!!)
        assertEquals(CameraActivity::class.java.name, shadowOf(main).nextStartedActivityForResult.intent.component?.className)

        // the switch on the drawer's Gallery row turns the widget off, and it stays off
        val gallery = (main.binding.recyclerViewMenu.adapter as MenuAdapter).items.indexOfFirst { it.id == 5 }
        // The row is found by menu id 5 and its title is checked against the gallery string, so a
        // reordered menu cannot make the test toggle the wrong switch.
        val row = main.binding.recyclerViewMenu.findViewHolderForAdapterPosition(gallery)!!.itemView
        assertEquals(main.getString(R.string.gallery), row.findViewById<android.widget.TextView>(R.id.textViewTitle)!!.text)
        row.findViewById<IconSwitch>(R.id.toggleButton)!!.performClick()
        assertFalse(settings.widgetStatus)
        assertEquals(View.GONE, main.floatingView!!.visibility)
        // Reporting status 2 again shows that the switch's setting outranks the connection: the
        // widget stays hidden.
        service.callback.onConnectionStatusChanged(2)
        assertEquals(View.GONE, main.floatingView!!.visibility)

        row.findViewById<IconSwitch>(R.id.toggleButton)!!.performClick()
        assertEquals(View.VISIBLE, main.floatingView!!.visibility)
        // With the switch back on, status 3 hides the widget again.
        service.callback.onConnectionStatusChanged(3)
        assertEquals(View.GONE, main.floatingView!!.visibility)
    }

    @Test
    fun widgetShowsInDemo() {
        val server = AppHarness.gaugeSetting()
        val main = AppHarness.main()
        assertEquals(View.GONE, main.floatingView!!.visibility)
        main.binding.viewDemo.buttonDemo.performClick()
        // Three seconds of looper time let the demo start before the widget's visibility is
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(View.VISIBLE, main.floatingView!!.visibility)
        server.stop()
    }
}
