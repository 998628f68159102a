package pl.alvenex.activities

import android.bluetooth.BluetoothProfile
import android.os.Looper
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pl.alvenex.AppHarness
import java.time.Duration

/** Leaving the app: after three minutes out of sight the gauge's link is dropped (BackgroundDisconnectTask). */
@RunWith(RobolectricTestRunner::class)
class BackgroundTest {

    @Test
    fun threeMinutesOutOfSightDropTheLink() {
        // the count of started activities is static: earlier tests in this JVM leave theirs
        BaseActivity.activitiesCount = 0
        AppHarness.service()
        val controller = AppHarness.start(MainActivity::class.java)
        val service = controller.get().measurementService!!
        service.connectionState = BluetoothProfile.STATE_CONNECTED
        controller.pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(179))
        assertEquals(BluetoothProfile.STATE_CONNECTED, service.connectionState)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(BluetoothProfile.STATE_DISCONNECTED, service.connectionState)
    }
}
