package pl.alvenex

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import com.alvenex.nexptgmodule.NexPTGService
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import pl.alvenex.activities.MainActivity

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

    fun <T : Activity> start(type: Class<T>, intent: Intent? = null): ActivityController<T> {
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
}
