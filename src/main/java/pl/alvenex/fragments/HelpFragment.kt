/*
 * Shows a list of help sections in a RecyclerView and opens the matching screen when one is
 * tapped. The binding is created in onCreateView, the list and adapter are built in onViewCreated
 * and the binding is dropped in onDestroyView, so view access only works between those calls. Each
 * entry pairs a title string with a page number. Page 0 launches the open source licenses
 * activity, and any other page starts HelpActivity with a zero-based "page" extra.
 */
package pl.alvenex.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.oss.licenses.OssLicensesMenuActivity
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.HelpActivity
import pl.alvenex.adapters.HelpAdapter
import pl.alvenex.adapters.SimpleDividerItemDecoration
import pl.alvenex.databinding.FragmentHelpBinding

class HelpFragment : Fragment() {
    /**
     * Null outside the view lifecycle, so the fragment holds no views after they are destroyed.
     * Every use goes through ?. for that reason.
     */
    private var binding: FragmentHelpBinding? = null
    companion object {
        fun newInstance(): HelpFragment = HelpFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentHelpBinding.inflate(layoutInflater, container, false)
        // The binding was just assigned by inflate, so the !! cannot fail here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring itself.
        binding?.recyclerView?.setHasFixedSize(true)
        binding?.recyclerView?.addItemDecoration(SimpleDividerItemDecoration(activity))
        val linearLayoutManager = LinearLayoutManager(activity)
        binding?.recyclerView?.layoutManager = linearLayoutManager

        // The page numbers skip values (1, 3, 5, 6, 9...). A title's page is therefore not its
        // position in this list; it is the number that HelpActivity receives after subtracting
        // one.
        val stringsList = ArrayList<HelpAdapter.HelpPage>()
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section1), 1))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section2), 3))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section3), 5))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section4), 6))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section5), 9))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section6), 10))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section7), 11))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section8), 12))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section9), 14))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section10), 15))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section11), 16))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section12), 18))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section13), 20))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section14), 21))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section15), 22))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section16), 23))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section17), 24))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section18), 25))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section19), 26))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section20), 27))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section21), 28))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section22), 29))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section23), 30))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section24), 32))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section25), 33))
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.help_section26), 34))

        // Page 0 opens the open source licenses screen instead of a help page
        stringsList.add(HelpAdapter.HelpPage(getString(R.string.open_source), 0))

        // The click handler receives a nullable item, so both branches below must cope with null.
        val adapter = HelpAdapter(NexPTGApplication.app.appSettings, stringsList) { helpItem ->
            if (helpItem?.page == 0) {
                // With no attached activity, the licenses screen is simply not opened.
                activity?.let {
                    val intent = Intent(it, OssLicensesMenuActivity::class.java)
                    it.startActivity(intent, null)
                    // Called right after startActivity so the slide animations apply to this
                    // transition.
                    it.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
                }
            } else {
                val intent = Intent(activity, HelpActivity::class.java).apply {
                    // Example: help_section2 carries page 3, so HelpActivity gets 2. A null item
                    // falls back to page 1 and sends 0.
                    val page = (helpItem?.page ?: 1) - 1
                    putExtra("page", page)
                }
                startActivity(intent)
                activity?.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
            }
        }
        binding?.recyclerView?.adapter = adapter
    }
}
