/*
 * Screen that shows four reference photos of the chosen car type in a swipeable pager and overlays
 * the latest measurement it receives. The body type is read from the launching intent into a
 * static carType, which the page fragments combine with a side name to look up a drawable. A local
 * broadcast receiver registered in onCreate and unregistered in onDestroy updates the value label,
 * and a one-time info dialog appears while the "car_points_shown" setting is false.
 */
package pl.alvenex.activities

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.viewpager.widget.ViewPager
import app.handlers.OkButtonListener
import pl.alvenex.R
import pl.alvenex.extensions.showDialog
import java.util.Locale

class CarPointsActivity: BaseActivity() {

    private var valueView: TextView? = null

    /**
     * Every finish, including the home button path, plays the slide-to-right transition.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.slide_from_left_to_center, R.anim.slide_from_center_to_right)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_car_points)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
        title = intent.getStringExtra("title")
        // Intent index selects an entry from car_types_ref, lowercased, so the drawable names
        // built by PhotoFragment match; a missing "type" extra selects entry 0.
        carType = resources.getStringArray(R.array.car_types_ref)[intent.getIntExtra("type", 0)].lowercase(Locale.getDefault())
        val viewPagerPhotos: ViewPager = findViewById(R.id.viewPagerPhotos)
        viewPagerPhotos.offscreenPageLimit = 1
        val viewPagerAdapter = PagerAdapter(supportFragmentManager)
        viewPagerPhotos.adapter = viewPagerAdapter
        val sharedPreferences = getSharedPreferences("settings", Context.MODE_PRIVATE)
        // This activity only reads the flag; it shows the dialog whenever the flag is still false.
        val carPointsInfoShown = sharedPreferences.getBoolean("car_points_shown", false)
        if (!carPointsInfoShown) {
            showDialog(getString(R.string.information), getString(R.string.car_point_info), null, getString(R.string.ok), null, OkButtonListener(this))
        }
        valueView = findViewById(R.id.textViewValue)
        // Label stays hidden until the first measurement broadcast arrives.
        valueView?.visibility = View.GONE
        LocalBroadcastManager.getInstance(this).registerReceiver(measurementReceiver, IntentFilter("measurement"))
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        super.onDestroy()
        LocalBroadcastManager.getInstance(this).unregisterReceiver(measurementReceiver)
    }

    /**
     * Position is a plain field rather than an argument, so PagerAdapter.instantiateItem reassigns
     * it.
     */
    class PhotoFragment: Fragment() {
        var position: Int = 0

        companion object {
            fun newInstance(position: Int): PhotoFragment {
                val photoFragment = PhotoFragment()
                photoFragment.position = position
                return photoFragment
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {
            val inflatedView = inflater.inflate(R.layout.fragment_photo, container, false)
            val imageViewPhoto: ImageView = inflatedView.findViewById(R.id.imageViewPhoto)
            // Maps the page to a side name, and any other position falls back to the profile view;
            // with carType "sedan" and page 1 the drawable looked up is sedan_top.
            val sideRef = when (position) {
                0 -> "profile"
                1 -> "top"
                2 -> "front"
                3 -> "back"
                else -> "profile"
            }
            imageViewPhoto.setImageResource(resources.getIdentifier("${carType}_$sideRef", "drawable", context?.packageName))
            return inflatedView
        }
    }

    @Suppress("DEPRECATION")
    inner class PagerAdapter(fm: FragmentManager): FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val titles = arrayOf<String>(
            getString(R.string.profile),
            getString(R.string.top),
            getString(R.string.front),
            getString(R.string.back)
        )

        /**
         * Fixed at four pages, matching the four titles and the four sides in PhotoFragment.
         */
        override fun getCount(): Int {
            return 4
        }

        /**
         * POSITION_NONE makes the pager recreate every page whenever the adapter reports a data
         * change.
         */
        override fun getItemPosition(`object`: Any): Int {
            return POSITION_NONE
        }

        override fun getItem(position: Int): androidx.fragment.app.Fragment {
            return PhotoFragment.newInstance(position)
        }

        /**
         * A fragment the FragmentManager restores is rebuilt with the no-argument constructor and
         * would show page 0, so its position is set again here.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): PhotoFragment {
            val photoFragment = super.instantiateItem(container, position) as PhotoFragment
            photoFragment.position = position
            return photoFragment
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }
    }

    companion object {
        /**
         * Static so the nested PhotoFragment can read it; it holds the last type set by any
         * instance of this activity.
         */
        @JvmField var carType = "sedan"
    }

    /**
     * Listens for the "measurement" action; value and unit are joined without a space, so "12.5"
     * and "mm" show as "12.5mm", and a missing colour falls back to interpretation_color1.
     */
    private val measurementReceiver: BroadcastReceiver = object: BroadcastReceiver() {
        @SuppressLint("SetTextI18n")
        override fun onReceive(context: Context, intent: Intent) {
            valueView?.visibility = View.VISIBLE
            valueView?.text = "${intent.getStringExtra("value")}${intent.getStringExtra("unit")}"
            valueView?.setTextColor(intent.getIntExtra("color", ContextCompat.getColor(context, R.color.interpretation_color1)))
        }
    }
}
