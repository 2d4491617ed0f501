/*
 * Switch that notifies a listener before every setChecked call and lets it block turning on;
 * turning off always goes through.
 */
package com.coloros.shortcuts.widget

import android.content.Context
import android.util.AttributeSet
import com.garberex.appcompat.couiswitch.COUISwitch

class ToggleSwitch : COUISwitch {

    var onBeforeListener: OnBeforeListener? = null

    interface OnBeforeListener {

        fun shouldIntercept(view: ToggleSwitch?): Boolean

        fun onBeforeChange()
    }

    constructor(
        context: Context?
    ) : super(context)

    constructor(
        context: Context?,
        attributeSet: AttributeSet?
    ) : super(context, attributeSet)

    constructor(
        context: Context?,
        attributeSet: AttributeSet?,
        defStyleRes: Int
    ) : super(context, attributeSet, defStyleRes)

    override fun setChecked(checked: Boolean) {
        onBeforeListener?.onBeforeChange()
        // Only a checked=true request can be vetoed; with no listener the call behaves like the
        // base switch.
        if (checked && onBeforeListener?.shouldIntercept(this) == true) {
            return
        }
        super.setChecked(checked)
    }
}
