/*
 * A card-styled single-line input that supplies its own layout. It uses the parent's padding hook
 * to cap the text at ten characters and to show the cursor only while focused.
 */
package com.coloros.shortcuts.cardedit.view

import android.content.Context
import android.text.InputFilter
import android.util.AttributeSet
import android.widget.TextView
import com.coloros.shortcuts.cardedit.LayoutIds
import com.coloros.shortcuts.cardedit.ViewIds
import com.garberex.appcompat.edittext.COUICardSingleInputView

open class CardEditInputView : COUICardSingleInputView {
    companion object

    private var limitTextView: TextView? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) :
            super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    override fun getLayoutResId(): Int = LayoutIds.view_card_edit_input

    /**
     * The override replaces the parent's padding logic with this setup, which runs whenever the
     * parent calls the hook.
     */
    override fun updatePaddingByHasTitleOrNot() {
        limitTextView = findViewById(ViewIds.photo_card_content_limit_tv)
        editText.isFocusable = true
        // This replaces any existing filters. Typing an eleventh character is dropped, and pasting
        // 15 characters keeps only the first 10.
        editText.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(10))
        editText.setOnFocusChangeListener { v, hasFocus ->
            editText.isCursorVisible = hasFocus
        }
    }
}
