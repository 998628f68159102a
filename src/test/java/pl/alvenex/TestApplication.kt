package pl.alvenex

import androidx.localbroadcastmanager.content.LocalBroadcastManager
import pl.alvenex.activities.MainActivity

/**
 * The app as tests run it. The signature check stays in force: with the machine's certificate
 * NexPTGApplication.onCreate ends with "Signature incorrect", and only that exception is let
 * through here, so tests begin behind the check.
 */
class TestApplication : NexPTGApplication() {
    override fun onCreate() {
        forgetEarlierTests()
        try {
            super.onCreate()
        } catch (e: RuntimeException) {
            if (e.message?.startsWith("Signature incorrect") != true) throw e
        }
    }

    /**
     * Each test has its own application, but LocalBroadcastManager and Material's SnackbarManager
     * keep static instances: the receivers of every activity of earlier tests, and a snackbar whose
     * timeout went with an earlier test's looper, which would hold back every later snackbar. The
     * gauge's last frame is static too.
     */
    private fun forgetEarlierTests() {
        LocalBroadcastManager::class.java.getDeclaredField("mInstance").apply { isAccessible = true }.set(null, null)
        Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager")
            .apply { isAccessible = true }.set(null, null)
        MainActivity.lastNexPTGDataFrame = null
    }
}
