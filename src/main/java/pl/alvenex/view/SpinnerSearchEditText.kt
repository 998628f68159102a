/*
 * A read-only field that opens a full-screen search dialog. The dialog has a filterable list of
 * string items and a separate free-text "other" entry. Item clicks go through ItemClickListener,
 * search typing goes through SearchTextWatcher, and the set button goes through
 * ActionClickListener, each handed this view. Those listeners read the items through getItems or
 * write back through the selection setters. Either a list position or an other-text is reported to
 * SpinnerCallback: a null item with the index for a list pick, or the other-text with position -1.
 */
package pl.alvenex.view

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.res.ColorStateList
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.ArrayAdapter
import android.widget.EditText
import android.widget.ListView
import androidx.core.content.ContextCompat
import app.report.callbacks.ActionClickListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import pickers.ItemClickListener
import pl.alvenex.NexPTGApplication
import pl.alvenex.R

class SpinnerSearchEditText : TextInputEditText {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Public, so it can be assigned directly as well as through addCallback.
     */
    var callback: SpinnerCallback? = null
    private var selectedItem: String? = null
    /**
     * The free-text value. It fills the dialog's editTextOther each time the picker opens.
     */
    var otherText: String? = null
    private var items: List<String> = emptyList()
    /**
     * Not updated by selectItem(String), so it can fall out of step with selectedItem.
     */
    private var selectedIndex: Int = 0

