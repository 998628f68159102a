/*
 * Lists the car types from a string-array resource in a vertical RecyclerView with dividers. The
 * same array is passed to both the adapter and the MultiTask created for this fragment, and the
 * adapter gets 0 as its third argument.
 */
package pl.alvenex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dispatch.MultiTask
import pl.alvenex.R
import pl.alvenex.adapters.SimpleDividerItemDecoration
import pl.alvenex.adapters.TypeRecyclerViewAdapter

class CarTypesFragment  : Fragment() {

    companion object {
        fun newInstance() =
            CarTypesFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_car_types, container, false)

        // set up the RecyclerView
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerViewTypes)
        // Declares that the RecyclerView's own size does not depend on adapter contents, so item
        // changes need no relayout of the whole view.
        recyclerView.setHasFixedSize(true)
        recyclerView.addItemDecoration(SimpleDividerItemDecoration(context))
        recyclerView.layoutManager = LinearLayoutManager(context)
        val data = resources.getStringArray(R.array.car_types)
        val adapter = TypeRecyclerViewAdapter(data, MultiTask(this, data), 0)
        recyclerView.adapter = adapter
        return view
    }
}
