/*
 * Shows the about screen. Once the view exists, one text view is filled with the app version and
 * build time, then the serial number and device name from the last data frame held statically on
 * MainActivity, then the country named by that frame's language code. The binding exists only
 * between onCreateView and onDestroyView, so later reads use safe calls. The send-logs button
 * passes its clicks to a ClickDispatcher built on this fragment.
 */
package pl.alvenex.fragments

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.fragment.app.Fragment
import app.ui.listeners.ClickDispatcher
import com.alvenex.nexptgmodule.NexPTGConfig
import pl.alvenex.BuildConfig
import pl.alvenex.R
import pl.alvenex.activities.MainActivity
import pl.alvenex.databinding.ActivityAboutAppBinding
import pl.alvenex.model.Device
import java.text.SimpleDateFormat
import java.util.Locale

class AboutFragment : Fragment() {

    var binding: ActivityAboutAppBinding? = null

    companion object {
        fun newInstance() =
            AboutFragment()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ActivityAboutAppBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding releases the destroyed view hierarchy, since the fragment instance
        // can outlive its views.
        binding = null
    }

    @RequiresApi(Build.VERSION_CODES.LOLLIPOP)
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val time = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault()).format(BuildConfig.timestamp)
        val data = getString(R.string.version, BuildConfig.VERSION_NAME, time)
        // With no frame, the serial shows "-" and the device name and country are empty strings. A
        // language code outside the listed constants shows DEMO.
        binding?.textViewVersion?.text = String.format("%s\n%s: %s %s\n%s",
            data, getString(R.string.serial_number),
            if (MainActivity.lastNexPTGDataFrame != null) MainActivity.lastNexPTGDataFrame!!.serialNumber else "-",
            if (MainActivity.lastNexPTGDataFrame != null) Device.getName(requireContext(), MainActivity.deviceType) else "",
            getString(R.string.produced_for,
                MainActivity.lastNexPTGDataFrame?.let {
                    when(it.lang) {
                        NexPTGConfig.LANG_PL -> getString(R.string.poland)
                        NexPTGConfig.LANG_EN -> getString(R.string.england)
                        NexPTGConfig.LANG_DE -> getString(R.string.germany)
                        NexPTGConfig.LANG_RU -> getString(R.string.russia)
                        NexPTGConfig.LANG_IT -> getString(R.string.italy)
                        NexPTGConfig.LANG_FR -> getString(R.string.france)
                        NexPTGConfig.LANG_SP -> getString(R.string.spain)
                        else -> "DEMO"
                    }} ?: ""))
        binding?.buttonSendLogs?.setOnClickListener(ClickDispatcher(this))
    }
}
