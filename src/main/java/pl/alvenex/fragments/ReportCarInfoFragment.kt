/*
 * Shows a report's vehicle details as a vertical list of editable, draggable field rows. Each row
 * is tagged with its Item, so lookups go by type code. onViewCreated builds the rows in one of two
 * ways: from the report's saved allFields JSON, or, when that is empty, from the field template
 * kept by ItemManager plus built-in defaults. addItemView inflates and sets up one row, and
 * findEditTextByType returns the first row of a given type. onDestroyView runs the reverse path:
 * it saves the current row order as the template, copies the values into the shared report in the
 * activity's ReportViewModel, and only then clears binding.
 */
package pl.alvenex.fragments

import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import app.report.callbacks.ActionClickListener
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.handlers.DemoButtonListener
import java.util.Calendar
import org.json.JSONArray
import org.json.JSONObject
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.databinding.FragmentCarInfoBinding
import pl.alvenex.extensions.closeKeyboard
import pl.alvenex.extensions.log
import pl.alvenex.manager.ItemManager
import pl.alvenex.model.Item
import pl.alvenex.model.ReportViewModel
import pl.alvenex.view.SpinnerEditText

class ReportCarInfoFragment : Fragment() {

    /**
     * Codes stored in Item.type and under the "type" key of the saved JSON; rows for custom fields
     * carry type 0 instead.
     */
    enum class Type(val code: Int) {
        NAME(100),
        BRAND(101),
        MODEL(102),
        TYPE(103),
        CAPACITY(104),
        POWER(105),
        VIN(106),
        FUEL_TYPE(107),
        YEAR(108)
    }

    /**
     * Scoped to the hosting activity, so the report edited here is the same object other screens
     * read; .value resolves the lazy delegate.
     */
    val reportViewModelLazy = activityViewModels<ReportViewModel>()

    /**
     * Set in onCreateView and cleared at the very end of onDestroyView; lookups use safe calls, so
     * after that they find no rows.
     */
    var binding: FragmentCarInfoBinding? = null

    var itemManager: ItemManager? = null

    /**
     * Template rows loaded from ItemManager in onViewCreated, possibly extended with defaults;
     * when the report already has saved JSON, the rows are built from that and this list is left
     * as loaded.
     */
    var items = arrayListOf<Item>()

    /**
     * The add button is hidden once items reaches this size; the check counts items, not the rows
     * actually shown.
     */
    val itemLimit = 17

