/*
 * Binds a header row: the model must be a ToBeSetHeadModel, whose title goes to the text view, and
 * any other model throws ClassCastException.
 */
package com.coloros.shortcuts.ui.sort.allshortcuts

import app.binding.TextRootBinding
import com.coloros.shortcuts.base.BaseAdapterViewType
import com.coloros.shortcuts.baseui.BaseViewHolder

class ToBeSetHeadViewHolder(private val dataBinding: TextRootBinding) : BaseViewHolder(dataBinding.root) {

    override fun onBindView(model: BaseAdapterViewType, position: Int) {
        model as ToBeSetHeadModel
        dataBinding.textView.setText(model.title)
    }
}
