package pl.alvenex.activities

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.dispatch.ActionRunnable
import pl.alvenex.databinding.ActivitySplashBinding

/**
 * The launcher screen. After a short pause ActionRunnable goes on to MainActivity once the licence
 * terms were accepted, otherwise to IntroActivity.
 */
class SplashActivity : AppCompatActivity() {
    private val handler = Handler(Looper.getMainLooper())

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivitySplashBinding.inflate(layoutInflater).root)
        handler.postDelayed(ActionRunnable(this), 1500)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Leaving the splash early drops the pending start.
        handler.removeCallbacksAndMessages(null)
    }
}