    companion object {
        fun newInstance() : ReportCarInfoFragment {
            return ReportCarInfoFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        binding = FragmentCarInfoBinding.inflate(layoutInflater, container, false)
        return binding!!.root
    }

    /**
     * Inflates one row, appends it to linearItems and configures it by item.type, then returns the
     * row's edit text so the caller can fill in a value. The item is stored as the view tag, which
     * findEditTextByType and onDestroyView rely on.
     */
    fun addItemView(hint: String, item: Item): EditText? {
        // FUEL_TYPE and TYPE get the choice layout; the SpinnerEditText casts further down depend
        // on this.
        var view =
            View.inflate(requireContext(), if (item.type == Type.FUEL_TYPE.code || item.type == Type.TYPE.code)
                R.layout.item_new_item_spinner else R.layout.item_new_item, null)
        view.tag = item
        val drag = view.findViewById<ImageView>(R.id.drag)
        if (NexPTGApplication.app.appSettings.nightMode) {
            drag.setColorFilter(android.graphics.Color.WHITE)
        }
        val textInputLayout = view.findViewById<TextInputLayout>(R.id.textInputLayoutItem)
        val buttonItemRemove = view.findViewById<FloatingActionButton>(R.id.buttonItemRemove)
        textInputLayout.hint = hint
        // Added before the VIN setup, because that block finds its edit text by searching
        // linearItems for a VIN row.
        binding?.linearItems?.addView(view)
        if (!item.removable) {
                buttonItemRemove.hide()
        }
        buttonItemRemove.setOnClickListener(ActionClickListener(this, view, item))
        if (item.type == Type.YEAR.code || item.type == Type.POWER.code || item.type == Type.CAPACITY.code) {
            textInputLayout.editText?.let {
                it.inputType = InputType.TYPE_CLASS_NUMBER
            }
        }
        if (item.type == Type.VIN.code) {

            // Finds the first VIN row in linearItems, which is this one when no earlier VIN row
            // exists, since the view was added above.
            val editText = findEditTextByType(Type.VIN.code)
            // Takes the edit text's grandparent as its TextInputLayout, matching how the Material
            // layout wraps its edit text in an inner frame.
            val inputLayout = editText?.parent?.parent as TextInputLayout?
            inputLayout?.counterMaxLength = 17
            inputLayout?.isCounterEnabled = true
            // Digits and capital letters except I, O and Q.
            val regex = Regex("^[0-9WERTYUPASDFGHJKLZXCVBNM]+$")
            editText?.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS
            // Filters run in order: AllCaps uppercases typed text, the length filter caps the
            // field at 17 characters, and the custom filter accepts or drops the whole inserted
            // chunk. For example, a typed "o" becomes "O" and is dropped, and a pasted "AB-12" is
            // rejected entirely because of the hyphen.
            editText?.filters = arrayOf(InputFilter.AllCaps(), InputFilter.LengthFilter(
                17), object :
                InputFilter {
                override fun filter(cs: CharSequence, start: Int,
                                    end: Int, dest: Spanned?,
                                    dstart: Int, dend: Int): CharSequence {
                    // An empty source is a deletion and passes; returning "" discards the
                    // insertion.
                    return if (cs == "") {
                        cs
                    } else {
                        val newVal = cs.toString()
                        return if (regex.matches(newVal)) {
                            cs
                        } else {
                            ""
                        }
                    }
                }
            })

        }
        if (item.type == Type.FUEL_TYPE.code) {
            // Choices come from string arrays, so they follow the app's current locale.
            var spinnerValues = resources.getStringArray(R.array.fuel_types)
            val spinnerEditText = textInputLayout.editText as SpinnerEditText
            spinnerEditText.setDataItems(spinnerValues.toList())
        }
        if (item.type == Type.TYPE.code) {
            var spinnerValues = resources.getStringArray(R.array.car_types)
            val spinnerEditText = textInputLayout.editText as SpinnerEditText
            spinnerEditText.setDataItems(spinnerValues.toList())
        }
        return view.findViewById<EditText>(R.id.textInputEditTextItem)
    }

    /**
     * Saves the layout as the template for the next report, then writes the field values into the
     * shared report. Binding is still set here, which every read below needs.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clears the stored template and re-adds one Item per row, with id 0 and the row index as
        // position, so the current drag order and custom titles become the next template.
        itemManager?.deleteAll()
        binding?.linearItems?.let { linear ->
            for (childIndex in 0 until linear.childCount) {
                val child = linear.getChildAt(childIndex)
                val textInputLayout = child.findViewById<TextInputLayout>(R.id.textInputLayoutItem)
                var item = child.tag as Item
                val name = textInputLayout?.hint as String
                itemManager?.addItem(Item(0, name, childIndex, item.removable, item.type))
            }
        }

        // A type with no row gives the string "null", because toString is called on a null text.
        val brand = findEditTextByType(Type.BRAND.code)?.text.toString()
        val model = findEditTextByType(Type.MODEL.code)?.text.toString()
        val capacity = findEditTextByType(Type.CAPACITY.code)?.text.toString()
        val fuelType = findEditTextByType(Type.FUEL_TYPE.code)?.text.toString()
        val power = findEditTextByType(Type.POWER.code)?.text.toString()
        val vin = findEditTextByType(Type.VIN.code)?.text.toString()
        var year = findEditTextByType(Type.YEAR.code)?.text.toString()
        // Years outside 1920 to the current year are replaced by the current year (e.g. 1850
        // becomes the current year), and the field is updated to show it.
        if (year.isNotEmpty()) {
            val yearVal = Integer.parseInt(year)
            val currentYear = Calendar.getInstance().get(Calendar.YEAR)
            if (!(1920 <= yearVal && yearVal <= currentYear)) {
                year = "$currentYear"
                findEditTextByType(Type.YEAR.code)?.setText(year)
            }
        }
        // Each row becomes {title, text, type}. itemsJson keeps only removable rows, while
        // allFieldsJson keeps every row in display order and is what onViewCreated reads back.
        var itemsJson = JSONArray()
        var allFieldsJson = JSONArray()
        binding?.linearItems?.let {
            for (childIndex in 0 until it.childCount) {
                val child = it.getChildAt(childIndex)
                val hint = child.findViewById<TextInputLayout>(R.id.textInputLayoutItem).hint as String
                val text = child.findViewById<EditText>(R.id.textInputEditTextItem).text.toString()
                val jsonObject = JSONObject()
                jsonObject.put("title", hint )
                jsonObject.put("text", text )
                jsonObject.put("type", (child.tag as Item).type )
                if ((child.tag as Item).removable) {
                    itemsJson.put(jsonObject)
                }
                allFieldsJson.put(jsonObject)
            }
        }
        // The report is changed in place inside the view model; this method does not persist it
        // anywhere else.
        var selectedReportWithPhotos = reportViewModelLazy.value.reportWithPhotos.value
        selectedReportWithPhotos?.report?.let {
            it.brand = brand
            it.model = model
            it.capacity = capacity
            it.fuelType = fuelType
            it.power = power
            it.vin = vin
            it.year = year
            it.extraFields = itemsJson.toString()
            it.allFields = allFieldsJson.toString()
        }
        year.log()
        selectedReportWithPhotos?.report?.let {
            it.year?.log()
        }
        closeKeyboard()
        // Cleared only after all row reads above.
        binding = null
    }

    /**
     * Builds the rows through one of two exclusive paths chosen by the report's allFields: null or
     * empty uses the ItemManager template, otherwise the saved JSON is used.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        var selectedReportWithPhotos = reportViewModelLazy.value.reportWithPhotos.value
        itemManager = NexPTGApplication.app.itemManager
        binding?.buttonAddItem?.setOnClickListener(DemoButtonListener(this))

        items = itemManager?.getItems() ?: arrayListOf()
        val allFields = selectedReportWithPhotos?.report?.allFields
        // If a stored FUEL_TYPE item's name differs from the current fuel_type string, the whole
        // template is deleted and rebuilt from the defaults below.
        if (allFields == null || allFields.isEmpty()) {
            if (items.isNotEmpty()) {
                var replace = false
                items.forEach {
                    if (it.type == Type.FUEL_TYPE.code && it.name != getString(
                            R.string.fuel_type)) {
                        replace = true
                    }
                }
                if (replace) {
                    itemManager?.deleteAll()
                    items.clear()
                }
            }
        }
        if ((allFields == null || allFields.isEmpty())) {
            // Defaults are added only when the template is empty or has no BRAND row; a template
            // that has BRAND is used as stored.
            if (items.isEmpty() || !items.any { it.type == Type.BRAND.code }) {
                items.add(Item(0, getString(R.string.brand), 1, type = Type.BRAND.code))
                items.add(Item(0, getString(R.string.model), 2, type = Type.MODEL.code))
                items.add(Item(0, getString(R.string.engine_capacity), 4, type = Type.CAPACITY.code))
                items.add(Item(0, getString(R.string.power), 5, type = Type.POWER.code))
                items.add(Item(0, getString(R.string.vin), 6, type = Type.VIN.code))
                items.add(Item(0, getString(R.string.fuel_type), 7, type = Type.FUEL_TYPE.code))
                items.add(Item(0, getString(R.string.date_of_production), 8, type = Type.YEAR.code))
            }
            // NAME and TYPE rows are not shown on this path; only the first of each is removed.
            var nameItem = items.find { it.type == Type.NAME.code }
            if (nameItem != null) {
                items.remove(nameItem)
            }
            var typeItem = items.find { it.type == Type.TYPE.code }
            if (typeItem != null) {
                items.remove(typeItem)
            }
            for (item in items) {
                addItemView(item.name, item)
            }
        }
        // Predefined types take their title from current resources rather than the saved one,
        // while other types keep the saved title. Ids and positions come from the array index,
        // e.g. the third entry gets position 2 and id 3.
        if (!selectedReportWithPhotos?.report?.allFields.isNullOrEmpty()) {
            val jsonArray = JSONArray(selectedReportWithPhotos?.report?.allFields)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.optJSONObject(i)
                val value = jsonObject.optString("text")
                val type = jsonObject.optInt("type")
                var title = ""
                when(jsonObject.optInt("type")) {
                    Type.BRAND.code -> {
                        title = getString(R.string.brand)
                    }
                    Type.MODEL.code -> {
                        title = getString(R.string.model)
                    }
                    Type.CAPACITY.code -> {
                        title = getString(R.string.engine_capacity)
                    }
                    Type.POWER.code -> {
                        title = getString(R.string.power)
                    }
                    Type.VIN.code -> {
                        title = getString(R.string.vin)
                    }
                    Type.FUEL_TYPE.code -> {
                        title = getString(R.string.fuel_type)
                    }
                    Type.YEAR.code -> {
                        title = getString(R.string.date_of_production)
                    }
                    else -> {
                        title = jsonObject.optString("title")
                    }
                }
                // Only custom fields (without a predefined type) can be removed
                val removable = type == 0
                val textInputEditTextItem = addItemView(
                    title,
                    Item(
                        (i + 1).toLong(),
                        title,
                        i, removable, type
                    )
                )
                textInputEditTextItem?.setText(value)
            }
        }

        val dataValues = selectedReportWithPhotos?.report?.dataValues
        val editMode = selectedReportWithPhotos?.report?.editMode ?: false
        // The TYPE spinner is locked when the report has data values or is in edit mode, i.e. when
        // !dataValues.isNullOrEmpty() || editMode.
        if (!(dataValues.isNullOrEmpty() && !editMode)) {
            (findEditTextByType(Type.TYPE.code) as? SpinnerEditText)?.isFocusable = false
            (findEditTextByType(Type.TYPE.code) as? SpinnerEditText)?.isClickable = false
        }

        enableItemDragging()
        // Limits the year field to five characters; this replaces any filters on the first YEAR
        // row.
        findEditTextByType(Type.YEAR.code)?.filters = arrayOf(InputFilter.LengthFilter(5))
        if (items.size >= itemLimit) {
            binding?.buttonAddItem?.hide()
        } else {
            binding?.buttonAddItem?.show()
        }
    }

    /**
     * Scans rows in order and returns the edit text of the first one whose tagged Item has the
     * given type, or null when none matches or the view is gone. Every row must carry an Item tag,
     * or the cast fails.
     */
    fun findEditTextByType(type: Int) : TextInputEditText? {
        var linear = binding?.linearItems
        if (linear != null) {
            for (childIndex in 0 until linear.childCount) {
                val child = linear.getChildAt(childIndex)
                if ((child.tag as Item).type == type) {
                    return child.findViewById<TextInputEditText>(R.id.textInputEditTextItem)
                }
            }
        }
        return null
    }

    /**
     * Registers each current row with linearItems, using the row's drag icon as its handle; rows
     * added after this call are not registered by it.
     */
    fun enableItemDragging() {
        for (childIndex in 0 until (binding?.linearItems?.childCount ?: 0)) {
            val child = binding?.linearItems?.getChildAt(childIndex)
            binding?.linearItems?.setViewDraggable(child, child?.findViewById<View>(R.id.drag)
            )
        }
    }

}
