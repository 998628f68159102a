/*
 * Shows an editable row for each Tire in a RecyclerView and writes every edit straight back into
 * the same Tire objects held in the tires list. update replaces the list contents and rebinds,
 * onBindViewHolder copies a Tire's values into the row's inputs, and listeners set up once in each
 * ViewHolder's init push changes back into the Tire at the holder's current adapterPosition. The
 * tires list is therefore shared state: binding reads it and the listeners change its elements in
 * place. The two measurement fields pass through DecimalDigitsInputFilter, and the copy button's
 * clicks go to an ItemClickListener built from this adapter and the holder.
 */
package pl.alvenex.adapters

import android.text.Editable
import android.text.InputFilter
import android.text.Spanned
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.listeners.ItemClickListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.textfield.TextInputEditText
import java.util.regex.Pattern
import pl.alvenex.R
import pl.alvenex.model.Tire
import pl.alvenex.view.SpinnerEditText
import pl.alvenex.view.SpinnerSearchEditText

class ReportTiresAdapter(
    private val tiresName: Array<String>,
    private val types: Array<String>
) : RecyclerView.Adapter<ReportTiresAdapter.ViewHolder>() {

    /**
     * The listeners below change these Tire objects in place, so a caller reading this list gets
     * the values as the user has edited them, with no separate save step.
     */
    var tires: MutableList<Tire> = arrayListOf()

    override fun getItemCount(): Int = tires.size

    /**
     * The new items are copied into the existing list instead of replacing it, and a null argument
     * leaves the list empty. notifyDataSetChanged then rebinds every visible row.
     */
    fun update(newItems: List<Tire>?) {
        tires.clear()
        newItems?.let {
            tires.addAll(it)
        }
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val item = tires[position]
        viewHolder.run {
            // Only positions 0 to 3 get a title, in left front, right front, left back, right back
            // order; any later row gets null, which leaves its title blank.
            textViewTitle.text = when (position) {
                ZERO_ITEM -> buttonCopy.context.getString(R.string.tire_lf)
                FIRST_ITEM -> buttonCopy.context.getString(R.string.tire_rf)
                SECOND_ITEM -> buttonCopy.context.getString(R.string.tire_lb)
                THIRD_ITEM -> buttonCopy.context.getString(R.string.tire_rb)
                else -> null
            }
            // A null id is bound as 0, and the selection callbacks turn 0 back into null, so 0
            // means "nothing selected" in both directions.
            spinnerType1.setSelectedItemAt(item.manufacturerId ?: 0, item.other)
            spinnerType2.selectItem(item.seasonId ?: 0)
            // setText fires this field's TextWatcher, which writes the value back to the Tire. An
            // item whose size1 is "" therefore ends up holding null after it is bound.
            editTextSize1.setText(item.size1)
            editTextSize2.setText(item.size2)
            editTextSize3.setText(item.size3)
            editTextM1.setText(item.measurement1)
            editTextM2.setText(item.measurement2)
            // Only the first row hides the copy button, and every other row shows it.
            buttonCopy.visibility = if (position == ZERO_ITEM) View.GONE else View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_tire, parent, false))
    }

    /**
     * Each listener looks up its Tire by adapterPosition when it fires, not when it is created. A
     * recycled holder therefore writes to the item it is bound to at that moment. getOrNull skips
     * the write when the position is NO_POSITION (-1).
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val textViewTitle: TextView = v.findViewById(R.id.textViewTitle)
        val spinnerType1: SpinnerSearchEditText = v.findViewById(R.id.spinnerType)
        val spinnerType2: SpinnerEditText = v.findViewById(R.id.spinnerType2)
        val editTextSize1: TextInputEditText = v.findViewById(R.id.editTextSize1)
        val editTextSize2: TextInputEditText = v.findViewById(R.id.editTextSize2)
        val editTextSize3: TextInputEditText = v.findViewById(R.id.editTextSize3)
        val editTextM1: TextInputEditText = v.findViewById(R.id.editTextM1)
        val editTextM2: TextInputEditText = v.findViewById(R.id.editTextM2)
        val buttonCopy: MaterialButton = v.findViewById(R.id.buttonCopy)

        init {
            // During init the holder is not bound yet, so adapterPosition is NO_POSITION,
            // getOrNull returns null and no typed-in manufacturer is passed here. onBindViewHolder
            // supplies it later through setSelectedItemAt.
            spinnerType1.setDataItems(tiresName.toList(), other = tires.getOrNull(adapterPosition)?.other)
            spinnerType2.setDataItems(types.toList())
            editTextSize1.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Cleared text is stored as null rather than "", and the other four field
                    // watchers follow the same rule.
                    val text = if (s.isNullOrEmpty()) null else s.toString()
                    tires.getOrNull(adapterPosition)?.size1 = text
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            editTextSize2.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val text = if (s.isNullOrEmpty()) null else s.toString()
                    tires.getOrNull(adapterPosition)?.size2 = text
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            editTextSize3.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val text = if (s.isNullOrEmpty()) null else s.toString()
                    tires.getOrNull(adapterPosition)?.size3 = text
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            editTextM1.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val text = if (s.isNullOrEmpty()) null else s.toString()
                    tires.getOrNull(adapterPosition)?.measurement1 = text
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            editTextM2.addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    val text = if (s.isNullOrEmpty()) null else s.toString()
                    tires.getOrNull(adapterPosition)?.measurement2 = text
                }

                override fun beforeTextChanged(
                    s: CharSequence?,
                    start: Int,
                    count: Int,
                    after: Int
                ) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            spinnerType1.addCallback(object : SpinnerSearchEditText.SpinnerCallback {
                // An empty item means a list entry was picked. Entry 0 clears the manufacturer,
                // and any other entry stores its position as manufacturerId, so manufacturerId is
                // an index into tiresName.
                override fun onItemSelected(item: String?, position: Int, isChangeData: Boolean) {
                    if (item.isNullOrEmpty()) {
                        if (position == 0) tires.getOrNull(adapterPosition)?.manufacturerId = null
                        else tires.getOrNull(adapterPosition)?.manufacturerId = position
                    } else {
                        // A typed-in manufacturer replaces any selected one
                        tires.getOrNull(adapterPosition)?.manufacturerId = null
                        tires.getOrNull(adapterPosition)?.other = item
                    }
                }
            })
            // The season id follows the same rule: 0 becomes null, and any other id is stored as
            // it is.
            spinnerType2.addCallback { id, _ ->
                if (id == 0) tires.getOrNull(adapterPosition)?.seasonId = null
                else tires.getOrNull(adapterPosition)?.seasonId = id
            }
            buttonCopy.setOnClickListener(ItemClickListener(this@ReportTiresAdapter, this))
            // Assigning filters replaces every filter already set on the field. Both measurement
            // fields allow up to 5 whole digits and 2 decimal places.
            editTextM1.filters = arrayOf(DecimalDigitsInputFilter(5, 2))
            editTextM2.filters = arrayOf(DecimalDigitsInputFilter(5, 2))
        }
    }

    // Rejects an edit whose resulting field text doesn't match the allowed decimal format
    class DecimalDigitsInputFilter(digitsBeforeZero: Int, digitsAfterZero: Int) : InputFilter {
        /**
         * With (5, 2) this compiles to "[0-9]{0,5}+((\.[0-9]{0,2})?)||(\.)?". It matches "", ".",
         * "12345" and "1234.56", but not "123456" or "1234.567".
         */
        private var pattern: Pattern = Pattern.compile(
            "[0-9]{0," + digitsBeforeZero + "}+((\\." +
                    "[0-9]{0," + digitsAfterZero + "})?)||(\\.)?"
        )

        /**
         * Android calls this before an edit takes effect. source[start, end) is the new text that
         * would replace dest[dstart, dend).
         */
        override fun filter(
            source: CharSequence,
            start: Int,
            end: Int,
            dest: Spanned,
            dstart: Int,
            dend: Int
        ): CharSequence? {
            // The text as it reads after the edit is tested, so a rebind's setText or a paste is
            // judged whole.
            val matcher = pattern.matcher(dest.replaceRange(dstart, dend, source.subSequence(start, end)))
            // Returning "" drops the inserted text and leaves the field unchanged, while null
            // accepts the edit as typed. For example, typing "7" after "1234.56" builds
            // "1234.567", which does not match, so the keystroke is ignored.
            return if (!matcher.matches()) {
                ""
            } else null
        }
    }

    companion object {
        /**
         * These are the row positions that get a fixed tire title in onBindViewHolder. Position 0
         * is also the row where the copy button is hidden.
         */
        private const val ZERO_ITEM = 0
        private const val FIRST_ITEM = 1
        private const val SECOND_ITEM = 2
        private const val THIRD_ITEM = 3

        const val ZERO_INDEX = 0
    }
}
