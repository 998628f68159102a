/*
 * Lets the user place and edit points on a car diagram for one PointsPack, with a spinner and the
 * CarView kept in step in both directions. The pack is assigned by newInstance, and onViewCreated
 * then sets the car type, loads the pack's saved points or starts empty, and wires the buttons. A
 * spinner choice is passed to CarView.setElement, and a tap on the diagram moves the spinner back
 * through a callback. The CarView is started in onResume and stopped in onPause, and the binding
 * lives only from onCreateView to onDestroyView.
 */
package pl.alvenex.fragments

import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.Fragment
import app.handlers.ActionClickListener
import app.handlers.DemoButtonListener
import app.handlers.ReportActionClickListener
import app.handlers.ReportNavClickListener
import app.handlers.ViewClickHandler
import app.listeners.MultiActionClickListener
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.databinding.FragmentReportPointsConfigBinding
import pl.alvenex.extensions.setDelayedOnClickListener
import pl.alvenex.model.PointsPack
import pl.alvenex.view.CarView

class ReportPointsConfigFragment : Fragment(), AdapterView.OnItemSelectedListener {
    /**
     * Null outside the view lifecycle, so every later access goes through safe calls.
     */
    var binding: FragmentReportPointsConfigBinding? = null
    var pointsPack: PointsPack? = null
    /**
     * Passed as the second argument of setElement on every spinner selection.
     */
    var selectedPart = 0

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Redraws the diagram after a rotation or other configuration change.
        binding?.carView?.invalidate()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentReportPointsConfigBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // Sends the chosen spinner index to the diagram, then decides whether the mirror button is
        // shown for that part.
        binding?.carView?.setElement(position, selectedPart)
        if (pointsPack?.carType == CarView.CAR_TYPE_INSIDE_ID) {
            // For the inside layout only indexes 1 and 3 show the button. For other car types
            // indexes 2 to 6 and 8 to 12 show it, so 7 hides it and 8 shows it.
            binding?.buttonMirror?.visibility = if (position == 1 || position == 3) View.VISIBLE else View.GONE
        } else {
            binding?.buttonMirror?.visibility = if (position in 2..6 || position in 8..12) View.VISIBLE else View.GONE
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {}
    override fun onPause() {
        super.onPause()
        binding?.carView?.stop()
    }

    override fun onResume() {
        super.onResume()
        binding?.carView?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The listener is attached before setSelection(0, false), so the first entry can still
        // reach onItemSelected.
        binding?.spinnerReportParts?.onItemSelectedListener = this
        binding?.spinnerReportParts?.setSelection(0, false)
        // Car type 0 is used when no pack has been assigned.
        binding?.carView?.setEditMode(true, pointsPack?.carType ?: 0)
        if (pointsPack?.carType == CarView.CAR_TYPE_INSIDE_ID) {
            // Only the inside car type replaces the spinner entries, using the string array
            // R.array.inside.
            binding?.spinnerReportParts?.adapter = ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, resources.getStringArray(R.array.inside))
        }
        val data = pointsPack?.data
        // A null or empty data value starts a fresh point set. Otherwise the stored points are
        // loaded.
        if (data.isNullOrEmpty()) {
            binding?.carView?.initPoints(0)
        } else {
            binding?.carView?.loadPoints(data)
        }
        if (NexPTGApplication.app.appSettings.nightMode) {
            binding?.carView?.setNightMode()
        }
        binding?.carView?.callback = object : CarView.CarViewCallback {
            override fun carViewElementSelected(element: Int) {
                // The listener is detached while the spinner is moved from code, so a diagram tap
                // is not sent back to setElement. It is then reattached to this fragment.
                binding?.spinnerReportParts?.onItemSelectedListener = null
                binding?.spinnerReportParts?.setSelection(element, false)
                binding?.spinnerReportParts?.onItemSelectedListener = this@ReportPointsConfigFragment
            }

            override fun carViewAllChecked() {}
        }
        binding?.buttonDelete?.setOnClickListener(MultiActionClickListener(this))
        binding?.buttonAdd?.setOnClickListener(ReportActionClickListener(this))
        binding?.buttonPrev?.setOnClickListener(ReportNavClickListener(this))
        binding?.buttonNext?.setOnClickListener(ViewClickHandler(this))
        // Hidden until a spinner selection reaches onItemSelected.
        binding?.buttonMirror?.visibility = View.GONE
        binding?.buttonMirror?.setDelayedOnClickListener(onClickListener = DemoButtonListener(this))
        binding?.buttonSave?.setDelayedOnClickListener(onClickListener = ActionClickListener(this))
    }

    companion object {
        fun newInstance(pointsPack: PointsPack): ReportPointsConfigFragment {
            return ReportPointsConfigFragment().apply {
                // The pack is stored as a plain field on the new instance, not in the fragment's
                // arguments.
                this.pointsPack = pointsPack
            }
        }
    }
}
