package com.coloros.shortcuts.cardedit.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet

/**
 * The card's limited text input (CardEditInputView), read and written as plain text.
 * afterChangeListener gets the whole text after each edit.
 */
class LimitTextInputView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0
) : CardEditInputView(context, attrs, defStyle) {

    var afterChangeListener: ((String) -> Unit)? = null

    var text: String
        get() = editText.text?.toString().orEmpty()
        set(value) {
            editText.setText(value)
        }

    init {
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

            override fun afterTextChanged(s: Editable?) {
                afterChangeListener?.invoke(s?.toString().orEmpty())
            }
        })
    }

    /**
     * While editing, the text takes focus and the keyboard; otherwise it is shown only.
     */
    fun setEditState(editing: Boolean) {
        editText.isFocusableInTouchMode = editing
        editText.isCursorVisible = editing
        if (editing) {
            editText.requestFocus()
        }
    }

    fun setCustomSelection(index: Int) {
        editText.setSelection(index.coerceIn(0, editText.length()))
    }
}
