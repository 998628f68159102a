/*
 * Robolectric tests that drive the main activity through AppHarness to check three things: the
 * shopping checklist, the car-type photo pages, and the demo-mode limit. firstChecklist opens menu
 * entry 4 and forces a layout so every checklist row is bound, and box reads one row's checkbox.
 * pageImage moves the photo pager and returns the image shown on that page. Ticks persist in the
 * "guides" preferences, and the one-time info flag persists in "settings". MainActivity.demoMode
 * is class-level state, so it is reset before and after every test.
 */
package pl.alvenex.fragments

import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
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
import pl.alvenex.AppHarness
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.CarPointsActivity
import pl.alvenex.activities.MainActivity

@RunWith(RobolectricTestRunner::class)
class ShoppingPointsFragmentTest {
    /**
     * Robolectric's application object, used for resources and shared preferences.
     */
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun device() {
        AppHarness.defaultDevice()
        // demoMode lives on the class, not the instance, so a value left by one test would carry
        // into the next one.
        MainActivity.demoMode = false
    }

    @After
    fun leaveDemo() {
        MainActivity.demoMode = false
    }

    /**
     * open is false when the checklist screen is already showing, as after a clear. Two measure
     * and layout passes are needed. The root gets 800x1600, and then the list gets 800x6000 so
     * every row is laid out. Without this, findViewHolderForAdapterPosition returns null and box
     * fails on its !! check.
     */
    private fun firstChecklist(main: MainActivity, open: Boolean = true): RecyclerView {
        if (open) AppHarness.openMenu(main, 4)
        val root = main.supportFragmentManager.fragments.first { it is ShoppingHelperFragment }.requireView()
        root.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 800, 1600)
        AppHarness.idle()
        val list = root.findViewById<RecyclerView>(R.id.recyclerViewHelper)
        list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 800, 6000)
        return list
    }

    /**
     * Throws if the row at this position has not been laid out by firstChecklist.
     */
    private fun box(list: RecyclerView, position: Int) = list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<CheckBox>(R.id.checkBox)

    /**
     * A tick made in one activity must still show in a new activity. The clear menu item with its
     * confirm dialog must remove that tick from storage and from the list.
     */
    @Test
    fun shoppingTicksSurviveARestartAndClearEmptiesThem() {
        val first = AppHarness.main()
        val items = app.resources.getStringArray(R.array.guide_buy_a_car)
        var list = firstChecklist(first)
        assertEquals(items.size, list.adapter!!.itemCount)
        assertEquals(items[1], box(list, 1).text.toString())
        box(list, 1).performClick()
        // Finishing the first activity before starting a new one shows the tick was stored, not
        // only kept in the view.
        first.finish()

        val main = AppHarness.main()
        list = firstChecklist(main)
        assertTrue(box(list, 1).isChecked)
        assertFalse(box(list, 0).isChecked)

        shadowOf(main).clickMenuItem(R.id.menu_clear)
        AppHarness.idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHarness.idle()
        // The stored key is the item's text. Here items[1] is the row ticked above.
        assertFalse(app.getSharedPreferences("guides", 0).contains(items[1]))
        list = firstChecklist(main, open = false)
        assertFalse(box(list, 1).isChecked)
    }

    /**
     * Setting currentItem and idling lets the pager create the page. instantiateItem then returns
     * the fragment the pager already holds for that position, so its view is the one on screen.
     */
    private fun pageImage(pager: ViewPager, page: Int): Drawable {
        pager.currentItem = page
        AppHarness.idle()
        val fragment = (pager.adapter as androidx.fragment.app.FragmentStatePagerAdapter).instantiateItem(pager, page) as androidx.fragment.app.Fragment
        return fragment.requireView().findViewById<ImageView>(R.id.imageViewPhoto).drawable
    }

    @Test
    fun aCarTypeOpensItsFourPagesWithTheLiveValueAndTheInfoOnce() {
        val main = AppHarness.main()
        // Drains intents started during launch, so the next nextStartedActivity is the one caused
        // by the tap.
        while (shadowOf(main).nextStartedActivity != null) continue
        AppHarness.openMenu(main, 3)
        // Row 2 of the car types list. The title extra and the activity title must both equal
        // car_types[2].
        AppHarness.tapRow(main.supportFragmentManager.fragments.first { it is CarTypesFragment }.requireView().findViewById(R.id.recyclerViewTypes), 2)
        val intent = shadowOf(main).nextStartedActivity
        assertEquals(CarPointsActivity::class.java.name, intent.component?.className)
        assertEquals(app.resources.getStringArray(R.array.car_types)[2], intent.getStringExtra("title"))

        val points = AppHarness.start(CarPointsActivity::class.java, intent)
        val activity = points.get()
        assertEquals(app.resources.getStringArray(R.array.car_types)[2], activity.title)
        val pager = activity.findViewById<ViewPager>(R.id.viewPagerPhotos)
        assertEquals(4, pager.adapter!!.count)
        val sides = listOf("profile", "top", "front", "back")
        for (page in 0..3) {
            // In this test the four pages of type 2 show the hatchback drawables in the order
            // profile, top, front, back.
            val expected = app.resources.getIdentifier("hatchback_" + sides[page], "drawable", app.packageName)
            assertEquals(shadowOf(app.getDrawable(expected)).createdFromResId, shadowOf(pageImage(pager, page)).createdFromResId)
        }
        // Front and back must not resolve to the same image.
        assertNotEquals(shadowOf(pageImage(pager, 2)).createdFromResId, shadowOf(pageImage(pager, 3)).createdFromResId)

        // The info dialog appears on the first open. Its positive button stores car_points_shown.
        val info = ShadowDialog.getLatestDialog() as AlertDialog
        info.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        AppHarness.idle()
        assertTrue(app.getSharedPreferences("settings", 0).getBoolean("car_points_shown", false))

        // A local "measurement" broadcast carries value and unit. The label joins them with no
        // space, so "123" and "μm" give "123μm".
        LocalBroadcastManager.getInstance(app).sendBroadcast(Intent("measurement").putExtra("value", "123").putExtra("unit", "μm"))
        AppHarness.idle()
        val value = activity.findViewById<TextView>(R.id.textViewValue)
        assertEquals(View.VISIBLE, value.visibility)
        assertEquals("123μm", value.text.toString())
        points.pause().stop().destroy()

        // Resetting the dialog record means a null result below shows that the second start opened
        // no info dialog.
        ShadowDialog.reset()
        AppHarness.start(CarPointsActivity::class.java, intent)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun theDemoOpensOnlyTheFirstCarType() {
        // Clearing the default device makes the main screen offer the demo button.
        NexPTGApplication.app.appSettings.apply { defaultDevice = null }.save(app)
        val main = AppHarness.main()
        main.binding.viewDemo.buttonDemo.performClick()
        AppHarness.idle()
        while (shadowOf(main).nextStartedActivity != null) continue
        AppHarness.openMenu(main, 3)
        val list = main.supportFragmentManager.fragments.first { it is CarTypesFragment }.requireView().findViewById<RecyclerView>(R.id.recyclerViewTypes)
        // In demo mode, row 1 starts nothing and shows the in_full_version snackbar. Row 0 still
        // opens the points activity.
        AppHarness.tapRow(list, 1)
        assertNull(shadowOf(main).nextStartedActivity)
        assertEquals(app.getString(R.string.in_full_version), main.findViewById<TextView>(R.id.snackbar_text).text.toString())
        AppHarness.tapRow(list, 0)
        assertEquals(CarPointsActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }
}
