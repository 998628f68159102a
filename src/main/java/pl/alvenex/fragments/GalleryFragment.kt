/*
 * Shows files from an activity-scoped GalleryViewModel in a two-column grid where each file can be
 * opened, shared or deleted, and several can be selected. Actions on the whole selection act on
 * the shared `files` list. newInstance sets selectMode and the callback before the fragment is
 * shown. onCreateView creates the binding, and onViewCreated then builds a GalleryAdapter whose
 * callbacks feed the selection, sharing, deletion and opening. It also observes viewModel.photos
 * through GalleryUpdateObserver and wires the tool buttons. In select mode the selection controls
 * only the save button and no options menu is added.
 */
package pl.alvenex.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.GridLayoutManager
import app.report.callbacks.GalleryUpdateObserver
import app.handlers.DemoButtonListener
import app.handlers.ReportActionClickListener
import app.handlers.ReportNavClickListener
import app.handlers.ViewClickHandler
import java.io.File
import pl.alvenex.R
import pl.alvenex.activities.BaseActivity
import pl.alvenex.activities.NewReportActivity
import pl.alvenex.activities.PhotoActivity
import pl.alvenex.adapters.GalleryAdapter
import pl.alvenex.adapters.GalleryAdapter.FileItem
import pl.alvenex.databinding.FragmentGalleryBinding
import pl.alvenex.extensions.dpToPx
import pl.alvenex.extensions.showDialog
import pl.alvenex.model.GalleryViewModel
import pl.alvenex.view.MarginDecoration

class GalleryFragment : Fragment() {

    /**
     * Set in onCreateView and cleared in onDestroyView, so every access uses safe calls and does
     * nothing while no view exists.
     */
    var binding: FragmentGalleryBinding? = null

    // adapter for recycler view
    var adapter: GalleryAdapter? = null

    // true when the fragment is opened for selecting files
    private var selectMode = false

    /**
     * Taken from the inflated menu, so it stays null in select mode, where no options menu is
     * requested.
     */
    var multiselectItem: MenuItem? = null

    // files currently selected in the adapter
    var files: List<FileItem>? = null

    // callback receiving the selected files
    var onFilesSelected: (List<FileItem>) -> Unit = {}

    // lazy instance of gallery view model
    private val viewModel by activityViewModels<GalleryViewModel>()

    /**
     * Removes the same position from the view model's list and the adapter so both stay aligned.
     * Any exception is caught, and once one throws, the remaining steps are skipped.
     */
    fun delete(position: Int, file: File?) {
        try {
            (viewModel.photos.value as? MutableList<File>)?.removeAt(position)
            file?.delete()
            adapter?.delete(position)
        } catch (e: Exception) {
        }
    }

    fun deleteAll() {
        // skipped only when the selection is known to be empty
        if (files?.size != 0) {
            // A null selection gives a size of null, which is not 0, so this block still runs:
            // nothing is deleted but the list is reloaded.
            files?.forEach { it.file.delete() }
            files = null
            setActionsEnabled(false)
            // Unlike delete, no adapter position is removed here, so the displayed list is
            // refreshed only through this reload.
            viewModel.load()
        }
    }

    /**
     * Share-all and delete-all always switch together, dimmed to half opacity when disabled.
     * Without a binding this does nothing.
     */
    fun setActionsEnabled(enabled: Boolean) {
        binding?.apply {
            if (enabled) {
                buttonShareAll.isEnabled = true
                buttonDeleteAll.isEnabled = true
                buttonShareAll.alpha = 1f
                buttonDeleteAll.alpha = 1f
            } else {
                buttonShareAll.isEnabled = false
                buttonDeleteAll.isEnabled = false
                buttonShareAll.alpha = 0.5f
                buttonDeleteAll.alpha = 0.5f
            }
        }
    }

    /**
     * On create view returns binding root and applies view binding
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentGalleryBinding.inflate(layoutInflater, container, false)
        // The binding was assigned on the previous line, so the non-null assertion holds.
        return binding!!.root
    }

    /**
     * On destroy view sets binding to null and sets activity title (if fragment is hosted by NewReportActivity)
     */
    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        if (activity is NewReportActivity) {
            activity?.title = getString(R.string.photos)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.menu_gallery, menu)
        // Assumes the multiselect entry is the first item in menu_gallery.
        multiselectItem = menu.getItem(0)
    }

    /**
     * On options item selected listener
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_multiselect -> {
                // Entering multiselect hides its own menu entry and shows the tool row. No path
                // here shows the entry again.
                multiselectItem?.isVisible = false
                binding?.linearTools?.visibility = View.VISIBLE
                adapter?.showMultiselect(true)
            }
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * On view created sets up the gallery list and its adapter, observes photos and wires the tool buttons;
     * in select mode only the save button follows the selection, otherwise share and delete buttons do
     *
     * @param view current fragment root view
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.recyclerViewGallery?.layoutManager = GridLayoutManager(context, 2)
        binding?.recyclerViewGallery?.setHasFixedSize(true)
        binding?.recyclerViewGallery?.addItemDecoration(
            MarginDecoration(8.dpToPx, 8.dpToPx, 8.dpToPx, 8.dpToPx)
        )
        // Nothing is selected yet, so share-all and delete-all start disabled.
        setActionsEnabled(false)
        // The positional lambdas are, in order: selection changed, share one file, delete one
        // file, open one file.
        GalleryAdapter(
            selectMode,
            { files ->
                this.files = files
                if (selectMode) {
                    // Save is visible only with at least one selected file. In select mode
                    // share-all and delete-all stay disabled from onViewCreated.
                    binding?.buttonSave?.visibility = if (files.isNullOrEmpty()) View.GONE else View.VISIBLE
                } else {
                    setActionsEnabled(!this.files.isNullOrEmpty())
                }
            },
            { file -> file?.let { (activity as? BaseActivity)?.share(it) } },
            { position, file ->
                showDialog(
                    message = getString(R.string.alert_delete),
                    positiveButtonText = getString(R.string.no),
                    negativeButtonText = getString(R.string.yes),
                    onNegative = GalleryDeleteAction(this, position, file)
                )
            },
            { _, path ->
                val intent = Intent(activity, PhotoActivity::class.java)
                // The full path string is handed to PhotoActivity under the key "path".
                intent.putExtra("path", path)
                activity?.startActivity(intent)
            }
        ).also {
            adapter = it
            binding?.recyclerViewGallery?.adapter = it
        }
        // Tied to viewLifecycleOwner, so updates stop once the view is destroyed.
        viewModel.photos.observe(viewLifecycleOwner, GalleryUpdateObserver(this))
        binding?.apply {
            buttonSave.setOnClickListener(ReportActionClickListener(this@GalleryFragment))
            buttonClose.setOnClickListener(ReportNavClickListener(this@GalleryFragment))
            buttonDeleteAll.setOnClickListener(ViewClickHandler(this@GalleryFragment))
            buttonShareAll.setOnClickListener(DemoButtonListener(this@GalleryFragment))
        }
        // The menu carries the multiselect entry, so it is added only when browsing.
        if (!selectMode) {
            setHasOptionsMenu(true)
        }
    }

    companion object {
        /**
         * The mode and callback are set as plain fields on the new instance. With the defaults the
         * gallery opens in browse mode with a callback that does nothing.
         */
        fun newInstance(
            selectMode: Boolean = false,
            onFilesSelected: (List<FileItem>) -> Unit = {}
        ) =
            GalleryFragment().also { fragment ->
                fragment.selectMode = selectMode
                fragment.onFilesSelected = onFilesSelected
            }
    }
}