    /**
     * All three constructors share one setup: no focus or long press, so a tap opens the picker,
     * and each text change updates the arrow icon.
     */
    constructor(context: Context) : super(context) {
        isFocusableInTouchMode = false
        isFocusable = false
        isLongClickable = false
        setOnClickListener { showPicker(it) }

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                setIcon(s != null && s.isNotEmpty())
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        isFocusableInTouchMode = false
        isFocusable = false
        isLongClickable = false
        setOnClickListener { showPicker(it) }

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                setIcon(s != null && s.isNotEmpty())
            }

        })
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) :
            super(context, attrs, defStyle) {
        isFocusableInTouchMode = false
        isFocusable = false
        isLongClickable = false
        setOnClickListener { showPicker(it) }

        addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(sequence: CharSequence?, start: Int, count: Int, after: Int) = Unit
            override fun onTextChanged(sequence: CharSequence?, start: Int, before: Int, count: Int) = Unit
            override fun afterTextChanged(s: Editable?) {
                setIcon(s != null && s.isNotEmpty())
            }

        })
    }

    /**
     * Throws if no Activity is found in the context chain, because of the !! on getActivity(). A
     * new dialog and adapter are built on every call.
     */
    fun showPicker(view: View) {
        val settings = NexPTGApplication.app.appSettings
        val builder = MaterialAlertDialogBuilder(
            getActivity()!!,
            if (settings.nightMode) {
                R.style.DialogFullNight
            } else {
                R.style.DialogFull
            }
        )

        val dialogLayout = inflate(getActivity(), R.layout.dialog_spinner_search, null)
        builder.setView(dialogLayout)

        val alertDialog = builder.create()

        // The adapter gets its own list, which the search watcher clears and refills. this.items
        // stays whole, so getItems always returns the full list to filter from.
        val items = arrayListOf<String>()
        val adapter = ArrayAdapter(context, R.layout.item_spinner2, R.id.textViewName, items)

        this.items.forEach {
            adapter.add(it)
        }

        val listView = dialogLayout.findViewById<ListView>(R.id.listView)

        // Read as nullable; SearchTextWatcher skips the visibility toggle when this container is
        // absent.
        val linearOther: View? = dialogLayout.findViewById(R.id.linearOther)
        val buttonSet: MaterialButton = dialogLayout.findViewById(R.id.buttonSet)

        val editText = dialogLayout.findViewById<EditText>(R.id.editText)
        val editTextOther = dialogLayout.findViewById<EditText>(R.id.editTextOther)

        editTextOther.setText(otherText)
        listView.adapter = adapter

        listView.onItemClickListener = ItemClickListener(
            this,
            adapter,
            alertDialog
        )
        editText.addTextChangedListener(SearchTextWatcher(adapter, linearOther, this))
        buttonSet.setOnClickListener(ActionClickListener(editTextOther, alertDialog, this))

        alertDialog.show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Always starts in the end-icon form, whatever the text; the compound arrow shows only
        // after the next text change leaves text behind.
        setIcon(false)
    }

    /**
     * Needs a TextInputLayout as the grandparent and does nothing otherwise. With text, the arrow
     * is a compound drawable in the right slot, added only if that slot (index 2) is empty.
     * Without text, the accent-tinted arrow is a custom end icon.
     */
    private fun setIcon(showDropDownIcon: Boolean) {
        val inputLayout = parent?.parent as? TextInputLayout
        inputLayout?.run {
            if (showDropDownIcon) {
                endIconDrawable = null
                endIconMode = TextInputLayout.END_ICON_NONE
                if (compoundDrawables.getOrNull(2) == null) {
                    setCompoundDrawablesWithIntrinsicBounds(
                        null, null,
                        ContextCompat.getDrawable(this@SpinnerSearchEditText.context, R.drawable.ic_arrow_down),
                        null
                    )
                }
            } else {
                // The compound arrow of the filled form goes, so only the end icon shows.
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                setEndIconDrawable(R.drawable.ic_arrow_down)
                endIconMode = TextInputLayout.END_ICON_CUSTOM
                setEndIconTintList(ColorStateList.valueOf(ContextCompat.getColor(this@SpinnerSearchEditText.context, R.color.accent)))
            }
        }
    }

    private fun getActivity(): Activity? {
        var context = context
        // Walks the wrapper chain through baseContext until it reaches an Activity, or returns
        // null when the chain ends.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    // if reload is true selects the first item
    fun setDataItems(items: List<String>, reload: Boolean = true, other: String?) {
        // The other-text is shown first. With reload and a non-empty list, it is then replaced by
        // the first item. With reload off or an empty list, it stays visible and the previous
        // selectedItem and selectedIndex are kept. Because other has no default and follows a
        // defaulted parameter, callers that skip reload must name it, e.g. setDataItems(list,
        // other = null).
        setText(other)
        this.items = items
        this.otherText = other
        if (reload && items.isNotEmpty()) {
            setText(items[DEFAULT_INDEX])
            selectedItem = items[DEFAULT_INDEX]
            this.selectedIndex = DEFAULT_INDEX
        }
    }

    fun addCallback(callback: SpinnerCallback) {
        this.callback = callback
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> getItems(): List<T> = items as List<T>

    // call callback and update data.
    fun setSelectedItemAtWithCallback(position: Int, other: String?) {
        // A non-empty other wins: the position is ignored, the callback gets -1, and selectedItem
        // and selectedIndex stay as they were. On a list pick, otherText is left as it was.
        if (other.isNullOrEmpty()) {
            this.selectedItem = items[position]
            this.selectedIndex = position
            setText(selectedItem)
            callback?.onItemSelected(null, selectedIndex, false)
        } else {
            this.otherText = other
            setText(other)
            callback?.onItemSelected(other, -1, false)
        }
    }

    // update data without callback.
    fun setSelectedItemAt(position: Int, other: String?) {
        // Unlike the callback variant, otherText is always overwritten here, even with null or an
        // empty string.
        this.otherText = other
        if (other.isNullOrEmpty()) {
            this.selectedItem = items[position]
            this.selectedIndex = position
            setText(selectedItem)
        } else {
            setText(other)
        }
    }

    /**
     * The string need not be one of the items, and selectedIndex is left untouched.
     */
    fun selectItem(obj: String?) {
        if (obj == null) return
        this.selectedItem = obj
        setText(obj)
    }

        fun setSelectedLastItem() {
        // Throws NoSuchElementException while items is empty.
        this.selectedItem = items.last()
        this.selectedIndex = items.size - 1
        setText(selectedItem)
    }

    /**
     * A fun interface, so a lambda can be passed to addCallback. The shown calls always pass false
     * for isChangeData.
     */
    fun interface SpinnerCallback {
        fun onItemSelected(item: String?, position: Int, isChangeData: Boolean)
    }

    /**
     * Leaves otherText as it is and calls no callback; an out-of-range position throws.
     */
    fun setSelectedItemAt(position: Int) {
        this.selectedItem = items[position]
        this.selectedIndex = position
        setText(selectedItem)
    }
}
