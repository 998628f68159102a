package pl.alvenex.activities

import android.os.Bundle
import android.view.View
import app.ui.listeners.ClickDispatcher
import pl.alvenex.R

/**
 * Shown on the first start. Its button opens the licence terms (ClickDispatcher kind 1).
 */
class IntroActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Keeps the theme without an action bar that the manifest gives this screen.
        loadDefaultTheme = false
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_intro)
        findViewById<View>(R.id.buttonNext).setOnClickListener(ClickDispatcher(this))
    }
}
