/*
 * Edits the sync endpoint, login and password held in the application's shared Settings object and
 * shows when the last sync ran. populateFields copies the settings into the view, saveFields
 * copies the fields back and persists them, and onHiddenChanged calls one or the other as the
 * fragment is hidden or shown. The sync button is first enabled from the stored endpoint, then
 * from the endpoint field's length while it is edited.
 */
package pl.alvenex.fragments

import android.annotation.SuppressLint
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import androidx.fragment.app.Fragment

import app.ui.listeners.ClickDispatcher
import app.listeners.MultiActionClickListener

import java.text.SimpleDateFormat

import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.databinding.FragmentSyncBinding
import pl.alvenex.model.Settings

class SyncFragment : Fragment(), TextWatcher {

    companion object {
        @JvmStatic
        fun newInstance() = SyncFragment()
    }

    /**
     * Points at NexPTGApplication.app.appSettings once populateFields runs; before that,
     * saveFields changes and saves nothing.
     */
    var settings: Settings?=null
    @SuppressLint("SimpleDateFormat")
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

    private var binding: FragmentSyncBinding? = null

    fun populateFields() {
        settings = NexPTGApplication.app.appSettings
        binding?.editTextSyncApi?.setText(settings?.syncApi)
        binding?.editTextSyncLogin?.setText(settings?.syncLogin)
        binding?.editTextSyncPassword?.setText(settings?.syncPassword)
        // A timestamp of zero means no sync yet and is shown as a dash.
        if(settings?.syncTimestamp == 0L)binding?.textViewLastSync?.text = getString(R.string.last_sync, "-")
        else binding?.textViewLastSync?.text = getString(R.string.last_sync, dateFormat.format(settings?.syncTimestamp ?: 0L))
        if(settings?.nightMode == true)binding?.textViewLastSync?.setTextColor(Color.WHITE)
    }

    fun saveFields(){
        val api = binding?.editTextSyncApi?.text.toString()
        // Text that URLUtil does not accept as a URL is stored as an empty endpoint.
        if(URLUtil.isValidUrl(api)) settings?.syncApi = api else settings?.syncApi = ""
        settings?.syncLogin = binding?.editTextSyncLogin?.text.toString()
        settings?.syncPassword = binding?.editTextSyncPassword?.text.toString()
        settings?.save(context)
    }


    override fun afterTextChanged(s: Editable) {
        binding?.buttonSync?.isEnabled = s.length > 6
    }

    override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
    }

    override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentSyncBinding.inflate(layoutInflater, container, false)

        populateFields()
        // Before any edit, the button follows whether an endpoint is stored.
        binding?.buttonSync?.isEnabled = !settings?.syncApi.isNullOrEmpty()
        binding?.buttonSync?.setOnClickListener(ClickDispatcher(this))
        binding?.buttonSyncClear?.setOnClickListener(MultiActionClickListener(this))
        binding?.editTextSyncApi?.addTextChangedListener(this)
        return binding!!.root
    }


    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        // Hiding saves the edits and showing reloads from the shared settings.
        if(hidden)saveFields() else populateFields()
    }


}
