/*
 * Checks the settings screen inside MainActivity. Before each test a default device of type 2 is
 * set, MainActivity is started and drawer item 6 is opened. The screen's binding is bound to the
 * fragment's existing view, and queued started activities are drained so later checks see only
 * intents the test caused. Stored values are read from the SharedPreferences file
 * "pl.alvenex.model.Settings". Language and night mode changes must restart through SplashActivity
 * with the task cleared, and the default locale is restored after each test.
 */
package pl.alvenex.fragments

import android.content.Intent
import android.content.res.Configuration
import android.view.View
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import com.alvenex.nexptgmodule.NexPTGService
import java.util.Locale
import pl.alvenex.AppHarness
import pl.alvenex.Config
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.activities.SplashActivity
import pl.alvenex.databinding.FragmentSettingsBinding

@RunWith(RobolectricTestRunner::class)
class SettingsFragmentTest {
    private val app = RuntimeEnvironment.getApplication()
    /**
     * A getter, so every read opens the preferences afresh; mode 0 is MODE_PRIVATE.
     */
    private val stored get() = app.getSharedPreferences("pl.alvenex.model.Settings", 0)
    private lateinit var main: MainActivity
    private lateinit var screen: FragmentSettingsBinding

    @Before
    fun openSettings() = openSettings(2)

    private fun openSettings(deviceType: Int) {
        AppHarness.defaultDevice(deviceType)
        main = AppHarness.main()
        AppHarness.openMenu(main, 6)
        screen = FragmentSettingsBinding.bind(main.supportFragmentManager.fragments.first { it is SettingsFragment }.requireView())
        // Drains intents MainActivity started on its own while opening.
        while (shadowOf(main).nextStartedActivity != null) continue
    }

    /**
     * Captured at construction, before any test changes the default locale.
     */
    private val locale = Locale.getDefault()

    @After
    fun restoreLocale() = Locale.setDefault(locale)

    private fun restartedThroughTheLauncher() {
        val next = shadowOf(main).nextStartedActivity
        assertEquals(SplashActivity::class.java.name, next.component?.className)
        // FLAG_ACTIVITY_CLEAR_TASK makes the restart replace the existing task.
        assertTrue(next.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0)
    }

    @Test
    fun changesAreStoredAndPushedWhenTheScreenIsLeft() {
        screen.radioButton2.performClick()     // auto mode
        screen.radioButton5.performClick()     // mils
        screen.radioButton9.performClick()     // sounds off
        screen.radioButton23.performClick()    // zinc off
        screen.radioButton101.performClick()   // reference point on
        assertTrue(screen.editTextReferencePoint.isEnabled)
        screen.editTextReferencePoint.setText("1.5")
        screen.checkBoxBTAutoOff.performClick()
        screen.radioGroupGallery.getChildAt(1).performClick()

        // Leaving for item 0 is what stores and pushes the changes; nothing is checked before
        // this.
        AppHarness.openMenu(main, 0)

        assertEquals(1, stored.getInt("measurementMode", -1))
        assertEquals(1, stored.getInt("measurementUnit", -1))
        assertFalse(stored.getBoolean("soundsOn", true))
        assertFalse(stored.getBoolean("znEnabled", true))
        assertTrue(stored.getBoolean("referencePointOn", false))
        assertEquals(1.5f, stored.getFloat("referencePointValue", 0f))
        assertTrue(stored.getBoolean("autoBluetoothOff", false))
        assertTrue(stored.getBoolean("oneShotMode", false))
        // The zinc choice is pushed to the running measurement service as well as stored.
        assertFalse(main.measurementService!!.znEnabled)
        assertEquals(View.GONE, main.measurementFragment.binding!!.buttonSave.visibility)
        // None of these settings restarts the app.
        assertNull(shadowOf(main).nextStartedActivity)

        // shown again, the screen reads back what was stored, with the unit in the reference hint
        AppHarness.openMenu(main, 6)
        // The fragment's view is new after it is shown again, so the binding must be rebuilt.
        screen = FragmentSettingsBinding.bind(main.supportFragmentManager.fragments.first { it is SettingsFragment }.requireView())
        assertTrue(screen.radioButton5.isChecked)
        assertEquals("1.5", screen.editTextReferencePoint.text.toString())
        assertTrue(screen.editTextReferencePoint.hint.toString().endsWith("[mils]"))
    }

    @Test
    fun aLanguageChangeStoresItsIndexAndRestartsInThatLanguage() {
        screen.spinnerLang.performClick()
        // The position in supportedLanguages is both the picker row clicked and the int stored
        // under "lang".
        val index = Config.supportedLanguages.indexOf("de")
        val picker = ShadowDialog.getLatestDialog() as AlertDialog
        picker.listView.performItemClick(null, index, index.toLong())
        AppHarness.idle()
        assertEquals(index, stored.getInt("lang", -1))
        assertEquals("de", main.resources.configuration.locales[0].language)
        restartedThroughTheLauncher()
        val title = { l: Locale -> app.createConfigurationContext(Configuration().apply { setLocale(l) }).getString(R.string.measure) }
        // The title differs between English and German, so the final check can only pass with
        // German resources.
        assertNotEquals(title(Locale.ENGLISH), title(Locale("de")))
        // AppHarness.main() starts a fresh MainActivity, which must come up in German.
        assertEquals(title(Locale("de")), AppHarness.main().binding.appBarMain.toolbar.title.toString())
    }

    @Test
    fun nightModeRestartsOnlyWhenItChanges() {
        screen.radioButton7.performClick()
        // Clicking radioButton7 changes nothing, so no restart; radioButton6 turns night mode on
        // and restarts.
        assertNull(shadowOf(main).nextStartedActivity)
        screen.radioButton6.performClick()
        assertTrue(stored.getBoolean("nightMode", false))
        restartedThroughTheLauncher()
    }

    @Test
    fun theDefaultDeviceIsRemovedAndCannotBeAddedWithoutAConnection() {
        // The address set up by AppHarness.defaultDevice.
        assertEquals("00:11:22:33:44:55", main.measurementService!!.defaultAddress)
        screen.buttonRemoveDefault.performClick()
        assertEquals("", stored.getString("defaultDevice", null))
        assertEquals("", main.measurementService!!.defaultAddress)
        // Removing the default device also resets the stored "mode" to 0.
        assertEquals(0, stored.getInt("mode", -1))
        assertEquals(View.VISIBLE, screen.buttonAddDefault.visibility)
        // With no connected gauge address, Add has nothing to store and the stored default stays
        // empty.
        NexPTGService.macAddress = null
        screen.buttonAddDefault.performClick()
        assertEquals("", stored.getString("defaultDevice", null))
    }

    @Test
    fun gaugesWithoutModesHideTheModeAndReferenceChoices() {
        // Device type 3 has no measurement modes: the mode and reference point groups are hidden
        // while the zinc choice stays visible.
        openSettings(3)
        assertEquals(View.GONE, screen.radioGroupMode.visibility)
        assertEquals(View.GONE, screen.radioReferencePoint.visibility)
        assertEquals(View.VISIBLE, screen.radioGroupZn.visibility)
    }
}
