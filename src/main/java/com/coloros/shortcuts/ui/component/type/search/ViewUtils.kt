/*
 * Wraps a possibly null view to read and write its height and top padding. When the view is null,
 * the setters do nothing and the getters return 0.
 */
package com.coloros.shortcuts.ui.component.type.search

import android.view.View

data class ViewUtils(private val mView: View?) {

    fun setHeight(height: Int) {
        mView?.apply {
            val params = layoutParams
            params.height = height
            layoutParams = params
        }
    }

    fun setPaddingTop(paddingTop: Int) {
        mView?.apply {
            setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom)
        }
    }

    fun getHeight(): Int = mView?.height ?: 0

    fun getPaddingTop(): Int = mView?.paddingTop ?: 0
}
