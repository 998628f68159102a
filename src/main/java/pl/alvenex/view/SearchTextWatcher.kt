/*
 * Filters the search dialog's list as the user types, rebuilding the adapter from the full item
 * list kept by the SpinnerSearchEditText after each edit.
 */
package pl.alvenex.view

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.ArrayAdapter

class SearchTextWatcher(
    private val adapter: ArrayAdapter<String>,
    private val otherContainer: View?,
    private val spinner: SpinnerSearchEditText
) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit // not used

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit // not used

    override fun afterTextChanged(s: Editable?) {
        adapter.clear()
        // Only truly empty text shows the other-value container; whitespace-only text hides it but
        // still lists every item through the isBlank branch below.
        if (s == null || s.isEmpty()) {
            otherContainer?.visibility = View.VISIBLE
        } else {
            otherContainer?.visibility = View.GONE
        }
        if (s == null || s.isBlank()) {
            spinner.getItems<String>().forEach {
                adapter.add(it)
            }
        } else {
            val matches = arrayListOf<String>()
            spinner.getItems<String>().forEach {
                // Matching is a case-insensitive substring test, so "ab" keeps "Cab" and "ABC".
                if (it.contains(s, ignoreCase = true)) {
                    matches.add(it)
                }
            }
            matches.forEach {
                adapter.add(it)
            }
        }
        adapter.notifyDataSetChanged()
    }
}
