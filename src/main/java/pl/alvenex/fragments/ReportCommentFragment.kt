/*
 * Edits the comment of the report held in the activity-scoped ReportViewModel, so the same report
 * object is shared with other fragments of that activity. The field is filled from the current
 * report when the view is created, and every edit writes straight back into that report; nothing
 * is persisted here. Input is kept to a single line of at most 512 characters.
 */
package pl.alvenex.fragments

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import pl.alvenex.databinding.FragmentReportCommentBinding
import pl.alvenex.extensions.closeKeyboard
import pl.alvenex.model.ReportViewModel

class ReportCommentFragment : Fragment() {

    private var binding: FragmentReportCommentBinding? = null
    private val reportViewModel: ReportViewModel by activityViewModels()

    companion object {
        @JvmStatic
        fun newInstance(): ReportCommentFragment = ReportCommentFragment()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentReportCommentBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs before the binding is cleared, while the view still exists.
        closeKeyboard()
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // With no report loaded, setText receives null and the field starts empty.
        binding?.textInputEditText?.setText(reportViewModel.reportWithPhotos.value?.report?.comment)

        binding?.textInputEditText?.requestFocus()

        binding?.textInputEditText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                // Each edit replaces the whole comment. If no report exists, the typed text stays
                // only in the field.
                reportViewModel.reportWithPhotos.value?.report?.comment = s.toString()
            }
        })

        binding?.textInputEditText?.setRawInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
        // Because the raw input type has no multi-line flag, the keyboard offers a Done key rather
        // than a newline key.
        binding?.textInputEditText?.imeOptions = EditorInfo.IME_ACTION_DONE
        // Line breaks are stripped so the comment stays on a single line
        binding?.textInputEditText?.filters = arrayOf(
            (InputFilter { source, _, _, _, _, _ ->
                source?.let {
                    // Example: pasting "a\nb" inserts "ab". Text without a newline is returned as
                    // is.
                    if (source.toString().contains("\n")) {
                        // Filters run in array order, so LengthFilter caps the already stripped
                        // text at 512 characters.
                        return@InputFilter "\n".toRegex().replace(source.toString(), "")
                    }
                }
                source
            }), InputFilter.LengthFilter(512)
        )
    }
}
