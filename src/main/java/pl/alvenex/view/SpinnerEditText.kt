/*
 * A read-only text field that acts as a drop-down: a click opens a dialog listing every item's
 * toString(), and the chosen index and text are kept in this view. setDataItems must run before
 * any selection or picker use, since selection reads the items list by index. A text watcher and
 * onAttachedToWindow both switch the dropdown arrow between a compound drawable and the enclosing
 * TextInputLayout's end icon, depending on whether text is shown. The registered callback fires
 * only from selectItemWithCallback.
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
import androidx.core.content.ContextCompat
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import app.listeners.FormClickListener
import pl.alvenex.NexPTGApplication
import pl.alvenex.R
import pl.alvenex.extensions.getString

class SpinnerEditText : TextInputEditText {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    /**
     * Holds a single listener; the no-op default lets selectItemWithCallback run before any
     * callback is added.
     */
    private var itemSelectedCallback: (Int, Any) -> Unit = EmptyItemCallback
    private var items: List<Any> = emptyList()
    /**
     * Not range-checked when set from outside, so selectedItem throws on the next read if the
     * index is outside the items.
     */
    var selectedIndex: Int = DEFAULT_INDEX

    /**
     * Throws while the items list is empty, which is the case until setDataItems is called.
     */
    val selectedItem
        get() = items[selectedIndex]

    val size
        get() = items.size

    /**
     * All three constructors make the same setup. The view can't take focus or a long press, so a
     * tap reaches the click listener and opens the picker instead of a keyboard, and every text
     * change re-evaluates the arrow icon.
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
     * Throws if no Activity is found in the context chain, because of the !! on getActivity(). The
     * dialog theme follows the app's night-mode setting. The list shows items in their stored
     * order, so a row's index equals the item's index.
     */
    fun showPicker(view: View) {
        val settings = NexPTGApplication.app.appSettings
        val builder = MaterialAlertDialogBuilder(
            getActivity()!!,
            if (settings.nightMode) {
                R.style.RoundShapeThemeNight
            } else {
                R.style.RoundShapeTheme
            }
        )

        val strings = Array(items.size) { "" }
        items.forEachIndexed { index, item ->
            strings[index] = item.toString()
        }

        builder.setItems(strings, FormClickListener(this, strings))
        builder.create().show()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Sets the icon for text that was present before the view was attached, when the enclosing
        // layout can first be reached.
        setIcon(this.getString().isNotEmpty())
    }

    /**
     * Works only when the grandparent is a TextInputLayout, and does nothing otherwise. With text,
     * the end icon is cleared and the arrow goes into the right compound-drawable slot (index 2),
     * added only if that slot is empty. Without text, the layout shows the arrow as an
     * accent-tinted custom end icon.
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
                        ContextCompat.getDrawable(this@SpinnerEditText.context, R.drawable.ic_arrow_down),
                        null
                    )
                }
            } else {
                setEndIconDrawable(R.drawable.ic_arrow_down)
                endIconMode = TextInputLayout.END_ICON_CUSTOM
                setEndIconTintList(ColorStateList.valueOf(ContextCompat.getColor(this@SpinnerEditText.context, R.color.accent)))
            }
        }
    }

    private fun getActivity(): Activity? {
        var context = context
        // Walks down the wrapper chain through baseContext until it reaches an Activity. It
        // returns null when the chain ends at a non-wrapper context.
        while (context is ContextWrapper) {
            if (context is Activity) {
                return context
            }
            context = context.baseContext
        }
        return null
    }

    /**
     * Shows and selects the first item; an empty list throws.
     */
    fun setDataItems(items: List<Any>) {
        this.items = items
        // The selection is reset without calling itemSelectedCallback.
        selectedIndex = DEFAULT_INDEX
        setText(items[DEFAULT_INDEX].toString())
    }

    /**
     * Replaces the previous callback; only one is kept.
     */
    fun addCallback(onItemSelected: (Int, Any) -> Unit) {
        itemSelectedCallback = onItemSelected
    }

    /**
     * Returns null instead of throwing when the position is out of range.
     */
    fun getItemAt(position: Int) = items.getOrNull(position)

    /**
     * Updates the selection silently. An out-of-range index throws before the text changes, but
     * selectedIndex has already been stored by then.
     */
    fun selectItem(index: Int) {
        this.selectedIndex = index
        setText(items[index].toString())
    }

    fun selectItemWithCallback(index: Int) {
        this.selectedIndex = index
        setText(items[index].toString())
        // The callback gets the stored index and the item read back from the list.
        itemSelectedCallback(selectedIndex, items[selectedIndex])
    }

    /**
     * Kotlin picks the Int overload for an Int argument, so this one is reached only for arguments
     * of another static type. It matches by equals and takes the first equal item; with no match,
     * the selection and text stay unchanged.
     */
    fun selectItem(obj: Any) {
        val i = items.indexOf(obj)
        if (i > -1) {
            this.selectedIndex = i
            setText(items[i].toString())
        }
    }

}
