package pl.alvenex

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.RecyclerView
import com.alvenex.nexptgmodule.NexPTGService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import pl.alvenex.activities.MainActivity
import pl.alvenex.adapters.MenuAdapter
import stubs.config.ConfigServer
import stubs.gauge.StandInGauge
import java.io.File
import java.time.Duration

/**
 * Starts activities the way tests need them: MainActivity.onResume ends with the signature check,
 * and only that exception is let through here, so the rest of the lifecycle runs as it would.
 */
object AppHarness {

    /** Creates the device service and binds it as Android would when an activity asks for it. */
    fun service(): NexPTGService {
        val app = RuntimeEnvironment.getApplication()
        val intent = Intent(app, NexPTGService::class.java)
        val service = Robolectric.buildService(NexPTGService::class.java, intent).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, NexPTGService::class.java), service.onBind(intent))
        return service
    }

    /** A gauge can be found (permissions, Bluetooth on, BLE) and config downloads go to a stand-in server on this machine. */
    fun gaugeSetting(): ConfigServer {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        val server = ConfigServer.start(0, File(app.cacheDir, "server"), app.getString(R.string.guarana))
        app.getSharedPreferences("Settings", Context.MODE_PRIVATE).edit()
            .putString("configUrl", server.baseUrl).putString("configMirrorUrl", server.baseUrl).commit()
        return server
    }

    /** A saved default gauge of [deviceType], so the app starts past its device setup. */
    fun defaultDevice(deviceType: Int = 2) = NexPTGApplication.app.appSettings.apply {
        this.deviceType = deviceType
        defaultDevice = "00:11:22:33:44:55"
        save(NexPTGApplication.app)
    }

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> {
        forgetFileProviderRoots()
        val controller = if (intent == null) Robolectric.buildActivity(type) else Robolectric.buildActivity(type, intent)
        controller.create().start().postCreate(null)
        try {
            controller.resume()
        } catch (e: RuntimeException) {
            if (e.message?.startsWith("Signature incorrect") != true) throw e
        }
        controller.postResume().visible().topActivityResumed(true)
        idle()
        return controller
    }

    fun main(): MainActivity {
        service()
        return start(MainActivity::class.java).get()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Pauses and resumes a started activity, as when a screen it opened closes (same check as start). */
    fun <T : Activity> resume(controller: ActivityController<T>) {
        controller.pause()
        try {
            controller.resume()
        } catch (e: RuntimeException) {
            if (e.message?.startsWith("Signature incorrect") != true) throw e
        }
        controller.postResume()
        idle()
    }

    /**
     * FileProvider keeps its roots in a static cache, built from the files folder of the first test
     * that used it; each test has its own folder, so the cache is emptied before each start.
     */
    private fun forgetFileProviderRoots() {
        val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }
        synchronized(cache.get(null)!!) { (cache.get(null) as MutableMap<*, *>).clear() }
    }

    /** Taps the drawer row with the given menu id (MainActivity's MenuItem ids), as a user would. */
    fun openMenu(main: MainActivity, id: Int) {
        val list = main.binding.recyclerViewMenu
        tapRow(list, (list.adapter as MenuAdapter).items.indexOfFirst { it.id == id })
    }

    /** Lays a list out tall enough for all its rows and taps the row at [position]. */
    fun tapRow(list: RecyclerView, position: Int) {
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 6000)
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        idle()
    }

    /** The latest shown alert dialog that [meant] picks out, whatever other dialogs opened meanwhile. */
    fun dialog(meant: (AlertDialog) -> Boolean): AlertDialog =
        ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing && meant(it) }

    /** Lets the stand-in gauge send frames, one period at a time (a download runs on its own thread meanwhile), until done, within bounds. */
    fun waitForFrames(done: () -> Boolean) {
        for (i in 0 until 500) {
            if (done()) return
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(StandInGauge.PERIOD_MS))
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /** Waits up to 10 s for work on real threads (Dispatchers.IO), running the main looper meanwhile. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10000
        while (!condition() && System.currentTimeMillis() < end) {
            idle()
            Thread.sleep(50)
        }
        idle()
    }
}
