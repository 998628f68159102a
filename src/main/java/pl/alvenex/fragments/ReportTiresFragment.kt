/*
 * Edits the car's tires for the report held in a ReportViewModel that is shared with the activity.
 * When the view is created, the tire list is read from the report's tires JSON. If that JSON is
 * null or empty, four default tires are built from string resources instead. The list is shown
 * through a ReportTiresAdapter along with the tire type and season arrays. When the view is
 * destroyed, the list is encoded back to JSON on the same report.
 */
package pl.alvenex.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import pl.alvenex.R
import pl.alvenex.adapters.ReportTiresAdapter
import pl.alvenex.databinding.FragmentReportTiresBinding
import pl.alvenex.model.ReportViewModel
import pl.alvenex.model.Tire

class ReportTiresFragment : Fragment() {
    /**
     * Scoped to the activity, so other fragments of that activity see the same report.
     */
    private val reportViewModel: ReportViewModel by activityViewModels()
    var binding: FragmentReportTiresBinding? = null
    var tires: List<Tire> = arrayListOf()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentReportTiresBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The tires are saved when the view is destroyed, before the binding is dropped.
        reportViewModel.reportWithPhotos.value?.report?.tires = Json.encodeToString(tires)
        // The report was changed in place, so the value is assigned to itself. For a LiveData
        // holder this dispatches the update to observers.
        reportViewModel.reportWithPhotos.value = reportViewModel.reportWithPhotos.value
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val types = resources.getStringArray(R.array.tires)
        val seasons = resources.getStringArray(R.array.seasons)
        tires = if (reportViewModel.reportWithPhotos.value?.report?.tires.isNullOrEmpty()) {
            arrayListOf(
                Tire(getString(R.string.tire_lf)),
                Tire(getString(R.string.tire_rf)),
                Tire(getString(R.string.tire_lb)),
                Tire(getString(R.string.tire_rb))
            )
        } else {
            // The element type comes from the List<Tire> type of the tires field.
            Json.decodeFromString(reportViewModel.reportWithPhotos.value?.report?.tires ?: "")
        }
        binding?.recyclerView?.layoutManager = LinearLayoutManager(context)
        binding?.recyclerView?.setHasFixedSize(true)
        // Caches four item views, which matches the four default tires.
        binding?.recyclerView?.setItemViewCacheSize(4)
        val adapter = ReportTiresAdapter(types, seasons)
        // The adapter is given the list before it is attached to the RecyclerView.
        adapter.update(tires)
        binding?.recyclerView?.adapter = adapter
    }

    companion object {
        @JvmStatic
        fun newInstance(): ReportTiresFragment {
            return ReportTiresFragment()
        }
    }
}
