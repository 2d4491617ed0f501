/*
 * Contract for items that fill themselves from a positioned XML parser, plus a null attribute
 * namespace.
 */
package meta

import android.content.Context
import android.content.res.XmlResourceParser

interface MetaItem<out T> {

    fun parse(context: Context, xmlResourceParser: XmlResourceParser): Boolean

    companion object {
        @JvmField
        val namespace: String? = null
    }
}
