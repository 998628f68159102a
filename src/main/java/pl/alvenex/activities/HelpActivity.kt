/*
 * Shows each string of the help_pages array on its own swipeable page. The ViewPager asks the
 * anonymous adapter for pages as it needs them. Each page is inflated and filled when it is
 * needed, and removed from the container when the pager drops it. The starting page is chosen
 * last, once the adapter is attached.
 */
package pl.alvenex.activities

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import pl.alvenex.R

/**
 * The help pages one after another, opened at the 0-based "page" extra that HelpFragment sends.
 */
class HelpActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_help)
        setTitle(R.string.help)
        val pages = resources.getStringArray(R.array.help_pages)
        val viewPager: ViewPager = findViewById(R.id.viewPagerHelp)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = pages.size

            // instantiateItem returns the page view itself as its key, so an identity check is
            // enough to match a key to its view.
            override fun isViewFromObject(view: View, `object`: Any): Boolean = view === `object`

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val page = layoutInflater.inflate(R.layout.item_help_page, container, false)
                page.findViewById<TextView>(R.id.textViewPage).text = pages[position]
                container.addView(page)
                return page
            }

            override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
                // Removes the view that instantiateItem added, so the container holds only the
                // pages the pager keeps.
                container.removeView(`object` as View)
            }
        }
        // Without the extra, the pager opens at page 0.
        viewPager.currentItem = intent.getIntExtra("page", 0)
    }
}
