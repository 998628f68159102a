/*
 * Shows three tabbed guide lists in a ViewPager2, each page being a ListFragment filled from a
 * string array picked by page position and by MainActivity.demoMode. GuidePagerAdapter turns each
 * array entry into an unselected Guide and hands the list to ListFragment.newInstance, which also
 * stores the texts in its arguments so a page the pager recreates can rebuild its list. The view
 * binding exists only between onCreateView and onDestroyView. The clear menu item asks for
 * confirmation, wipes the guide preferences and installs a fresh adapter so every page is created
 * again.
 */
package pl.alvenex.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.google.android.material.tabs.TabLayoutMediator

import pl.alvenex.Config
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.adapters.HelperRecyclerViewAdapter
import pl.alvenex.adapters.SimpleDividerItemDecoration
import pl.alvenex.databinding.FragmentShoppingBinding
import pl.alvenex.extensions.showDialog
import pl.alvenex.model.Guide

class ShoppingHelperFragment : Fragment() {

    private var binding: FragmentShoppingBinding?=null


    companion object {
        fun newInstance() = ShoppingHelperFragment()
    }


    inner class GuidePagerAdapter(
        fragment: Fragment
    ) : FragmentStateAdapter(fragment){

        /**
         * Must match the three branches of createFragment and the three titles in onViewCreated; a
         * fourth page would get an empty list and an out-of-range title index.
         */
        override fun getItemCount() = 3

        override fun createFragment(position: Int): Fragment {

            val data = when(position){

                0 -> {
                    // The demo flag is read each time a page is created, not once for the adapter.
                    if(MainActivity.demoMode)parseGuides(resources.getStringArray(R.array.guide_buy_a_car_demo))
                    else parseGuides(resources.getStringArray(R.array.guide_buy_a_car))
                }
                1 -> {
                    if(MainActivity.demoMode)parseGuides(resources.getStringArray(R.array.guide_check_also_demo))
                    else parseGuides(resources.getStringArray(R.array.guide_check_also))
                }
                2 -> {
                    if(MainActivity.demoMode)parseGuides(resources.getStringArray(R.array.guide_help_demo))
                    else parseGuides(resources.getStringArray(R.array.guide_help))
                }
                else -> ArrayList()
            }

            return ListFragment.newInstance(data)
        }

        /**
         * Each string becomes one Guide in array order with selected reset to false; an empty
         * array yields an empty list.
         */
        fun parseGuides(strings: Array<String>)

        : ArrayList<Guide> {

            val list = ArrayList<Guide>()

            strings.forEach{ s ->
                val guide = Guide()
                guide.text = s
                guide.selected = false
                list.add(guide)
            }

            return list


        }

    }



    class ListFragment : Fragment(){

        /**
         * Set directly by newInstance, but null in an instance the system recreates, which
         * onCreateView then fills from the arguments.
         */
        var guides: ArrayList<Guide>?=null

        companion object {
            fun newInstance(data: ArrayList<Guide>?): ListFragment{
                val fragment = ListFragment()
                fragment.guides = data
                // The texts go into the arguments too, so a page the pager restores has its list.
                fragment.arguments = Bundle().apply { putStringArrayList("guides", data?.mapTo(ArrayList()) { it.text }) }
                return fragment
            }
        }

        override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
        ): View? {

            // A rebuilt list carries only the texts; selected keeps whatever Guide() sets.
            if (guides == null) guides = arguments?.getStringArrayList("guides")?.mapTo(ArrayList()) { Guide().apply { text = it } }
            val inflatedView =  inflater.inflate(R.layout.fragment_list, container, false)
            val recyclerView = inflatedView.findViewById<RecyclerView>(R.id.recyclerViewHelper)
            recyclerView.setHasFixedSize(true)
            recyclerView.addItemDecoration(SimpleDividerItemDecoration(context))
            recyclerView.layoutManager = LinearLayoutManager(context)
            val adapter = HelperRecyclerViewAdapter(context, guides)
            recyclerView.adapter = adapter
            return inflatedView
        }


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentShoppingBinding.inflate(inflater, container,false)
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true)
        return binding!!.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // With three pages, a limit of three keeps every page alive once it has been created.
        binding?.viewPagerHelper?.offscreenPageLimit = 3
        binding?.viewPagerHelper?.adapter = GuidePagerAdapter(this)

        val titles = arrayOf(
            getString(R.string.guide01),
            getString(R.string.guide02),
            getString(R.string.guide03)

        )
        // Titles are indexed by page position, so their order must follow the branches of
        // createFragment; attach needs the adapter, which is set above.
        TabLayoutMediator(
            binding!!.helperTabs,
            binding!!.viewPagerHelper
        ) { tab, position ->
            tab.text = titles[position]
        }.attach()
    }


    /**
     * Nothing is cleared unless the user picks the positive button.
     */
    fun clear(){

        showDialog(
            message = getString(R.string.alert_clear_helper),
            negativeButtonText = getString(R.string.no),
            positiveButtonText = getString(R.string.yes),
            onPositive = {
                // Drops the stored guide selections and rebuilds the pages
                context?.getSharedPreferences(Config.SETTINGS_GUIDES, Context.MODE_PRIVATE)?.edit()?.apply {
                    // Inside the Editor's apply block these calls resolve to the
                    // SharedPreferences.Editor, not to this fragment's clear().
                    clear()
                    apply()
                }
                binding?.viewPagerHelper?.adapter = GuidePagerAdapter(this)
            }
        )


    }


    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_helper, menu)

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when(item.itemId){
                R.id.menu_clear -> {
                    clear()
                }
        }

        // Returns the superclass result even after handling menu_clear.
        return super.onOptionsItemSelected(item)
    }


}
