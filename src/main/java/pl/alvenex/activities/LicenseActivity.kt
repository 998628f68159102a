package pl.alvenex.activities

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.content.edit
import pl.alvenex.R

/**
 * Shows the licence terms. Accepting stores regulation/accept, which SplashActivity reads, and
 * opens MainActivity as the only activity of the task.
 */
class LicenseActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_license)
        setTitle(R.string.license)
        findViewById<View>(R.id.buttonAccept).setOnClickListener {
            getSharedPreferences("regulation", Context.MODE_PRIVATE).edit { putBoolean("accept", true) }
            startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK))
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right)
        }
    }
}
