/*
 * Shows the saved points packs in a list and sends each row's delete, open and share actions to
 * their handlers. The packs are read from NexPTGApplication's reportManager on the IO dispatcher
 * and then given to the adapter each time the fragment resumes. The view binding exists only
 * between onCreateView and onDestroyView, so view code reads it through safe calls. The add and
 * import buttons and the document picker get handlers that are built from this fragment.
 */
package pl.alvenex.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.handlers.ReportActionClickListener
import app.listeners.MultiActionClickListener
import app.report.callbacks.ConfigFileResultCallback
import app.report.callbacks.DeletePointsPackAction
import callbacks.OpenPointsPackAction
import callbacks.SharePointsPackAction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.activities.NewPointsPackActivity
import pl.alvenex.adapters.PointsPackAdapter
import pl.alvenex.adapters.SimpleDividerItemDecoration
import pl.alvenex.databinding.FragmentReportsConfigBinding
import pl.alvenex.extensions.showDialog
import pl.alvenex.model.PointsPack

class ReportsConfigFragment : Fragment() {

    /**
     * Built in onViewCreated and not cleared in onDestroyView, so refreshPacks can still reach it
     * after the view is gone.
     */
    private var adapter: PointsPackAdapter? = null
    var binding: FragmentReportsConfigBinding? = null
    lateinit var launcher: ActivityResultLauncher<Array<String>>

    /**
     * The pack is removed only after the user picks the positive button, which runs
     * DeletePointsPackAction.
     */
    private fun deletePack(pack: PointsPack) {
        showDialog(
                message = getString(R.string.alert_remove),
                negativeButtonText = getString(R.string.no),
                positiveButtonText = getString(R.string.yes),
                onPositive = DeletePointsPackAction(pack, this)
        )
    }

    fun openPack(pack: PointsPack) {
        // When the fragment is detached, activity is null and nothing is opened.
        activity?.also {
            val configure = OpenPointsPackAction(pack)

            val intent = Intent(it, NewPointsPackActivity::class.java)
            // The intent goes through an OpenPointsPackAction built from the pack before it is
            // started.
            configure(intent)

            it.startActivity(intent)
            it.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_from_center_to_left)
        }
    }

    /**
     * The share runs in lifecycleScope, so it is cancelled when the fragment's lifecycle is
     * destroyed.
     */
    private fun sharePack(pack: PointsPack): Job = lifecycleScope.launch { SharePointsPackAction(this@ReportsConfigFragment, pack)() }

    /**
     * The read runs on the IO dispatcher, and the adapter is updated after withContext returns,
     * back on lifecycleScope's main dispatcher.
     */
    fun refreshPacks(): Job = lifecycleScope.launch {
        var packs: List<PointsPack>? = null
        withContext(Dispatchers.IO) { packs = NexPTGApplication.app.reportManager.getPointsPack() }
        adapter?.updateItems(packs)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentReportsConfigBinding.inflate(
                layoutInflater, container, false)
        // binding was assigned on the line above, so the assertion holds here.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding means the destroyed view hierarchy is no longer held by this
        // fragment.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reloading on every resume shows changes made elsewhere, for example after returning from
        // NewPointsPackActivity.
        refreshPacks()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The OpenDocument contract takes an array of MIME types, and ConfigFileResultCallback
        // receives the chosen document's Uri.
        launcher = registerForActivityResult(ActivityResultContracts.OpenDocument(), ConfigFileResultCallback(this))
        binding?.recyclerView?.setHasFixedSize(true)
        binding?.recyclerView?.addItemDecoration(SimpleDividerItemDecoration(activity))
        binding?.recyclerView?.layoutManager = LinearLayoutManager(activity)
        // Rows are labelled with the car_types array, and each callback ignores a null pack.
        adapter = PointsPackAdapter(resources.getStringArray(R.array.car_types), { pack -> if (pack != null) deletePack(pack) }, { pack -> if (pack != null) openPack(pack) }, { pack -> if (pack != null) sharePack(pack) })
        binding?.recyclerView?.adapter = adapter

        binding?.buttonAdd?.setOnClickListener(MultiActionClickListener(this))
        binding?.buttonImport?.setOnClickListener(ReportActionClickListener(this))
    }

    companion object {
        fun newInstance(): ReportsConfigFragment {
            return ReportsConfigFragment()
        }
    }
}
