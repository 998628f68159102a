/*
 * Hosts three tabs for reports, logos and points packs in a ViewPager whose pages come from the
 * child fragment manager. The tab strip is linked to the pager so that tab titles and swipes stay
 * in step.
 */
package pl.alvenex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import pl.alvenex.R
import pl.alvenex.databinding.FragmentReportsBinding
import pl.alvenex.model.ReportWithPhotos

class ReportsFragment : Fragment() {
    var reports: List<ReportWithPhotos>? = null

    private var binding: FragmentReportsBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentReportsBinding.inflate(
                layoutInflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With three pages, a limit of 3 keeps every page alive whichever tab is showing.
        binding?.viewPager?.offscreenPageLimit = 3
        binding?.viewPager?.adapter = ReportsPagerAdapter(childFragmentManager)
        binding?.let { it.tabs?.setupWithViewPager(it.viewPager) }
    }

    companion object {
        fun newInstance(): ReportsFragment {
            return ReportsFragment()
        }
    }

    /**
     * A null fm makes the constructor throw.
     */
    private inner class ReportsPagerAdapter internal constructor(fm: FragmentManager?) : FragmentStatePagerAdapter(fm!!) {
        /**
         * The title order must match the positions in getItem.
         */
        private val titles: Array<String> = arrayOf(getString(R.string.reports), getString(R.string.logos), getString(R.string.points_pack_title))
        override fun getItem(position: Int): Fragment {
            // Any position outside 0..2 falls back to the reports list.
            return when (position) {
                0 -> ReportsListFragment.newInstance()
                1 -> ReportLogosFragment.newInstance()
                2 -> ReportsConfigFragment.newInstance()
                else -> ReportsListFragment.newInstance()
            }
        }

        override fun getPageTitle(position: Int): CharSequence {
            // A position outside 0..2 throws ArrayIndexOutOfBoundsException.
            return titles[position]
        }

        override fun getCount(): Int {
            // This count must equal the number of titles and of cases in getItem.
            return 3
        }

        override fun getItemPosition(obj: Any): Int {
            // Returning POSITION_NONE makes the pager rebuild every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE
        }
    }
}
